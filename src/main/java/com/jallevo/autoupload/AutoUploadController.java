/*
 * Drives the screen side of turning auto upload on and off. A bound activity calls
 * toggleAutoUpload or changeSettings, which are passed on to AutoUploadClient, and the client's
 * activation events come back through the registered listener into onAutoUploadEvent. A
 * non-cancelable progress dialog is shown while an enable request is pending and is dismissed when
 * any activation event arrives. The outcome is then shown as a toast and rate prompt or passed to
 * ErrorHandler, and the bound callback gets the new state. bind must come before any method that
 * touches the activity or callback, and registerEventListener should follow bind, because event
 * handling throws IllegalStateException while either is unbound.
 */
package com.jallevo.autoupload;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.parser.ErrorHandler;
import com.jallevo.library.settings.AutoUploadSettings;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.DialogFragmentFactory;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.ProgressDialogDataHolder;
import com.jallevo.library.widget.SupportProgressDialogFragment;
import com.jallevo.rate.RateTheAppController;

import javax.inject.Inject;

public class AutoUploadController {

    private static final String TAG = AutoUploadController.class.getSimpleName();

    private ErrorHandler errorHandler;
    private AutoUploadClient autoUploadClient;
    private RateTheAppController rateTheAppController;
    private UserSettings userSettings;
    /**
     * Set by bind and cleared by unbind; read only through getActivity, which throws while it is
     * null.
     */
    private FragmentActivity activity;

    /**
     * May be null; toggleAutoUpload then treats auto upload as currently disabled for the
     * off-to-on check.
     */
    @Nullable
    private PCUser user;

    private AutoUploadStateCallback callback;

    /**
     * Each delivered event is first handed back to the client's consumeEvent, then handled by
     * onAutoUploadEvent, which needs both the activity and the callback to be bound.
     */
    protected AutoUploadActivationEvent.Listener autoUploadActivationEventListener =
            new AutoUploadActivationEvent.Listener() {
        public void onEventMainThread(AutoUploadActivationEvent event) {
            autoUploadClient.consumeEvent(event);
            onAutoUploadEvent(event);
        }
    };

    /**
     * Null when no dialog is tracked; showLoadingDialog only creates a dialog while it is null and
     * dismissLoadingDialog resets it, so repeated show calls do not stack dialogs.
     */
    private SupportProgressDialogFragment loadingDialogFragment;

    @Inject
    public AutoUploadController(ErrorHandler errorHandler, AutoUploadClient autoUploadClient,
                                RateTheAppController rateTheAppController, UserSettings userSettings,
                                @Nullable PCUser user) {

        this.errorHandler = errorHandler;
        this.autoUploadClient = autoUploadClient;
        this.rateTheAppController = rateTheAppController;
        this.userSettings = userSettings;
        this.user = user;
    }

    public void bind(FragmentActivity activity, AutoUploadStateCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void unbind() {
        activity = null;
        callback = null;
    }

    /**
     * Reassigns the dialog field from the activity's fragment manager, so a dialog shown before
     * the activity was recreated can still be dismissed when the event arrives; needs bind first.
     */
    public void restoreInstanceState() {
        loadingDialogFragment = DialogFragmentFactory
                .restoreProgressDialog(getActivity().getSupportFragmentManager());
    }

    public void registerEventListener() {
        // Uses the single listener field, so unregisterEventListener removes exactly the instance
        // registered here.
        autoUploadClient.register(autoUploadActivationEventListener, 0);
    }

    public void unregisterEventListener() {
        autoUploadClient.unregister(autoUploadActivationEventListener);
    }

    public void toggleAutoUpload(boolean shouldEnableAutoUpload) {
        // Reads the stored per-user flag; with no user the flag counts as false.
        boolean isAutoUploadEnabled = user != null && userSettings.isAutoUploadEnabled(user.userid);
        // The dialog appears only for an off-to-on change with no dialog already up: enabling with
        // the stored flag false and no dialog shows it, while disabling, or enabling an already
        // enabled user, shows none. The request is forwarded to the client in every case.
        if (shouldEnableAutoUpload && !isAutoUploadEnabled && !isLoadingDialogShowing()) {
            ProgressDialogDataHolder dialogDataHolder =
                    new ProgressDialogDataHolder()
                            .setTitle(getActivity().getString(R.string.action_creating, ""))
                            .setMessage(getActivity().getString(R.string.header_insypl))
                            .setCancelable(false);
            showLoadingDialog(dialogDataHolder);
        }
        autoUploadClient.toggleAutoUpload(shouldEnableAutoUpload);
    }

    public void changeSettings(@AutoUploadSettings.UPLOAD_MODE int uploadMode,
                               @AutoUploadSettings.FILE_TYPE int fileType) {
        autoUploadClient.changeSettings(uploadMode, fileType);
    }

    private FragmentActivity getActivity() throws IllegalStateException {
        if (activity == null) {
            throw new IllegalStateException("Activity not bound!");
        }

        return activity;
    }

    private AutoUploadStateCallback getCallback() throws IllegalStateException {
        if (callback == null) {
            throw new IllegalStateException("Callback not bound!");
        }
        return callback;
    }


    /**
     * Dismisses any dialog first. An activated event then shows the success toast and may open the
     * rate prompt, an error passes its status code with the unknown-error text as fallback to
     * ErrorHandler, and an event that is neither only updates the callback. The callback always
     * receives event.isActivated(), so an error reports false.
     */
    public void onAutoUploadEvent(AutoUploadActivationEvent event) {
        dismissLoadingDialog();
        if (event.isActivated()) {
            showSuccessMessage();
            rateTheAppController.openRateTheAppIfNeeded(getActivity().getSupportFragmentManager());
        } else if (event.isError()) {
            errorHandler.onError(event.getStatusCode(), getActivity().getString(R.string.error_unknown));
        }
        getCallback().onStateChange(event.isActivated());
    }

    protected void showSuccessMessage() {
        BaseApplication.toast(R.string.insupl_success);
    }

    protected void showLoadingDialog(ProgressDialogDataHolder dialogDataHolder) {
        if (loadingDialogFragment == null) {
            loadingDialogFragment = SupportProgressDialogFragment.newInstance(dialogDataHolder);
            loadingDialogFragment.show(getActivity().getSupportFragmentManager(), SupportProgressDialogFragment.TAG);
        }
    }

    protected boolean isLoadingDialogShowing() {
        return DialogUtils.isShowing(loadingDialogFragment);
    }

    /**
     * Nulls the field even when nothing was showing, so the next enable request builds a fresh
     * dialog.
     */
    private void dismissLoadingDialog() {
        DialogUtils.dismissIfValid(loadingDialogFragment);
        loadingDialogFragment = null;
    }

    /**
     * Receives true when the last activation event reported auto upload as active and false
     * otherwise.
     */
    public interface AutoUploadStateCallback {
        void onStateChange(boolean newState);
    }

}
