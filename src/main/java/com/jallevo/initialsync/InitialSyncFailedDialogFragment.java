/*
 * Non-cancelable error dialog for a failed initial sync that offers Retry and Report. Retry asks
 * the injected SubscriptionManager to restart the diff, then closes. Report logs the failure
 * Throwable to Crashlytics and calls onReport before closing, but only when both a parent
 * ReportClickListener and the Throwable are present. The host supplies the Throwable through
 * setThrowable after showing the dialog. The fragment saves it in its instance state so a
 * recreated dialog still has it.
 */
package com.jallevo.initialsync;

import android.content.Context;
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
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.utils.CrashlyticsUtils;
import com.jallevo.networking.subscribe.SubscriptionManager;

import javax.inject.Inject;

public class InitialSyncFailedDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = InitialSyncFailedDialogFragment.class.getSimpleName();

    private static final String SYNC_FAILURE_REASON = "Sync_failure_reason";

    @Inject
    SubscriptionManager subscriptionManager;

    private ReportClickListener reportClickListener;

    private Throwable throwable;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener comes from AttachHelper.parentAsListener and is cleared in onDetach, so the
        // Report handler checks it for null.
        reportClickListener = AttachHelper.parentAsListener(this, ReportClickListener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        reportClickListener = null;
    }

    public static InitialSyncFailedDialogFragment newInstance() {
        return new InitialSyncFailedDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection precedes super.onCreate, so subscriptionManager is ready before the view and
        // its Retry handler exist.
        new ComponentDelegate<>(getContext(), MainUserSessionComponent.class)
                .component()
                .createInitialSyncComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_PCloud_Dialog);
        setCancelable(false);

        // The field is only assigned when restoring. A Throwable passed to setThrowable on a fresh
        // instance before onCreate runs is therefore not overwritten.
        if(savedInstanceState != null){
            throwable =(Throwable) savedInstanceState.getSerializable(SYNC_FAILURE_REASON);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Throwable implements Serializable, so the failure stored here can be read back in
        // onCreate when the dialog is recreated.
        outState.putSerializable(SYNC_FAILURE_REASON, throwable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_dialog_layout, container,  false);

        AppCompatImageView imageView = (AppCompatImageView)view.findViewById(R.id.image);
        imageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.unknown_error));

        TextView heading = (TextView) view.findViewById(R.id.header_text);
        heading.setText(getString(R.string.initial_sync_unknown_error_title));
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(getString(R.string.initial_sync_unknown_error));

        Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(getString(R.string.action_retry));
        positiveButton.setOnClickListener(v -> {
            subscriptionManager.restartDiff();
            dismiss();
        });

        Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(getString(R.string.action_report));
        negativeButton.setOnClickListener(v -> {
            // Without a listener or a Throwable nothing is logged or reported, but the dialog
            // still closes.
            if (reportClickListener != null && throwable != null) {
                CrashlyticsUtils.logException(throwable);
                reportClickListener.onReport();
            }
            dismiss();
        });

        return view;
    }

    /**
     * The host calls this on each FAILED update that is not a network error, so a later failure
     * replaces the earlier one.
     */
    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /**
     * Implemented by the parent to react once a failure has been reported; InitialSyncFragment
     * responds by showing the apology dialog.
     */
    public interface ReportClickListener {
        void onReport();
    }
}
