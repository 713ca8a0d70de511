/*
 * Creates a NavigationPresenter for a type chosen from two int constants; the source-retained
 * IntDef lets lint reject other values, and the result is annotated non-null.
 */
package com.jallevo.library.navigation;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface NavigationPresenterFactory {

    int PRESENTER_PLAIN = 100;
    int PRESENTER_CRYPTO = 101;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PRESENTER_PLAIN, PRESENTER_CRYPTO})
    @interface NavigationPresenterType {
    }

    @NonNull
    NavigationPresenter createNavigationPresenter(@NavigationPresenterType int presenterType);
}
