/*
 * Builds and starts Android intents for sharing links and files and for opening media URLs in
 * other apps. Link sharing wraps a plain-text send intent in a system chooser and adds the in-app
 * link activity as an extra target. Media playback starts from the application context, and a
 * missing handler is reported with a toast instead of an exception.
 */
package com.jallevo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.utils.SLog;
import com.jallevo.links.share.ShareDownloadLinkActivity;

public class IntentUtils {

    private IntentUtils() {
        //no instance
    }

    /**
     * Same chooser, without a file name extra.
     */
    public static Intent generateDownloadLinkIntent(Activity activity, String link) {
        return generateDownloadLinkIntent(activity, link, null);
    }

    public static Intent generateDownloadLinkIntent(Activity activity, String link, String fileName) {
        Intent actionSendIntent = generateSendLinkIntent(activity, link);

        // Explicit intent to the app's own link activity, carrying the link and, when given, the
        // file name under keys that activity reads.
        Intent sendLinkInApp = new Intent(activity, ShareDownloadLinkActivity.class);
        sendLinkInApp.putExtra("ShareDownloadLinkActivity.EXTRA_LINK", link);
        sendLinkInApp.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Link");

        if (fileName != null) {
            sendLinkInApp.putExtra("ShareDownloadLinkActivity.EXTRA_FILE_NAME", fileName);
        }

        Intent chooserIntent = Intent
                .createChooser(actionSendIntent, activity.getString(R.string.title_share_link_chooser));
        // EXTRA_INITIAL_INTENTS adds the in-app activity to the chooser's targets alongside the
        // apps that handle the send intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{sendLinkInApp});

        return chooserIntent;

    }

    @NonNull
    public static Intent generateSendLinkIntent(Activity activity, String link) {
        Intent actionSendIntent = new Intent();
        actionSendIntent.setAction(Intent.ACTION_SEND);
        actionSendIntent.setType("text/plain");
        actionSendIntent.putExtra(Intent.EXTRA_TEXT, link);
        actionSendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " Link");
        return actionSendIntent;
    }

    public static void playVideo(String url) {
        try {
            SLog.d("link", url);
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context,
            // which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), "video/*");
	        BaseApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
	        BaseApplication.toast(R.string.error_cant_open);
        }
    }

    /**
     * Never returns: it always throws, and the return type lets callers write throw
     * missingIntentExtraError(...) so the compiler sees the branch end.
     */
    public static RuntimeException missingIntentExtraError(String intentExtraName) {
        throw new IllegalArgumentException("Missing '" + intentExtraName + "' intent extra.");
    }

    /**
     * Offers a download link to the share targets (and the in-app link sender). A negative request
     * code starts the chooser without waiting for a result.
     */
    public static void shareLink(Activity activity, String link, int requestCode) {
        Intent chooser = generateDownloadLinkIntent(activity, link);
        // Example: requestCode -1 uses startActivity, while 0 or above reports back through
        // onActivityResult.
        if (requestCode < 0) {
            activity.startActivity(chooser);
        } else {
            activity.startActivityForResult(chooser, requestCode);
        }
    }

    /**
     * Sends a file on the device to another app, under its content type (any type when unknown).
     */
    public static void shareFile(Activity activity, Uri fileUri, String contentType) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(contentType != null ? contentType : "*/*");
        send.putExtra(Intent.EXTRA_STREAM, fileUri);
        try {
            activity.startActivity(Intent.createChooser(send, activity.getString(R.string.title_share_link_chooser)));
        } catch (ActivityNotFoundException ex) {
            BaseApplication.toast(R.string.error_cant_open);
        }
    }

    /**
     * Opens an audio link in a player app, as playVideo does for videos.
     */
    public static void playAudio(String url, String contentType) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse(url), contentType != null ? contentType : "audio/*");
            BaseApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            BaseApplication.toast(R.string.error_cant_open);
        }
    }
}
