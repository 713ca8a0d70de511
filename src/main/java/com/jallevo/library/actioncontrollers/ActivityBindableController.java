package com.jallevo.library.actioncontrollers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jallevo.library.ActivityCallback;
import com.jallevo.library.events.EventSubscriber;

import java.lang.ref.WeakReference;

/**
 * Base class that can be bound to an activity.<br>
 * Handles the common logic between most controllers.<br>
 * By default the stateful callbacks are empty which means the sub-classes can safely chose to override
 * only the methods they care about.
 */
public abstract class ActivityBindableController implements EventSubscriber {

	/**
	 * Held weakly so a bound controller does not keep its activity or callback alive; once either
	 * is collected, getActivity() or getCallback() throws as if unbound.
	 */
	private WeakReference<FragmentActivity> activityRef;
	private WeakReference<ActivityCallback> callbackRef;

	/**
	 * Method used to notify that the controlled 'entity' is now ready to be interacted with.
	 *
	 * @param activity the new host activity.
	 * @param callback an {@link ActivityCallback} used to query important information.
	 */
	public void bind(FragmentActivity activity, ActivityCallback callback) {
		this.activityRef = new WeakReference<>(activity);
		this.callbackRef = new WeakReference<>(callback);
	}

	/**
	 * Binds with no callback, so getCallback() throws IllegalStateException until bind is called
	 * again with one.
	 */
	public void bind(FragmentActivity activity) {
		bind(activity, null);
	}

	/**
	 * Method used to notify the controller that its controlled entity is now no longer useable.
	 */
	public void unbind() {
		if (activityRef != null) {
			activityRef.clear();
		}
		if (callbackRef != null) {
			callbackRef.clear();
		}
		// Nulling after clearing makes the getters fail fast. Calling unbind twice, or before
		// bind, does nothing.
		activityRef = null;
		callbackRef = null;
	}

	@Override
	public void registerEventListener() {

	}

	@Override
	public void unregisterEventListener() {
	}

	public void saveInstanceState(Bundle bundle) {
	}

	public void restoreInstanceState(Bundle bundle) {
	}

    /**
     * Will handle the common activity results.
     *
     * @param requestCode setup with the activity result request.
     * @param resultCode Result code.
     * @param data Data from the activity result.
     * @return True if this controller handled the result internally, false otherwise;
     */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

	protected String getTag() {
		return getClass().getSimpleName();
	}

    /**
     * Throws rather than returning null, so callers need no null check. Callers that may run
     * unbound catch the exception, as processConflicts does.
     */
    protected final FragmentActivity getActivity() throws IllegalStateException {
		FragmentActivity activity = activityRef != null ? activityRef.get() : null;
		if (activity == null) {
			throw new IllegalStateException("Activity not bound!");
		}
		return activity;
	}

	protected final ActivityCallback getCallback() throws IllegalStateException {
		ActivityCallback callback = callbackRef != null ? callbackRef.get() : null;
		if (callback == null) {
			throw new IllegalStateException("Callback not bound!");
		}
		return callback;
	}

	/**
	 * Throws IllegalStateException when no activity is bound.
	 */
	protected final void startActivityForResult(Intent intent, int requestCode) throws IllegalStateException {
		getActivity().startActivityForResult(intent, requestCode);
	}

}
