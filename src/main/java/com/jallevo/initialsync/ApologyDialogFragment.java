/*
 * Non-cancelable, untitled dialog that shows an apology image, a title and a message, with one
 * button that logs the account out through the injected AccountManager and then closes.
 * InitialSyncFragment shows it from onReport after the user reports a failed sync. It gets its
 * AccountManager from the initial sync subcomponent during onCreate.
 */
package com.jallevo.initialsync;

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
import com.jallevo.account.AccountManager;
import com.jallevo.graph.MainUserSessionComponent;
import com.jallevo.library.graph.components.ComponentDelegate;

import javax.inject.Inject;

public class ApologyDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = ApologyDialogFragment.class.getSimpleName();

    @Inject
    AccountManager accountManager;

    public static ApologyDialogFragment newInstance(){
        return new ApologyDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so accountManager is set before any later
        // lifecycle callback or the button handler can use it. It needs a context, so the fragment
        // must already be attached.
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class)
                .component()
                .createInitialSyncComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_PCloud_Dialog);
        // Back presses and outside taps do not close it, which leaves the logout button as the
        // only way out offered.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_dialog_layout, container,  false);

        AppCompatImageView imageView = (AppCompatImageView)view.findViewById(R.id.image);
        imageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.heart));

        TextView heading = (TextView) view.findViewById(R.id.header_text);
        heading.setText(getString(R.string.initial_sync_apology_title));
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(getString(R.string.initial_sync_apology));

        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(getString(R.string.label_unlink_acc));
        // Logs out first, then dismisses the dialog.
        positiveButton.setOnClickListener(v -> {
            accountManager.logout();
            dismiss();
        });

        return view;
    }
}
