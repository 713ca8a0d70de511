/*
 * Screen that shows crypto activation progress. It starts the activation service with the password
 * and hint from its arguments, binds to it in onResume, and updates a status label and progress
 * bar from activation events delivered through the event driver. The host activity must implement
 * OnCryptoSetupListener. It is told either that setup was already complete, in which case no
 * service is started, or the final success flag once a success or failure event arrives.
 * Dependencies are injected in onCreateView, before onStart and onResume use them.
 */
package com.jallevo.library.crypto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.library.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.graph.BaseApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.SLog;

import javax.inject.Inject;

public class SupportCryptoActivationProgressFragment extends Fragment {

    /**
     * Argument keys: newInstance stores the password and hint under them, and both service calls
     * read them back.
     */
    private static final String PASSWORD = "password";
    private static final String HINT = "hint";
    public static final String TAG = SupportCryptoActivationProgressFragment.class.getSimpleName();
    /**
     * Created in onCreateView with the injected event driver. It is registered in onResume and
     * unregistered in onPause or once a final result arrives.
     */
    private CryptoActivationListener cryptoActivationListener;

    @Inject
    CryptoSetupPresenter cryptoSetupPresenter;
    @Inject
    EventDriver eventDriver;
    private TextView activationStatus;
    private ProgressBar progressBar;
    private OnCryptoSetupListener cryptoSetupListener;

    /**
     * Contract for the host activity; onAttach casts the context to it.
     */
    public interface OnCryptoSetupListener {
        void onCryptoSetUpResult(boolean success);

        void onActivationAlreadyFinished();
    }

    public static SupportCryptoActivationProgressFragment newInstance(String password, String hint) {
        Bundle args = new Bundle();
        SupportCryptoActivationProgressFragment fragment = new SupportCryptoActivationProgressFragment();
        args.putString(PASSWORD, password);
        args.putString(HINT, hint);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Rethrows with a message naming the missing interface, so a host that does not
            // implement it fails at attach time.
            cryptoSetupListener = (OnCryptoSetupListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCryptoSetupListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection happens here, so cryptoSetupPresenter and eventDriver are null until
        // onCreateView runs.
        new ComponentDelegate<>(getContext(), BaseApplicationComponent.class).component().inject(this);
        View v = inflater.inflate(R.layout.crypto_activation_loading_layout, container, false);
        activationStatus = (TextView) v.findViewById(R.id.activation_status);
        progressBar = (ProgressBar) v.findViewById(R.id.activation_progressbar);
        cryptoActivationListener = new CryptoActivationListener(eventDriver);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        SLog.i(TAG, "onStart");
        // Runs on every start; if setup is already complete, the host is told and the service is
        // not started again.
        startActivationService();
    }

    @Override
    public void onResume() {
        super.onResume();
        SLog.i(TAG, "onStart");
        // Binds again on each resume with the same arguments; the presenter records the binding so
        // stopCryptoActivationService can undo it.
        bindActivationService();
        eventDriver.register(cryptoActivationListener);
    }

    @Override
    public void onPause() {
        // Mirrors the register call in onResume.
        eventDriver.unregister(cryptoActivationListener);
        super.onPause();
    }

    private void bindActivationService() {
        cryptoSetupPresenter.bindActivationService(getArguments().getString(PASSWORD), getArguments().getString(HINT));
    }


    private void startActivationService() {
        SLog.d("Starting service", CryptoActivationService.class.getName());
        if (cryptoSetupPresenter.isSetupComplete()) {
            cryptoSetupListener.onActivationAlreadyFinished();
        } else {
            cryptoSetupPresenter.startActivationService(getArguments().getString(PASSWORD), getArguments().getString(HINT));
        }
    }

    /**
     * Turns activation events into view updates; success and failure both end in notifyListeners.
     */
    private class CryptoActivationListener extends ActivationListener {
        public CryptoActivationListener(EventDriver eventDriver) {
            super(eventDriver);
        }

        @Override
        public void onActivationStarted() {
            SLog.i(TAG, "CryptoActivationListener onActivationStarted ");
        }

        @Override
        public void onActivationFailed(CryptoActivationEvent actionEvent) {
            SLog.i(TAG, "CryptoActivationListener onActivationFailed ");
            notifyListeners(actionEvent);
        }

        @Override
        public void onActivationNextStep(String nextStep) {
            // The next-step text is shown in the status label exactly as received.
            activationStatus.setText(nextStep);
        }

        @Override
        public void onActivationProgress(int progress) {
            SLog.i(TAG, "CryptoActivationListener  onActivationProgress progress = " + progress);
            // The value goes straight to the bar, so it is read against the bar's configured
            // maximum.
            progressBar.setProgress(progress);
        }

        @Override
        public void onActivationSuccess(CryptoActivationEvent actionEvent) {
            SLog.i(TAG, "CryptoActivationListener onActivationFinish ");
            notifyListeners(actionEvent);
        }
    }

    /**
     * Unregisters first, so no further activation events reach this fragment after the host is
     * told the outcome. It passes the event's isCryptoSetUp flag rather than which callback fired.
     */
    private void notifyListeners(CryptoActivationEvent actionEvent) {
        eventDriver.unregister(cryptoActivationListener);
        cryptoSetupListener.onCryptoSetUpResult(actionEvent.isCryptoSetUp());
    }
}
