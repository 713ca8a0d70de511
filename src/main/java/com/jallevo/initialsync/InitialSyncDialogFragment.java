/*
 * Non-cancelable progress dialog for the initial sync that shows a message passed through its
 * arguments and a progress bar with a bold percentage label. The host creates it with newInstance
 * and pushes each DiffSyncState to setSyncProgress. That method shows a spinning bar until a
 * latest known event id exists. Otherwise it turns the ratio of the last synced to the latest
 * known event id into a whole percent for both the bar and the label.
 */
package com.jallevo.initialsync;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.R;
import com.jallevo.networking.subscribe.DiffSyncState;
import com.jallevo.networking.subscribe.DiffSyncState.State;

public class InitialSyncDialogFragment extends DialogFragment {

    public static final String TAG = InitialSyncDialogFragment.class.getSimpleName();

    private static final String MESSAGE = "message";

    private ProgressBar progressBar;
    private TextView progressPercent;

    public static InitialSyncDialogFragment newInstance(String name){
        InitialSyncDialogFragment initialSyncDialogFragment = new InitialSyncDialogFragment();
        Bundle args = new Bundle();
        args.putString(MESSAGE, name);
        initialSyncDialogFragment.setArguments(args);
        return initialSyncDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.initial_sync_dialog ,container , false);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressPercent = (TextView) view.findViewById(R.id.progress_percent);
        TextView message = (TextView) view.findViewById(R.id.message);
        // Arguments are read here, so the instance must come from newInstance; otherwise
        // getArguments returns null.
        message.setText(getArguments().getString(MESSAGE));
        setCancelable(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing progressBar turns setSyncProgress into a no-op while no view exists, since it
        // checks only progressBar before touching either view.
        progressBar = null;
    }

    public void setSyncProgress(DiffSyncState diffSyncState){
        if (progressBar != null) {
            State diffState = diffSyncState.currentState();
            // A STARTED state with a latestKnownEventId of 0 has no total to divide by, so the bar
            // spins instead of showing a percentage.
            if (diffState == State.STARTED && diffSyncState.latestKnownEventId() == 0) {
                progressBar.setIndeterminate(true);
            } else {
                progressBar.setIndeterminate(false);
                setProgressBarState(diffSyncState);
                setProgressTextState(diffSyncState);
            }
        }
    }

    private void setProgressTextState(DiffSyncState diffSyncState) {
        int percentProgress = getSyncProgress(diffSyncState);
        SpannableString text = new SpannableString(percentProgress + "%");
        text.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressPercent.setText(text);
    }

    private int setProgressBarState(DiffSyncState diffSyncState) {
        int percentProgress = getSyncProgress(diffSyncState);
        progressBar.setProgress(percentProgress);
        return percentProgress;
    }

    private int getSyncProgress(DiffSyncState diffSyncState) {
        // Float division keeps the fraction before scaling: 250 synced of 1000 known gives 0.25 *
        // 100 = 25, where integer division would give 0. The int cast truncates, so 999 of 1000
        // shows 99.
        return (int) (((float) diffSyncState.lastSyncedEventId() / diffSyncState.latestKnownEventId()) * 100);
    }
}
