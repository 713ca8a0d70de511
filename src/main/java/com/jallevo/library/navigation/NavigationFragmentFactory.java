/*
 * Abstract factory for the navigation screens: subclasses build controller fragments, folder
 * fragments and presenters from int type codes. The codes fall into groups: 0 to 1 for
 * controllers, 10 to 12 for folders and 100 to 101 for presenters. Each group is tied to its
 * create method by an IntDef annotation, so lint flags a code taken from the wrong group.
 */
package com.jallevo.library.navigation;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class NavigationFragmentFactory {
    public static final int CONTROLLER_FRAGMENT_PLAIN = 0;
    public static final int CONTROLLER_FRAGMENT_CRYPTO = 1;
    public static final int FOLDER_FRAGMENT_CRYPTO = 11;
    public static final int FOLDER_FRAGMENT_PLAIN = 10;
    public static final int FOLDER_FRAGMENT_PICKER = 12;
    public static final int PRESENTER_PLAIN = 100;
    public static final int PRESENTER_CRYPTO = 101;

    @NonNull
    public abstract NavigationControllerFragment createNavigationControllerFragment(@ControllerFragmentType int fragmentType);

    @NonNull
    public abstract FolderFragment createFolderFragment(@FolderFragmentType int fragmentType);

    /**
     * Declares IOException, which callers must catch or pass on; wifiFileName goes to the
     * implementation unchanged.
     */
    @NonNull
    public abstract NavigationPresenter createNavigationPresenter(@NavigationPresenterType int fragmentType, String wifiFileName) throws IOException;

    /**
     * SOURCE retention means the annotation is checked only by tooling and is absent at runtime,
     * so an implementation can still receive any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {CONTROLLER_FRAGMENT_PLAIN,
            CONTROLLER_FRAGMENT_CRYPTO})
    public @interface ControllerFragmentType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {FOLDER_FRAGMENT_PLAIN,
            FOLDER_FRAGMENT_CRYPTO,
            FOLDER_FRAGMENT_PICKER})
    public @interface FolderFragmentType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PRESENTER_PLAIN,
            PRESENTER_CRYPTO})
    public @interface NavigationPresenterType {
    }
}
