/*
 * Sends analytics events and screen views to one shared Google Analytics Tracker, and records
 * Crashlytics breadcrumbs along the way. The constants are the category, action, label and screen
 * strings that callers pass in. sendEventWithId turns a menu item id into an action string, and
 * sendPaymentsEvent turns a subscription length in months into the event category. Every hit
 * passes through isTrackingEnabled, while the public sendEvent, sendEventWithValue and sendScreen
 * add their breadcrumbs regardless of it.
 */
package com.jallevo.utils;

import android.os.Bundle;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.utils.CrashlyticsUtils;
import com.jallevo.library.utils.SLog;

public class TrackingUtils {

    /**
     * Log tag used when a menu id has no mapped action and the event is dropped.
     */
    private static final String TAG = "TrackingUtils";

    // EventBuilder constants
    // Categories
    public static final String CATEGORY_CLICK = "click";
    public static final String CATEGORY_SHARE = "share";

    // Actions
    private static final String ACTION = "Action";
    private static final String VALUE = "Value";
    /**
     * Action values reach EventBuilder.setAction unchanged; getEventAction maps menu ids onto a
     * subset of them.
     */
    public static final String ACTION_PURCHASE_START = "Start Google Play Purchase";
    public static final String ACTION_PURCHASE_SUCCESS = "Google Play Purchase Success";
    public static final String ACTION_PURCHASE_CANCEL = "Google Play Purchase Cancel";
    public static final String ACTION_PURCHASE_FAILURE = "Google Play Purchase Failure";
    public static final String ACTION_PURCHASE_ALTERNATIVE_START = "Start Alternative Payment";
    public static final String ACTION_PURCHASE_ALTERNATIVE_CANCEL = "Cancel Alternative Payment";
    public static final String ACTION_UPLOAD_LINK = "UploadLink";
    public static final String ACTION_DOWNLOAD_LINK = "DownloadLink";
    public static final String ACTION_RENAME = "Rename";
    public static final String ACTION_INVITE_TO_FOLDER = "InviteToFolder";
    public static final String ACTION_BUY_CRYPTO = "BuyCrypto";
    public static final String ACTION_BOUGHT_CRYPTO = "BoughtCrypto";
    public static final String ACTION_DELETE = "Delete";
    public static final String ACTION_COPY = "Copy";
    public static final String ACTION_MOVE = "Move";
    public static final String ACTION_DRAWER_OPENED = "DrawerOpened";
    public static final String ACTION_EXPORT = "Export";
    public static final String ACTION_AUTOUPLOAD = "AutoUpload";
    public static final String ACTION_FREE_DEVICE_SPACE = "Free Device Space";
    public static final String ACTION_TOGGLE_FAVORITE = "Toggle favorite";
    public static final String ACTION_SHARE_LINK_EMAIL = "Sent DW Link";
    public static final String ACTION_USE_MOBILE_DATA = "Use mobile data";
    public static final String ACTION_OPEN_WITH = "Open with";
    public static final String ACTION_FILE_INFO = "File Info";
    public static final String ACTION_SAVE = "Save";
    public static final String ACTION_ENTER_PLAY_STORE = "Enter Play store";
    public static final String ACTION_MORE_SPACE = "MoreSpace";
    public static final String ACTION_CRYPTO_FOLDER_SETTINGS = "CryptoFolderSettings";
    public static final String ACTION_CHANGE_CRYPTO_SUBSCRIPTION = "ChangeCryptoSubscription";
    public static final String ACTION_CRYPTO_SUBSCRIPTION_CHANGED = "CryptoSubscriptionChanged";
    public static final String ACTION_OPEN_TRASH = "Open Trash";
    public static final String ACTION_EMPTY_TRASH = "Empty trash";
    public static final String ACTION_RESTORE = "Restore trash";
    public static final String ACTION_RESTORE_ALL = "Restore all trash";
    public static final String ACTION_SAVE_TO_PCLOUD = "Saved to pCloud Download";
    public static final String ACTION_CRYPTO_DEEP_LINK = "Crypto deep link";
    public static final String ACTION_FACEBOOK_LOGIN = "Facebook Login";

    // Labels
    public static final String LABEL_HEADER = "Header";
    /**
     * Labels are passed through unchanged as the event label; LABEL_PAYMENTS is the one
     * sendPaymentsEvent applies itself.
     */
    public static final String LABEL_ROW = "Row";
    public static final String LABEL_MULTI_SELECT = "MultiSelect";
    public static final String LABEL_SETTINGS = "Settings";
    public static final String LABEL_NAVIGATION_VIEW = "NavigationView";
    public static final String LABEL_COPY_LINK = "CopyPubLink";
    public static final String LABEL_AUTO_UPLOAD_SPLASH = "AutoUploadSplash";
    public static final String LABEL_AUTO_UPLOAD_SETTINGS = "AutoUploadSettings";
    public static final String LABEL_DELETE_UPLOADED_FILES = "DeleteUploadedFiles";
    public static final String LABEL_RATE_THE_APP = "RateTheApp";
    public static final String LABEL_CRYPTO = "Crypto";
    public static final String LABEL_CRYPTO_SETTINGS = "CryptoSettings";
    public static final String LABEL_FILE_PREVIEW = "FilePreview";
    public static final String LABEL_PAYMENTS = "Payments";
    public static final String LABEL_LOGIN = "Login";
    public static final String LABEL_REGISTER = "Register";
    public static final String LABEL_DEEP_LINK = "DeepLink";
    public static final String LABEL_SEND_DW_LINK = "SendDWLink";
    public static final String LABEL_TRASH_FOLDER = "TrashFolder";
    public static final String LABEL_TRASH_FOLDER_HEADER = "TrashHeader";

    // Screen names
    public static final String SCREEN_FAVORITES = "Favorites";
    /**
     * Screen names go to sendScreen, which uses them both as the tracker's screen name and as a
     * Crashlytics screen breadcrumb.
     */
    public static final String SCREEN_NOTIFICATIONS = "Notifications";
    public static final String SCREEN_LOGIN = "Login";
    public static final String SCREEN_REGISTER = "Registration";
    public static final String SCREEN_FORGOTTEN_PASSWORD = "Forgotten Password";
    public static final String SCREEN_SETTINGS = "Settings";
    public static final String SCREEN_CHANGE_PASSWORD = "Change Password";
    public static final String SCREEN_ROOT = "PCloud Navigation";
    public static final String SCREEN_SHARES = "Shares";
    public static final String SCREEN_MANAGE_SHARES = "Manage Shares";
    public static final String SCREEN_LINKS = "Links";
    public static final String SCREEN_PAYMENT = "PaymentActivity";
    public static final String SCREEN_SEARCH = "Search";
    public static final String SCREEN_PASSWORD_UNLOCK = "Password Protection";
    public static final String SCREEN_HELP = "Help";
    public static final String SCREEN_ABOUT = "About pCloud";
    public static final String SCREEN_FEEDBACK = "Feedback";
    public static final String SCREEN_PRIVACY_POLICY = "Privacy Policy";
    public static final String SCREEN_TERMS_OF_SERVICE = "Terms of Service";
    public static final String SCREEN_IPP = "Intellectual Property Policy";
    public static final String SCREEN_AUDIO_PLAYER = "Audio Player";
    public static final String SCREEN_IMAGE_PREVIEW = "Image Preview";
    public static final String SCREEN_IMAGE_FILTER = "Image Filter";
    public static final String SCREEN_VIDEO_FILTER = "Video Filter";
    public static final String SCREEN_DOCUMENTS_FILTER = "Documents Filter";
    public static final String SCREEN_PAYMENTS_GOOGLE_PLAY_LIST = "Google Play Payments List";
    public static final String SCREEN_PAYMENTS_GOOGLE_PLAY_DETAILS = "Google Play Plan Details";
    public static final String SCREEN_CRYPTO = "Crypto Navigation";
    public static final String SCREEN_CRYPTO_SETTINGS = "Crypto Settings";
    public static final String SCREEN_CRYPTO_SETUP = "Crypto SetUp";
    public static final String SCREEN_FOLDER_SETTINGS = "Folder Settings";
    public static final String SCREEN_DELETE_UPLOADED_FILES = "Delete Uploaded Files";
    public static final String SCREEN_INVITE_TO_FOLDER = "Invite to folder";
    public static final String SCREEN_HANDLE_INTENT = "HandleIntentActivity";
    public static final String SCREEN_TRASH_FOLDER = "TrashFolder";

    /**
     * Resolved once when the class is first used, so every method shares this Tracker; the
     * application instance must be available before TrackingUtils is touched.
     */
    private static Tracker tracker = BaseApplication.getInstance().getDefaultTracker();

    /**
     * The category is always CATEGORY_CLICK. For example, R.id.action_delete with LABEL_ROW sends
     * click / Delete / Row. An unmapped id is logged at verbose level and dropped, so an untracked
     * menu item never crashes its caller.
     */
    public static void sendEventWithId(int actionId, String label) {
        if (isTrackingEnabled()) {
            try {
                String action = getEventAction(actionId);
                sendEvent(CATEGORY_CLICK, action, label);
            } catch (UnsupportedOperationException e) {
                SLog.v(TAG, e.getMessage());
            }
        }
    }

    /**
     * The switch covers only the menu ids listed below; any other id, including other share menu
     * items, reaches the default branch.
     */
    private static String getEventAction(int id) throws UnsupportedOperationException {
        String action;
        switch (id) {
            case R.id.action_favorite:
                action = ACTION_TOGGLE_FAVORITE;
                break;

            case R.id.action_save:
                action = ACTION_SAVE;
                break;

            case R.id.action_delete:
                action = ACTION_DELETE;
                break;

            case R.id.action_copy:
                action = ACTION_COPY;
                break;

            case R.id.action_rename:
                action = ACTION_RENAME;
                break;

            case R.id.action_move:
                action = ACTION_MOVE;
                break;

            case R.id.mi_share_upload_link:
                action = ACTION_UPLOAD_LINK;
                break;

            case R.id.mi_share_download_link:
                action = ACTION_DOWNLOAD_LINK;
                break;

            case R.id.mi_share_folder:
                action = ACTION_INVITE_TO_FOLDER;
                break;

            case R.id.action_file_info:
                action = ACTION_FILE_INFO;
                break;

            case R.id.action_open_with:
                action = ACTION_OPEN_WITH;
                break;

            case R.id.action_export:
                action = ACTION_EXPORT;
                break;
            case R.id.action_trash_folder:
                action = ACTION_OPEN_TRASH;
                break;

            case R.id.action_empty_trash:
                action = ACTION_EMPTY_TRASH;
                break;

            case R.id.action_restore_all:
                action = ACTION_RESTORE_ALL;
                break;


            default:
                // The id is put in the message so the verbose log shows which menu item lacks a
                // mapping.
                throw new UnsupportedOperationException("This Action is not supported " + id);
        }
        return action;
    }

    /**
     * The breadcrumb is added before the enabled check, so crash reports keep the user's trail
     * even when hits are not sent.
     */
    public static void sendEvent(String category, String action, String label) {
        CrashlyticsUtils.addBreadCrumb(category, action, label);
        if (isTrackingEnabled()) {
            tracker.send(getEventBuilder(category, action, label).build());
        }
    }

    /**
     * Same as sendEvent, but the numeric value is attached to both the breadcrumb and the hit.
     */
    public static void sendEventWithValue(String category, String action, String label, long value) {
        CrashlyticsUtils.addBreadCrumbWithValue(category, action, label, value);
        if (isTrackingEnabled()) {
            tracker.send(getEventBuilder(category, action, label).setValue(value).build());
        }
    }

    /**
     * Returns an unbuilt builder so callers can add a value before build().
     */
    private static HitBuilders.EventBuilder getEventBuilder(String category, String action, String label) {
        return new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
    }

    /**
     * Used only by sendPaymentsEvent; unlike the public sendEvent, it adds no Crashlytics
     * breadcrumb.
     */
    private static void sendEvent(HitBuilders.EventBuilder eventBuilder) {
        if (isTrackingEnabled()) {
            tracker.send(eventBuilder.build());
        }
    }

    /**
     * The subscription period becomes the category and the plan id becomes the value. For example,
     * months 12 and planId 5 send Yearly / action / Payments / 5, while months 3 yields the
     * category "Unknown 3".
     */
    public static void sendPaymentsEvent(String action, int planId, int months) {
        String period = null;
        switch (months) {
            case 1:
                period = "Monthly";
                break;
            case 12:
                period = "Yearly";
                break;
            default:
                period = "Unknown " + months;
        }
        sendEvent(getEventBuilder(period, action, LABEL_PAYMENTS)
                .setValue(planId));
    }

    public static void sendScreen(String name, Bundle savedInstanceState) {
        // A non-null bundle means the screen is being restored, for example after rotation, so
        // skipping it avoids counting the same view twice.
        if (savedInstanceState == null) {
            CrashlyticsUtils.addScreenBreadCrumb(name);
            if (isTrackingEnabled()) {
                // setScreenName stays on the tracker, so hits sent later carry this screen name as
                // well.
                tracker.setScreenName(name);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    /**
     * Gate that every send path checks; it returns true, so all of those checks pass.
     */
    private static boolean isTrackingEnabled() {
        return true;
    }
}
