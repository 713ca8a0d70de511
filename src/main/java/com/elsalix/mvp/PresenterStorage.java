/*
 * Declares the operations for keeping presenters and looking them up by a string id, removable by
 * id or by instance.
 */
package com.elsalix.mvp;

import android.support.annotation.NonNull;

/**
 * Represent a storage for presenters.
 */
public interface PresenterStorage {
    String getId(@NonNull Presenter<?> presenter);

    void add(@NonNull Presenter<?> presenter);

    Presenter<?> remove(String presenterId);

    String remove(Presenter<?> presenter);

    void clear();

    <P extends Presenter<?>> P getPresenter(@NonNull String presenterId);
}
