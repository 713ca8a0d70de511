/*
 * Shows a three-step rating dialog: a star rating step, then either a feedback form for ratings up
 * to three or a thank-you step for higher ones. Views are looked up in onCreateView, and
 * onViewCreated restores the step from saved state and attaches the listeners. Ratings are handed
 * to the injected RateTheAppController, while the remind button pushes the next showing forward in
 * UserSettings. The visible step exists only as view visibility, which onSaveInstanceState reads
 * back into a FlowState integer.
 */
package com.jallevo.rate;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.settings.UserSettings;
import com.jallevo.library.utils.MobileinnoNetworking;
import com.jallevo.utils.TrackingUtils;

import javax.inject.Inject;

public class RateTheAppFragment extends DialogFragment {

    /**
     * Bundle key for the visible step; its value is one of the FlowState constants.
     */
    public static final String STATE = "state";
    private static final int RATE_SHOWN = 0;
    private static final int FEEDBACK_SHOWN = 1;
    private static final int THANKS_FOR_RATING_SHOWN = 2;
    /**
     * Ratings at or below this go to the feedback form: 3 stars shows feedback, while 4 or 5 go
     * straight to the thank-you step.
     */
    public static final int POOR_RATING_UPPER_BOUND = 3;
    private static final String MAX_MESSAGE_LENGTH = "/500";
    private static final String MARKET_URI = "market://details?id=";
    private static final String PLAY_STORE_URI = "http://play.google.com/store/apps/details?id=";

    private View feedbackLayout;
    private View thankYouLayout;
    private TextView ratingTitle;
    private TextView ratingMessage;
    private RatingBar ratingBar;
    private Button rateButton;
    private Button remindButton;
    private Button feedbackCancelButton;
    private Button feedbackSubmitButton;
    private Button thanksCancelButton;
    private Button gotoGooglePlayButton;
    private EditText feedbackEditText;
    public static final String TAG = RateTheAppFragment.class.getSimpleName();

    @Inject
    RateTheAppController rateTheAppController;

    @Inject
    UserSettings userSettings;

    @Inject
    @Nullable
    PCUser user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the controller, settings and user are set
        // before any later lifecycle step or listener reads them.
        new ComponentDelegate<>(getContext(), MainApplicationComponent.class).component().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // request a window without the title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View layout = inflater.inflate(R.layout.rate_the_app_layout,
                container, false);
        feedbackLayout = layout.findViewById(R.id.feedback_layout);
        thankYouLayout = layout.findViewById(R.id.thanks_for_rating_layout);
        ratingTitle = (TextView) layout.findViewById(R.id.rate_dialog_title);
        ratingMessage = (TextView) layout.findViewById(R.id.rate_dialog_message);
        ratingBar = (RatingBar) layout.findViewById(R.id.rate_bar);
        rateButton = (Button) layout.findViewById(R.id.rate_btn);
        remindButton = (Button) layout.findViewById(R.id.remind_later_btn);
        feedbackCancelButton = (Button) layout.findViewById(R.id.feedback_cancel_btn);
        feedbackSubmitButton = (Button) layout.findViewById(R.id.feedback_submit_btn);
        thanksCancelButton = (Button) layout.findViewById(R.id.thanks_cancel_btn);
        gotoGooglePlayButton = (Button) layout.findViewById(R.id.thanks_ok_btn);
        feedbackEditText = (EditText) layout.findViewById(R.id.feedback);

        // consume all touch events on the dialog's root view
        layout.setOnTouchListener((view, motionEvent) -> true);

        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references lets the destroyed hierarchy be collected while the
        // fragment instance lives on; onCreateView assigns them all again.
        feedbackLayout = null;
        thankYouLayout = null;
        ratingTitle = null;
        ratingMessage = null;
        ratingBar = null;
        rateButton = null;
        remindButton = null;
        feedbackCancelButton = null;
        feedbackSubmitButton = null;
        thanksCancelButton = null;
        gotoGooglePlayButton = null;
        feedbackEditText = null;
    }

    private void setLayoutVisibilities(@Nullable Bundle savedInstanceState) {
        // With no saved state, the views keep the visibilities they were inflated with.
        if (savedInstanceState != null) {
            // A bundle saved during the rating step holds no STATE entry, so getInt returns 0,
            // which is RATE_SHOWN, and nothing is hidden.
            @FlowState
            int state = savedInstanceState.getInt(STATE);

            thankYouLayout.setVisibility(state == THANKS_FOR_RATING_SHOWN ? View.VISIBLE : View.GONE);
            feedbackLayout.setVisibility(state == FEEDBACK_SHOWN ? View.VISIBLE : View.GONE);

            // Past the rating step, the stars become a read-only indicator, so the restored rating
            // cannot change under the feedback or thanks step.
            if (state != RATE_SHOWN) {
                ratingBar.setIsIndicator(true);
                hideRatingLayoutViews();
            }
        }
    }

    private void hideRatingLayoutViews() {
        ratingMessage.setVisibility(View.GONE);
        ratingTitle.setVisibility(View.GONE);
        // The lookup goes through getView, so it needs the created view; its callers,
        // onViewCreated and the rate click handler, both run after that point.
        getView().findViewById(R.id.buttons_container).setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setLayoutVisibilities(savedInstanceState);
        // One resource flag both hides the store button and picks matching cancel and thank-you
        // texts. Builds without the store therefore show a close button and a message that does
        // not point to the store.
        boolean isGooglePlayAvailable = getResources().getBoolean(R.bool.is_Google_Play_available);
        gotoGooglePlayButton.setVisibility(isGooglePlayAvailable ? View.VISIBLE : View.GONE);
        String cancelButtonText = isGooglePlayAvailable ? getString(R.string.cancel_label) : getString(R.string.close);
        thanksCancelButton.setText(cancelButtonText);
        TextView thanksMessageView = (TextView) getView().findViewById(R.id.thanks_message);
        thanksMessageView.setText(isGooglePlayAvailable ? getString(R.string.thanks_for_rating_message) : getString(R.string.thanks_for_rating_message_no_store));
        setListeners();
    }

    private void setListeners() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The rate button stays disabled until some stars are chosen, and clearing the bar
                // back to 0 disables it again.
                boolean enabled = rating > 0;
                rateButton.setEnabled(enabled);
            }
        });

        rateButton.setOnClickListener(view -> {
            // Without a connection only a toast appears, and the user stays on the rating step.
            if (MobileinnoNetworking.haveInternet()) {
                // The cast truncates, so 3.5 stars becomes 3 and takes the feedback path.
                int rating = (int) ratingBar.getRating();
                ratingBar.setIsIndicator(true);
                hideRatingLayoutViews();

                if (rating <= POOR_RATING_UPPER_BOUND) {
                    feedbackLayout.setVisibility(View.VISIBLE);
                } else {
                    thankYouLayout.setVisibility(View.VISIBLE);
                    // High ratings are sent at once with no feedback. Poor ones wait for the
                    // feedback step, where submit, cancel or cancelling the dialog sends them.
                    rateTheAppController.sendRatingAndFeedback(rating, null);
                }
            } else {
                BaseApplication.toast(R.string.error_no_inet);
            }
        });

        remindButton.setOnClickListener(view -> {
            if (user != null) {
                // remind again in three days
                final long rateTimestamp = System.currentTimeMillis() + 259200000L;
                // Stored per user id; the controller opens the dialog again only once the current
                // time passes this value. With no user, the button just closes the dialog.
                userSettings.setActivateRateTheAppTimestamp(user.userid, rateTimestamp);
            }
            dismiss();
        });

        // Cancel still sends the rating along with whatever text was typed, even if empty, and
        // does not check the connection.
        feedbackCancelButton.setOnClickListener(view -> {
            sendRatingAndFeedback();
        });

        feedbackSubmitButton.setOnClickListener(view -> {
            if (MobileinnoNetworking.haveInternet()) {
                sendRatingAndFeedback();
            } else {
                BaseApplication.toast(R.string.error_no_inet);
            }
        });

        // enable submitting and update the character counter as the feedback changes
        feedbackEditText.addTextChangedListener(new TextWatcher() {

            // Looked up once, when the watcher is built during onViewCreated, so it points into
            // the current view.
            TextView charactersCounter = (TextView) getView().findViewById(R.id.characters_count);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // this method is intentionally left blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // this method is intentionally left blank
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int messageLength = editable.length();
                boolean isMessageEmpty = messageLength == 0;

                // Submit is enabled only with at least one character. For example, 42 characters
                // show "42/500"; clearing the field blanks the counter and disables submit.
                feedbackSubmitButton.setEnabled(!isMessageEmpty);

                String statusString = isMessageEmpty ? "" : messageLength + MAX_MESSAGE_LENGTH;
                charactersCounter.setText(statusString);
            }
        });

        gotoGooglePlayButton.setOnClickListener(view -> {
            TrackingUtils.sendEvent("click", "Enter Play store", "RateTheApp");
            openGooglePlay();
            dismiss();
        });

        thanksCancelButton.setOnClickListener(view -> dismiss());
    }

    /**
     * Reads the final star value and the typed text, and hands both to the controller, which sends
     * them in the background. It then closes the dialog.
     */
    private void sendRatingAndFeedback() {
        int rating = (int) ratingBar.getRating();
        String feedbackMessage = feedbackEditText.getText().toString();
        rateTheAppController.sendRatingAndFeedback(rating, feedbackMessage);
        dismiss();
    }

    private void openGooglePlay() {
        // Tries the market scheme first with this app's package name; if no app handles it, the
        // ActivityNotFoundException branch opens the same page as a web link.
        Uri uri = Uri.parse(MARKET_URI + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAY_STORE_URI + getActivity().getPackageName())));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The step is saved only from view visibilities. Feedback is checked first, and when
        // neither layout is visible no STATE is written.
        boolean isFeedbackVisible = isViewVisible(R.id.feedback_layout);
        boolean isThanksVisible = isViewVisible(R.id.thanks_for_rating_layout);

        if (isFeedbackVisible) {
            outState.putInt(STATE, FEEDBACK_SHOWN);
        } else if (isThanksVisible) {
            outState.putInt(STATE, THANKS_FOR_RATING_SHOWN);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling on the feedback step, such as with the back button, still sends the rating
        // and any typed text; on other steps the dialog closes without sending.
        if (isViewVisible(R.id.feedback_layout)) {
            sendRatingAndFeedback();
        }
        super.onCancel(dialog);
    }

    private boolean isViewVisible(@IdRes int id) {
        // Needs the fragment's view to exist, since getView returns null before it is created or
        // after it is destroyed.
        return getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Restricts STATE values to the three step constants, so lint can flag any other integer.
     */
    @IntDef({RATE_SHOWN, FEEDBACK_SHOWN, THANKS_FOR_RATING_SHOWN})
    private @interface FlowState {
    }
}
