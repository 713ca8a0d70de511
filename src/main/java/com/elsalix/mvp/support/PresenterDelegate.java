/*
 * Gives each fragment one presenter, and through the static storage lets a recreated fragment find
 * the same presenter again. onCreate only reads the saved id and state. The first getPresenter
 * call uses them to look up or build the presenter. bindView and dropView share the viewBound
 * flag, so repeated lifecycle calls take and drop the view once each. onDestroy decides whether
 * the presenter outlives the fragment.
 */
package com.elsalix.mvp.support;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elsalix.mvp.Presenter;
import com.elsalix.mvp.PresenterStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The presenter side of ViewFragment and DialogViewFragment: creates the presenter lazily, keeps it
 * in the storage across a configuration change under an id saved in the fragment's state, binds
 * and drops the view, and destroys the presenter when the fragment goes away for good.
 */
final class PresenterDelegate<P extends Presenter> {

    private static final String KEY_PRESENTER_ID = "presenter_id";
    private static final String KEY_PRESENTER_STATE = "presenter_state";

    /**
     * Static, so it is shared by every delegate in the process; an entry stays until onDestroy
     * removes it.
     */
    static final PresenterStorage STORAGE = new MapPresenterStorage();

    interface Factory<P> {
        P createPresenter();
    }

    private final Factory<P> factory;
    private P presenter;
    private String restoredId;
    private Bundle restoredState;
    private boolean unbindOnStateSaved;
    private boolean viewBound;

    PresenterDelegate(Factory<P> factory) {
        this.factory = factory;
    }

    void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            restoredId = savedInstanceState.getString(KEY_PRESENTER_ID);
            restoredState = savedInstanceState.getBundle(KEY_PRESENTER_STATE);
        }
    }

    @SuppressWarnings("unchecked")
    P getPresenter() {
        if (presenter == null) {
            // After a rotation the id is found and the kept presenter is reused, so restoredState
            // is not applied to it. After the process was recreated the lookup returns null, and a
            // new presenter is created with the saved state.
            if (restoredId != null) {
                presenter = STORAGE.getPresenter(restoredId);
            }
            if (presenter == null) {
                presenter = factory.createPresenter();
                STORAGE.add(presenter);
                presenter.create(restoredState);
            }
            // The saved id and state are used once; later calls return the cached presenter.
            restoredId = null;
            restoredState = null;
        }
        return presenter;
    }

    void setUnbindOnStateSaved(boolean unbindOnStateSaved) {
        this.unbindOnStateSaved = unbindOnStateSaved;
    }

    @SuppressWarnings("unchecked")
    void bindView(Object view) {
        // onStart and onResume both call this; the flag turns the second call into a no-op.
        if (!viewBound) {
            viewBound = true;
            getPresenter().takeView(view);
        }
    }

    void dropView() {
        // Nothing is dropped when no presenter was ever made, but the flag is still reset.
        if (viewBound && presenter != null) {
            presenter.dropView();
        }
        viewBound = false;
    }

    void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.save(presenterState);
            outState.putBundle(KEY_PRESENTER_STATE, presenterState);
            // The id lets a recreated fragment find this presenter in the storage in getPresenter.
            outState.putString(KEY_PRESENTER_ID, STORAGE.getId(presenter));
        }
        if (unbindOnStateSaved) {
            // viewBound becomes false, so the next onStart or onResume binds the view again.
            dropView();
        }
    }

    /**
     * @param keepPresenter true while the fragment is only recreated for a configuration change.
     */
    void onDestroy(boolean keepPresenter) {
        dropView();
        // With keepPresenter true the presenter stays in the storage under the id saved in
        // onSaveInstanceState, and the new fragment picks it up there.
        if (presenter != null && !keepPresenter) {
            STORAGE.remove(presenter);
            presenter.destroy();
        }
        // Cleared in both cases, so this delegate no longer hands out the presenter.
        presenter = null;
    }

    private static final class MapPresenterStorage implements PresenterStorage {
        private final Map<String, Presenter<?>> presenters = new HashMap<>();
        /**
         * Both maps are changed together in every method, so each id maps back to its presenter.
         */
        private final Map<Presenter<?>, String> ids = new HashMap<>();

        @Override
        public synchronized String getId(@NonNull Presenter<?> presenter) {
            return ids.get(presenter);
        }

        @Override
        public synchronized void add(@NonNull Presenter<?> presenter) {
            // A presenter already stored keeps its first id.
            if (!ids.containsKey(presenter)) {
                // The random UUID makes ids differ even for two presenters of the same class.
                String id = presenter.getClass().getSimpleName() + "/" + UUID.randomUUID();
                ids.put(presenter, id);
                presenters.put(id, presenter);
            }
        }

        @Override
        public synchronized Presenter<?> remove(String presenterId) {
            Presenter<?> presenter = presenters.remove(presenterId);
            if (presenter != null) {
                ids.remove(presenter);
            }
            return presenter;
        }

        @Override
        public synchronized String remove(Presenter<?> presenter) {
            String id = ids.remove(presenter);
            if (id != null) {
                presenters.remove(id);
            }
            return id;
        }

        @Override
        public synchronized void clear() {
            presenters.clear();
            ids.clear();
        }

        @SuppressWarnings("unchecked")
        @Override
        public synchronized <P extends Presenter<?>> P getPresenter(@NonNull String presenterId) {
            return (P) presenters.get(presenterId);
        }
    }
}
