/*
 * Builds and immediately shows simple one-button alert dialogs, but only for an activity that is
 * currently the top activity of the first running task. Each makeDialog overload fills in defaults
 * (no title, no listener, cancelable true) and delegates to the six-argument version, which does
 * the visibility check, builds the dialog and shows it unless the activity is finishing. The
 * caller gets back the dialog it can keep or dismiss, or null when nothing was built.
 */
package com.jallevo.library.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;

public class SupportInfoDialog {

    /**
     * Matches the top activity of the first entry from getRunningTasks against both the fully
     * qualified class name and the local class name of the given activity, so either naming form
     * counts as a match; a null activity yields false.
     */
    private static boolean isActivityRunning(Activity act) {
        boolean foreground = false;
        if (act != null) {
            ActivityManager am = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
            foreground = am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity.getClassName().equals(act.getClass().getName()) || am.getRunningTasks(Integer.MAX_VALUE).get(0).topActivity.getClassName().equals(act.getLocalClassName());
        }
        return foreground;
    }

    public static AlertDialog makeDialog(Activity ctx, String messageText, String buttonText) throws IllegalStateException {
        return makeDialog(ctx, messageText, buttonText, null, (DialogInterface.OnClickListener) null, true);
    }

    public static AlertDialog makeDialog(Activity ctx, String messageText, String buttonText, boolean cancelable) throws IllegalStateException {
        return makeDialog(ctx, messageText, buttonText, null, (DialogInterface.OnClickListener) null, cancelable);
    }

    public static AlertDialog makeDialog(Activity ctx, String messageText, String buttonText, DialogInterface.OnClickListener listener) throws IllegalStateException {
        return makeDialog(ctx, messageText, buttonText, (String) null, listener, true);
    }

    public static AlertDialog makeDialog(Activity ctx, String messageText, String buttonText, DialogInterface.OnClickListener listener, boolean cancelable) throws IllegalStateException {
        return makeDialog(ctx, messageText, buttonText, (String) null, listener, cancelable);
    }

    /**
     * Returns null without building anything when the activity is null or not on top, so callers
     * must handle a null result. The title is set only when non-null, and cancelable controls both
     * back-key cancel and touch-outside cancel.
     */
    public static AlertDialog makeDialog(Activity ctx, String messageText, String buttonText, String titleText, DialogInterface.OnClickListener listener, boolean cancelable) throws IllegalStateException {
        AlertDialog dialog = null;
        if (ctx == null || !isActivityRunning(ctx)) {
            return dialog;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(messageText);
        if (titleText != null) {
            builder.setTitle(titleText);
        }

        builder.setPositiveButton(buttonText, listener);
        dialog = builder.create();
        if (titleText == null) {
            dialog.supportRequestWindowFeature(1);
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The dialog is still created and returned for a finishing activity, just not shown.
        if (!ctx.isFinishing()) {
            dialog.show();
        }

        return dialog;
    }

    /**
     * Strings come from the application-wide resources rather than the activity, and the dialog is
     * cancelable.
     */
    public static AlertDialog makeNoInternetDialog(Activity activity) {
        Resources res = BaseApplication.getInstance().getResources();
        return makeDialog(activity, res.getString(R.string.error_no_inet), res.getString(R.string.ok_label), true);
    }
}
