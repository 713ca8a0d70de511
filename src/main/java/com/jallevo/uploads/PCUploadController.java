/*
 * Extends the upload controller so that, after a file or URI upload sequence has ended in the base
 * class, the rate-the-app prompt opens through the bound activity's fragment manager, but only
 * while that activity is resumed. The resumed state is tracked by application-wide lifecycle
 * callbacks registered in bind and removed in unbind, so bind must run before unbind.
 */
package com.jallevo.uploads;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.jallevo.library.SimpleActivityLifecycleCallbacks;
import com.jallevo.library.actioncontrollers.UploadController;
import com.jallevo.rate.RateTheAppController;

import java.io.File;
import java.util.Collection;
import java.util.List;

/**
 * An {@link UploadController} that offers the rate-the-app prompt once an upload sequence
 * ends while the bound activity is resumed.
 */
public class PCUploadController extends UploadController{

    private RateTheAppController rateTheAppController;
    private Application application;
    /**
     * Set from application-wide callbacks, but only for the bound activity, so it is true while
     * that activity is resumed.
     */
    private boolean isActivityResumed = false;

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new SimpleActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (isBoundActivity(activity)) {
                isActivityResumed = true;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isBoundActivity(activity)) {
                isActivityResumed = false;
            }
        }
    };

    /**
     * Compares against the base class's bound activity; when getActivity throws, any activity
     * counts as unbound.
     */
    private boolean isBoundActivity(Activity activity) {
        try {
            return activity == getActivity();
        } catch (UploadControllerException e) {
            return false;
        }
    }

    public PCUploadController(RateTheAppController rateTheAppController) {
        this.rateTheAppController = rateTheAppController;
    }

    @Override
    public void endUploadFileSequence(List<File> files, long toFolderId) throws UploadControllerException {
        super.endUploadFileSequence(files, toFolderId);

        // The prompt is opened only while the bound activity is in the foreground.
        if(isActivityResumed) {
            // The prompt follows the base class's work, so a failure there throws before any
            // prompt is shown.
            rateTheAppController.openRateTheAppIfNeeded(getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void endUploadUriSequence(Collection<Uri> files, long toFolderId) throws UploadControllerException {
        super.endUploadUriSequence(files, toFolderId);
        if(isActivityResumed) {
            rateTheAppController.openRateTheAppIfNeeded(getActivity().getSupportFragmentManager());
        }
    }

    @Override
    public void bind(FragmentActivity activity, UploadSequenceCallback callback) {
        super.bind(activity, callback);
        // The application is kept so that unbind can unregister the same callbacks object.
        application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public void unbind() {
        super.unbind();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application = null;
        // Reset so that a later bind starts as not resumed until the next resume callback arrives.
        isActivityResumed = false;
    }
}
