package com.jallevo;

import android.app.Application;
import android.support.annotation.NonNull;

import com.jallevo.graph.DaggerPCloudApplicationComponent;
import com.jallevo.graph.PCloudApplicationComponent;
import com.jallevo.library.graph.ApplicationModule;
import com.jallevo.library.graph.components.AppComponentHolder;
import com.jallevo.library.graph.components.ComponentHolder;
import com.jallevo.library.model.PCDiffEntry;
import com.jallevo.library.model.ShareDiffEntry;
import com.jallevo.shares.PendingShareRequests;

/**
 * The application class named in the manifest. Its graph is the pCloud application component,
 * which adds the sign-in screens' component to the main one, so every caller of
 * MainApplication gets the same graph.
 */
public class PCloudApplication extends MainApplication implements PCloudApplicationComponent.Holder {

    private final PendingShareRequests pendingShareRequests = new PendingShareRequests();

    public static PCloudApplication getInstance() {
        return (PCloudApplication) MainApplication.getInstance();
    }

    @Override
    public PCloudApplicationComponent getApplicationComponent() {
        return (PCloudApplicationComponent) getAppComponentHolder().component();
    }

    @Override
    protected ComponentHolder<? extends PCloudApplicationComponent> onCreateAppComponentHolder() {
        return new AppComponentHolder<PCloudApplicationComponent>(this) {
            @NonNull
            @Override
            protected PCloudApplicationComponent createAppComponent(Application application) {
                return DaggerPCloudApplicationComponent.builder()
                        .applicationModule(new ApplicationModule(application, applicationStateProvider()))
                        .build();
            }
        };
    }

    public PendingShareRequests getPendingShareRequests() {
        return pendingShareRequests;
    }

    /**
     * A share that was taken back before it was answered leaves the pending requests.
     */
    @Override
    public void onShareDeleted(PCDiffEntry shareDiff) {
        if (shareDiff instanceof ShareDiffEntry && ((ShareDiffEntry) shareDiff).share() != null) {
            pendingShareRequests.remove(((ShareDiffEntry) shareDiff).share().sharerequestid);
        }
    }
}
