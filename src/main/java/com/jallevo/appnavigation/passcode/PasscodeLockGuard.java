/*
 * Watches one Activity or support Fragment and, while it is started, launches the passcode
 * activity each time the application lock state is ENABLED_LOCKED. A guard() factory builds the
 * instance and injects it, and the injected setter registers lifecycle callbacks, so a guard that
 * is never injected never listens. Start callbacks open the lock-state subscription and stop
 * callbacks dispose it. The destroy or detach callback unregisters the callbacks. Exactly one of
 * activity and fragment is set, and both the callbacks and displayPasscodeLock read it.
 */
package com.jallevo.appnavigation.passcode;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jallevo.library.R;
import com.jallevo.library.SimpleActivityLifecycleCallbacks;
import com.jallevo.library.graph.UserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * This class ensures that, upon state change to {@link ApplicationLockState#ENABLED_LOCKED}, the screen lock will be presented to the user.
 *
 * <b>IMPORTANT</b> - the {@link Fragment} instance to guard must not be detached from its {@link FragmentManager}.
 */
public class PasscodeLockGuard {

    /**
     * Set once by injection; a second setApplicationManager call throws instead of registering the
     * callbacks twice.
     */
    private ApplicationLockManager applicationLockManager;

    private Activity activity;
    private Fragment fragment;
    /**
     * Non-null only between a started callback and the matching stopped callback of the guarded
     * target.
     */
    private Subscription appLockStateSubscription;

    /**
     * Creates a lock guard for the provided {@link Activity} instance.
     *
     * @param activity The {@link Activity} instance to guard.
     * @return The created lock guard instance.
     *
     * @throws IllegalArgumentException if the provided {@link Activity} has been already destroyed.
     */
    @NonNull
    public static PasscodeLockGuard guard(@NonNull Activity activity){
        // isDestroyed() exists only from API 17, so on older devices this check is skipped and a
        // destroyed activity is accepted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()){
            throw new IllegalArgumentException("The provided Activity instance has been destroyed..");
        }

        final PasscodeLockGuard instance = new PasscodeLockGuard(activity);

        // Injection calls setApplicationManager, which registers the activity lifecycle callbacks;
        // the returned guard is live from this point.
        UserSessionComponent userSessionComponent = new ComponentDelegate<>(activity, UserSessionComponent.class).component();
        userSessionComponent.inject(instance);

        return instance;
    }

    /**
     * Creates a lock guard for the provided {@link Fragment} instance.
     *
     * @param fragment The {@link Fragment} instance to guard.
     * @return The created lock guard instance.
     *
     * @throws IllegalArgumentException if the provided {@link Fragment} has been detached.
     */
    @NonNull
    public static PasscodeLockGuard guard(@NonNull Fragment fragment){
        if(fragment.isDetached()){
            throw new IllegalArgumentException("The provided Fragment instance has been detached form its parent.");
        }

        final PasscodeLockGuard instance = new PasscodeLockGuard(fragment);
        // The component is looked up through the fragment's context, so the fragment must already
        // be attached for getContext() to return its host.
        UserSessionComponent userSessionComponent = new ComponentDelegate<>(fragment.getContext(), UserSessionComponent.class).component();
        userSessionComponent.inject(instance);

        return instance;
    }

    @VisibleForTesting
    PasscodeLockGuard(@NonNull Fragment fragment){
        this.fragment = fragment;
    }

    @VisibleForTesting
    PasscodeLockGuard(@NonNull Activity activity){
        this.activity = activity;
    }

    @Inject
    @VisibleForTesting
    void setApplicationManager(@NonNull ApplicationLockManager applicationLockManager){
        // Injecting the same instance twice would otherwise register a second set of callbacks and
        // subscriptions.
        if(this.applicationLockManager != null){
            throw new IllegalStateException("setApplicationManager() already called.");
        }

        this.applicationLockManager = applicationLockManager;
        if(activity != null) {
            // Application callbacks receive every activity's events, which is why each callback
            // compares against the guarded activity.
            activity.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        } else if(fragment != null){
            // Passing false limits the callbacks to fragments of this manager and leaves out
            // fragments in child managers.
            fragment.getFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);

        } else {
            // Reached when neither target is set, for example after onActivityDestroyed has
            // cleared the activity field.
            throw new IllegalStateException("The guarded Fragment or Activity instances have already been destroyed/detached.");
        }
    }

    private void startListeningForLockState(){
        // startWith emits the current state first, so a target started while already locked shows
        // the lock at once. The filter keeps only ENABLED_LOCKED, and each such emission launches
        // the passcode activity again. Delivery moves to the main thread before the activity is
        // started.
        appLockStateSubscription = applicationLockManager.unlockStateStream()
                .startWith(applicationLockManager.unlockState())
                .filter(applicationLockState -> applicationLockState == ApplicationLockState.ENABLED_LOCKED)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(applicationLockState -> displayPasscodeLock());
    }

    private void stopListeningForLockState(){
        // Assumes a preceding start for the same target, which the started/stopped callback
        // pairing provides.
        appLockStateSubscription.unsubscribe();
        appLockStateSubscription = null;
    }

    private void displayPasscodeLock(){
        // A guarded fragment presents the lock through its hosting activity.
        final Activity host = activity != null ? activity : fragment.getActivity();
        // The lock slides in from the bottom while the guarded screen fades out.
        final Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(host, R.anim.slide_in_bottom, R.anim.fade_out)
                .toBundle();
        // The target activity class name comes from a string resource, resolved against the host's
        // package.
        final Intent intent = new Intent().setClassName(host, host.getString(R.string.activity_passcode));
        // The request uses code 0, and the host activity receives the result in both the activity
        // and fragment cases.
        ActivityCompat.startActivityForResult(host, intent, 0, bundle);
    }

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new SimpleActivityLifecycleCallbacks(){

        @Override
        public void onActivityStarted(Activity a) {
            if(a == activity) {
                startListeningForLockState();
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
            if(a == activity) {
                stopListeningForLockState();
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if(a == activity){
                // Unregistering and clearing the field stops the Application from keeping
                // callbacks that refer to a dead activity.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                activity = null;
            }
        }
    };

    private final FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            if(f == fragment){
                startListeningForLockState();
            }
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            if(f == fragment){
                stopListeningForLockState();
            }
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            if(f == fragment){
                // Only the callbacks are unregistered here; the fragment field keeps its
                // reference.
                fm.unregisterFragmentLifecycleCallbacks(this);
            }
        }
    };

}
