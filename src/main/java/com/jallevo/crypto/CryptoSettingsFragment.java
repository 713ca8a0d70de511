/*
 * Shows the encrypted-folder status screen and lets the user reach subscription or request a reset
 * of the encryption setup. The cached user read in onCreate drives both the subscription button's
 * visibility and the status line that determineStatus rebuilds on every resume. Pressing reset
 * opens a dialog and asks the CryptoManager to reset. The result returns as a ResetCryptoEvent to
 * resetListener, which is registered only between onResume and onPause and writes the outcome into
 * that dialog.
 */
package com.jallevo.crypto;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.crypto.CryptoManager;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.events.ResetCryptoEvent;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.widget.SupportMaterialDialogFragment;

public class CryptoSettingsFragment extends Fragment {

    /**
     * Read once in onCreate and never refreshed, so onCreateView and each determineStatus call see
     * the same snapshot; it is dereferenced without a null check.
     */
    private PCUser user = null;
    private TextView statusLabel;
    private ImageView image;
    private Button subcribe;
    private Button buttonReset;
    private CryptoManager cryptoManager;
    /**
     * Set when reset is pressed; after the fragment is recreated it is null again, which is why
     * resetListener falls back to a lookup by tag.
     */
    private SupportMaterialDialogFragment resetDialogFragment;

    public static CryptoSettingsFragment newInstance() {
        CryptoSettingsFragment fragment = new CryptoSettingsFragment();
        return fragment;
    }

    /**
     * The manager comes from the application singleton here, so it exists before any lifecycle
     * callback runs.
     */
    public CryptoSettingsFragment() {
        cryptoManager = BaseApplication.getInstance().getCryptoManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = DBHelper.getInstance().getCachedUser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.crypto_settings_layout, container, false);

        statusLabel = (TextView) root.findViewById(R.id.crypto_status_label);
        image = (ImageView) root.findViewById(R.id.crypto_image);

        subcribe = (Button) root.findViewById(R.id.button_subscription);

        // Business accounts get no subscription button.
        if (user.isBusiness) {
            subcribe.setVisibility(View.GONE);
        } else {
            subcribe.setVisibility(View.VISIBLE);
        }

        // The host activity must be a CryptoSettingsActivity, or the cast throws on click.
        subcribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CryptoSettingsActivity) getActivity()).startPaymentActivity();
            }
        });

        buttonReset = (Button) root.findViewById(R.id.button_reset);
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the reset request goes out, so it already exists when
                // the result event arrives and resetListener fills in its message.
                resetDialogFragment = new SupportMaterialDialogFragment();
                resetDialogFragment.show(getActivity().getSupportFragmentManager(),
                        SupportMaterialDialogFragment.TAG);
                cryptoManager.resetCrypto(DBHelper.getInstance().getAccessToken());
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keep reset results from arriving while the
        // fragment is not resumed.
        cryptoManager.register(resetListener, 0);
        determineStatus();
    }

    @Override
    public void onPause() {
        cryptoManager.unregister(resetListener);
        super.onPause();
    }

    /**
     * Runs on the main thread: it marks the event consumed, then picks either a success text
     * carrying the account email or the event's error text.
     */
    private EventDriver.EventMainThreadListener<ResetCryptoEvent> resetListener =
        new EventDriver.EventMainThreadListener<ResetCryptoEvent>() {
            @Override
            public void onEventMainThread(ResetCryptoEvent event) {
                cryptoManager.consumeEvent(event);
                String message;
                if (event.isSuccess()) {
                    message = getResources()
                            .getString(R.string.reset_crypto_instructions,
                                        DBHelper
                                        .getInstance()
                                        .getCachedUser()
                                        .email);
                } else {
                    message = event.getErrorMessage();
                }
                // A dialog shown before recreation can still be found in the fragment manager by
                // its tag; if neither the field nor the lookup yields one, the message is dropped.
                if (resetDialogFragment == null) {
                    resetDialogFragment = (SupportMaterialDialogFragment) getActivity()
                            .getSupportFragmentManager()
                            .findFragmentByTag(SupportMaterialDialogFragment.TAG);
                }
                if (resetDialogFragment != null) {
                    resetDialogFragment.setMessage(message);
                }
            }
    };

    /**
     * Picks the label, status text and image from two checks, expired or not and
     * subscribed-or-business versus trial, then bolds only the status part.
     */
    private void determineStatus() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String label;
        String status;
        if (user.isCryptoExpired()) {
            if (user.isCryptoSubscribed || user.isBusiness) {
                label = getResources().getString(R.string.pCloud_crypto);
                status = getResources().getString(R.string.expired);
                image.setImageResource(R.drawable.crypto_expired);
            } else {
                label = getResources().getString(R.string.crypto_trial);
                status = getResources().getString(R.string.expired);
                image.setImageResource(R.drawable.crypto_trial_expired);
            }
        } else {
            if (user.isCryptoSubscribed || user.isBusiness) {
                label = getResources().getString(R.string.pCloud_crypto);
                status = getResources().getString(R.string.active);
                image.setImageResource(R.drawable.crypto_active);
            } else {
                image.setImageResource(R.drawable.crypto_trial_active);
                // Two or more days left shows the day count, for example 3 gives the
                // expires_in_days text with 3; 1, 0 or fewer falls to the expires-today text.
                if (user.daysToExpiration() > 1) {
                    label = getResources().getString(R.string.crypto_trial);
                    status = getString(R.string.expires_in_days, user.daysToExpiration());
                } else {
                    label = getResources().getString(R.string.crypto_trial);
                    status = " " + getResources().getString(R.string.expires_today);
                }
            }
        }

        // With an 11-character label, appending the separator gives 13, so the bold span covers
        // index 13 to the end, which is only the status text.
        label += ": ";
        int labelLenght = label.length();
        spannable.append(label);
        spannable.append(status);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, labelLenght, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence message = spannable;
        statusLabel.setText(message);
    }
}
