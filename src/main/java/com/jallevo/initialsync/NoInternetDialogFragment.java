/*
 * Shows a dialog that cannot be cancelled, telling the user there is no internet connection during
 * initial sync. onCreate injects the SubscriptionManager from the session's initial sync component
 * before anything else. onCreateView then fills a shared image dialog layout with an icon, a
 * title, a message and two buttons. Retry asks the SubscriptionManager to restart the diff and
 * closes the dialog; Settings opens the system Wi-Fi settings screen and closes it.
 */
package com.jallevo.initialsync;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.networking.subscribe.SubscriptionManager;

import javax.inject.Inject;

public class NoInternetDialogFragment extends AppCompatDialogFragment {

    /**
     * The tag is the class's simple name, usable when adding or finding this fragment by tag.
     */
    public static final String TAG = NoInternetDialogFragment.class.getSimpleName();

    @Inject
    SubscriptionManager subscriptionManager;

    public static final NoInternetDialogFragment newInstance() {
        return new NoInternetDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so subscriptionManager is already set when the
        // retry click handler later uses it.
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class).component()
                .createInitialSyncComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_PCloud_Dialog);
        // Because it is not cancelable, back presses and taps outside do not close the dialog;
        // only the two buttons call dismiss().
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_dialog_layout, container, false);

        final AppCompatImageView image = (AppCompatImageView) view.findViewById(R.id.image);
        image.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.fail_connection_vector));


        TextView headerText = (TextView )view.findViewById(R.id.header_text);
        headerText.setText(getString(R.string.initial_sync_no_internet_title));

        TextView messageText = (TextView )view.findViewById(R.id.message);
        messageText.setText(getString(R.string.initial_sync_no_internet));

        Button retry = (Button )view.findViewById(R.id.positiveButton);
        // Both buttons are made visible explicitly instead of relying on the layout's default
        // visibility.
        retry.setVisibility(View.VISIBLE);
        retry.setText(getString(R.string.action_retry));
        retry.setOnClickListener(v -> {
            // The diff restarts first and the dialog is closed afterwards, so a new attempt is
            // under way by the time the dialog goes away.
            subscriptionManager.restartDiff();
            dismiss();
        });

        Button settings = (Button )view.findViewById(R.id.negativeButton);
        settings.setVisibility(View.VISIBLE);
        settings.setText(getString(R.string.action_settings));
        settings.setOnClickListener(v -> {
           // Settings is opened as a separate activity and the dialog is dismissed straight away,
           // so it does not remain on screen when the user comes back.
           startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            dismiss();
        });

        return view;
    }
}
