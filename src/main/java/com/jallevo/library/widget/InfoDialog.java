package com.jallevo.library.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;

import java.util.List;

/**
 * Class that makes simple dialogs with a text message and a single button.<br/>
 * Call {@link com.jallevo.library.widget.InfoDialog#makeDialog(Activity, String, String)} method to show it.
 */
@Deprecated
public class InfoDialog {

    /**
     * Find out if an activity is running.
     *
     * @param act check if activity is running
     * @return true if yes.
     */
    private static boolean isActivityRunning(Activity act) {

        // Compares the class name of the top activity in the first running task with this
        // activity's class. A different instance of the same class also counts as running.
        if (act != null) {
            ActivityManager manager = (ActivityManager) act.getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = manager.getRunningTasks(Integer.MAX_VALUE);
            String topActivityClass = task.get(0).topActivity.getClassName();
            String classToCompare = act.getClass().getName();
            return topActivityClass.equals(classToCompare);
        }

        return false;
    }

    /**
     * Creates and shows a basic dialog.
     * Require the activity to be running and its reference provided.
     *
     * @param ctx     activity that makes the dialog
     * @param message localized message to be shown on the dialog
     * @param buttonText localized text to be shown on the button.
     * @return AlertDialog or null
     * @throws IllegalStateException
     */
    public static AlertDialog makeDialog(final Activity ctx, final String message, final String buttonText) throws IllegalStateException {
        // The shorter overloads pass a null title, so the dialog is created without a title bar,
        // and they default to cancelable where no flag is given.
        return makeDialog(ctx, message, buttonText, null, null, true);
    }

    /**
     * Creates and shows a basic dialog.
     * Require the activity to be running and its reference provided.
     *
     * @param ctx     activity that makes the dialog
     * @param buttonText localized text to be shown on the button
     * @return AlertDialog or null
     * @throws IllegalStateException
     */
    public static AlertDialog makeDialog(final Activity ctx, final String message, final String buttonText,
                                         final boolean cancel) throws IllegalStateException {
        return makeDialog(ctx, message, buttonText, null, null, cancel);
    }

    /**
     * Creates and shows a basic dialog.
     * Require the activity to be running and its reference provided.
     *
     * @param ctx     activity that makes the dialog
     * @param buttonText localized text to be shown on the button
     * @param onClick click listener to be added
     * @return AlertDialog or null
     * @throws IllegalStateException
     */
    public static AlertDialog makeDialog(final Activity ctx, final String message, final String buttonText,
                                         final DialogInterface.OnClickListener onClick) throws IllegalStateException {
        return makeDialog(ctx, message, buttonText, null, onClick, true);
    }

    /**
     * Creates and shows a basic dialog.
     * Require the activity to be running and its reference provided.
     *
     * @param ctx     activity that makes the dialog
     * @param buttonText localized text to be shown on the button
     * @param onClick click listener to be added
     * @return AlertDialog or null
     * @throws IllegalStateException
     */
    public static AlertDialog makeDialog(final Activity ctx, final String message, final String buttonText,
                                         final DialogInterface.OnClickListener onClick, final boolean cancel) throws IllegalStateException {
        return makeDialog(ctx, message, buttonText, null, onClick, cancel);
    }

    /**
     * Creates and shows a basic dialog.
     * Require the activity to be running and its reference provided.
     *
     * @param ctx     activity that makes the dialog
     * @param message localized message to be shown on the dialog
     * @param buttonText localized text to be shown on the button
     * @param title   localized text to be used as a title for the dialog
     * @param onClick click listener to be added
     * @param cancel  if true the dialog will be cancelable
     * @return AlertDialog or null
     * @throws IllegalStateException
     */
    public static AlertDialog makeDialog(final Activity ctx, final String message, final String buttonText,
                                         final String title, final DialogInterface.OnClickListener onClick,
                                         final boolean cancel) throws IllegalStateException {

    	// Stays null when ctx is null or is not the top activity.
    	AlertDialog dialogRes = null;
    	
        if (ctx != null) {
            if (isActivityRunning(ctx)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(message);
                if (title != null) {
                    builder.setTitle(title);
                }
                // Uses only the neutral button; a null onClick leaves the default behaviour of
                // closing the dialog.
                builder.setNeutralButton(buttonText, onClick);
                AlertDialog dialog = builder.create();
                if (title == null) {
                    // Applied only when no title was given, so the window has no title area.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }
                dialog.setCancelable(cancel);
                // Touching outside the dialog cancels it only when cancel is true.
                dialog.setCanceledOnTouchOutside(cancel);
                                        
                // A finishing activity gets no shown dialog, but the dialog is still returned.
                if(!ctx.isFinishing()){
                	dialog.show();
                }

                // The message view is looked up after the dialog is configured
                // and shown.
                TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
                // The view may be absent, for example when the dialog was not shown.
                if (messageView != null) {
                    messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
                
                dialogRes = dialog;
            }
        }

        return dialogRes;
    }

    public static AlertDialog makeNoInternetDialog(Activity activity) {
        // Strings come from the application resources rather than the activity.
        Resources app = BaseApplication.getInstance().getResources();
        return makeDialog(activity, app.getString(R.string.error_no_inet), app.getString(R.string.ok_label), true);
    }
}
