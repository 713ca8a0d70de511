/*
 * Records whether the signed-in user allows mobile data, shows an information dialog when the
 * setting is turned on, and asks the background task manager to toggle mobile data usage on the
 * given executor. bind must be called with an activity before the dialog can be shown; otherwise
 * getActivity throws IllegalStateException. unbind drops that reference.
 */
package com.jallevo.autoupload.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.Nullable;

import com.jallevo.R;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.task.BackgroundTasksManager2;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.widget.SupportInfoDialog;

import java.util.concurrent.Executor;

import javax.inject.Inject;

public class MobileDataController {
    private Activity activity;
    private BackgroundTasksManager2 backgroundTasksManager;
    private UserSettings userSettings;
    /**
     * May be null; the setting is then not stored, though the dialog and the toggle still run.
     */
    @Nullable private PCUser user;
    private Executor executor;

    @Inject
    public MobileDataController(BackgroundTasksManager2 backgroundTasksManager,
                                UserSettings userSettings,
                                @Nullable PCUser user,
                                Executor executor) {
        this.backgroundTasksManager = backgroundTasksManager;
        this.userSettings = userSettings;
        this.user = user;
        this.executor = executor;
    }

    public void bind(Activity activity){
        this.activity = activity;
    }

    public void unbind(){
        this.activity = null;
    }

    /**
     * Guards every use of the activity, so a call after unbind or before bind fails fast.
     */
    private Activity getActivity() throws IllegalStateException {
        if (activity == null){
            throw new IllegalStateException("Activity not bound!");
        }
        return activity;
    }

    void changeUseMobileDataSetting(boolean newValue){
        // The value is stored first for a signed-in user, before the dialog and the background toggle.
        if (user != null) {
            userSettings.setUseMobileData(user.userid, newValue);
        }
        if (newValue){
            showMobileDataDialog();
        }
        // This runs for both true and false and calls a toggle, not a setter, so each call flips
        // the manager's state once.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                backgroundTasksManager.toggleMobileDataUsage();
            }
        });
    }

    /**
     * Fetches the bound activity for the context, the message and the button label; the single
     * button only dismisses the dialog.
     */
    protected void showMobileDataDialog(){
        SupportInfoDialog.makeDialog(getActivity(), getActivity().getString(R.string.message_mob_data),
                getActivity().getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
