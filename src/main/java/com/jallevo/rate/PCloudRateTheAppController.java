/*
 * Decides whether to show the rating dialog, and sends a rating with optional feedback.
 * openRateTheAppIfNeeded shows RateTheAppFragment only when all of these hold: a user is present,
 * their stored rating is still 0, their activation time has passed, and no dialog with the same
 * tag is already attached. sendRatingAndFeedback runs the network request on the injected
 * executor. On success it saves the rating in UserSettings, and that saved rating is what stops
 * the dialog from opening again.
 */
package com.jallevo.rate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentManager;

import com.jallevo.MainApplication;
import com.jallevo.R;
import com.jallevo.abstraction.networking.tasks.feedback.FeedbackRequest;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.api.ApiException;
import com.jallevo.library.settings.UserSettings;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public class PCloudRateTheAppController implements RateTheAppController {

    private Context context;

    @Nullable
    private PCUser user;

    private DBHelper dbHelper;

    private Executor executor;

    private UserSettings userSettings;

    @Inject
    public PCloudRateTheAppController(Context context, @Nullable PCUser user, DBHelper dbHelper, Executor executor, UserSettings userSettings) {
        this.context = context;
        this.user = user;
        this.dbHelper = dbHelper;
        this.executor = executor;
        this.userSettings = userSettings;
    }

    @Override
    public void openRateTheAppIfNeeded(FragmentManager fragmentManager) {
        // Checking the tag keeps repeated calls from stacking a second dialog on top of one
        // already attached.
        boolean fragmentShown = (fragmentManager.findFragmentByTag(RateTheAppFragment.TAG) != null);

        if (shouldOpenRateTheApp() && !fragmentShown) {
            RateTheAppFragment ratingFragment = new RateTheAppFragment();

            ratingFragment.show(fragmentManager, RateTheAppFragment.TAG);
        }
    }

    @VisibleForTesting
    boolean shouldOpenRateTheApp() {
        boolean shouldOpen = false;

        if (user != null) {
            long userId = user.userid;
            long activateRateTimestamp = userSettings.getActivateRateTheAppTimestamp(userId);
            int rating = userSettings.getUserRating(userId);

            // Both conditions must hold. A timestamp set by the remind button keeps this false
            // until that moment passes, and any saved nonzero rating also keeps it false.
            if (rating == 0 && activateRateTimestamp < System.currentTimeMillis()) {
                shouldOpen = true;
            }
        }

        return shouldOpen;
    }

    @Override
    public void sendRatingAndFeedback(int rating, @Nullable String feedback) {
        // The work runs on the executor, so the caller returns at once and learns nothing of
        // success or failure.
        executor.execute(() -> {
            FeedbackRequest request;
            try {
                request = getFeedbackRequest(rating, feedback);
                request.sendFeedback();

                // The toast appears only when text was written; a null or empty feedback, as sent
                // for high ratings, shows nothing.
                if (feedback != null && !feedback.isEmpty()) {
                    MainApplication.toast(getContext().getString(R.string.feedback_recorded));
                }

                // Saving comes after sendFeedback, so if the request throws, the rating is not
                // stored and shouldOpenRateTheApp can return true again later.
                saveUserRating(rating);
            } catch (ApiException | IOException e) {
                e.printStackTrace();
            }
        });
    }

    @VisibleForTesting
    Context getContext() {
        return context;
    }

    private void saveUserRating(int rating) {
        if (user != null) {
            userSettings.setUserRating(user.userid, rating);
        }
    }

    @NonNull
    @VisibleForTesting
    FeedbackRequest getFeedbackRequest(int rating, @Nullable String feedback) {
        // The token is read on the executor thread at the moment of sending.
        String token = dbHelper.getAccessToken();
        return new FeedbackRequest("1.19.01", 1, token, feedback, rating);
    }
}
