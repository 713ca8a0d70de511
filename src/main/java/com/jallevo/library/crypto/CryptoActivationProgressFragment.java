/*
 * Shows progress while crypto activation runs and reports the outcome to the host activity, which
 * must implement OnCryptoSetupListener. The password and hint travel in the fragment arguments.
 * onStart either reports that setup is already complete or starts the activation service. onResume
 * binds to the service with the same arguments and registers a listener with the crypto manager,
 * and onPause unregisters it. That listener shows step text and progress, and on success or
 * failure it unregisters and passes the result to the host.
 */
package com.jallevo.library.crypto;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.clients.EventDriver;
import com.jallevo.library.utils.SLog;

@Deprecated
public class CryptoActivationProgressFragment extends Fragment {
    private static final String TAG = "CryptoActivationProgressFragment";

    private static final String PASSWORD = "password";
    private static final String HINT = "hint";

    private CryptoActivationListener cryptoActivationListener;
    private TextView activationStatus;
    private ProgressBar progressBar;
    private CryptoManager cryptoManager;
    private OnCryptoSetupListener cryptoSetupListener;

    /**
     * The values are stored as arguments so the framework restores them if the fragment is
     * recreated.
     */
    public static CryptoActivationProgressFragment newInstance(String password, String hint) {
        Bundle args = new Bundle();
        CryptoActivationProgressFragment f = new CryptoActivationProgressFragment();
        args.putString(PASSWORD, password);
        args.putString(HINT, hint);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, at attach, with the
            // activity named in the message, not later at the first callback.
            cryptoSetupListener = (OnCryptoSetupListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCryptoSetupListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.crypto_activation_loading_layout, container, false);
        activationStatus = (TextView) root.findViewById(R.id.activation_status);
        progressBar = (ProgressBar) root.findViewById(R.id.activation_progressbar);

        // The manager and listener are set up here because onResume, which always runs after
        // onCreateView, registers the listener with them.
        cryptoManager = BaseApplication.getInstance().getCryptoManager();
        cryptoActivationListener = new CryptoActivationListener(BaseApplication.getInstance().getDefaultEventDriver());

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        SLog.i(TAG, "onStart");
        // This runs on every start, so returning to the fragment after setup has finished goes to
        // onActivationAlreadyFinished.
        startActivationService();
    }


    @Override
    public void onResume() {
        super.onResume();

        SLog.i(TAG, "onStart");
        // Binding repeats on each resume with the same password and hint, after onStart has
        // started the service or reported completion.
        bindActivationService();

        //register to listen to crypto events
        cryptoManager.register(cryptoActivationListener, 0);
    }

    @Override
    public void onPause() {
        // Unregistering here stops step and progress events from reaching the views while the
        // fragment is paused.
        cryptoManager.unregister(cryptoActivationListener);

        super.onPause();
    }

    private void bindActivationService() {
        BaseApplication.getInstance()
                .getCryptoSetupInstance()
                .bindActivationService(getArguments().getString(PASSWORD),
                        getArguments().getString(HINT));
    }

    private void startActivationService() {
        SLog.d("Starting service", CryptoActivationService.class.getName());

        // When setup is already complete no service is started, and the host learns this through a
        // separate callback.
        if (BaseApplication.getInstance().getCryptoSetupInstance().isSetupComplete()) {
            cryptoSetupListener.onActivationAlreadyFinished();
        } else {
            BaseApplication.getInstance()
                    .getCryptoSetupInstance()
                    .startActivationService(getArguments().getString(PASSWORD),
                            getArguments().getString(HINT));
        }
    }

    private void notifyListeners(CryptoActivationEvent event) {
        // The listener is unregistered before the host is told, so it hands over one result and no
        // further events.
        cryptoManager.unregister(cryptoActivationListener);

        cryptoSetupListener.onCryptoSetUpResult(event.isCryptoSetUp());
    }

    /**
     * Maps activation events onto this fragment: text and progress go to the views, while success
     * and failure end in notifyListeners.
     */
    private class CryptoActivationListener extends ActivationListener {
        public CryptoActivationListener(EventDriver eventDriver) {
            super(eventDriver);
        }

        @Override
        public void onActivationFailed(CryptoActivationEvent event) {
            SLog.i(TAG, "CryptoActivationListener onActivationFailed ");

            notifyListeners(event);
        }

        @Override
        public void onActivationNextStep(String text) {
            activationStatus.setText(text);
        }

        @Override
        public void onActivationProgress(int progress) {
            SLog.i(TAG, "CryptoActivationListener  onActivationProgress progress = " + progress);
            progressBar.setProgress(progress);
        }

        @Override
        public void onActivationStarted() {
            SLog.i(TAG, "CryptoActivationListener onActivationStarted ");
        }

        @Override
        public void onActivationSuccess(CryptoActivationEvent event) {
            SLog.i(TAG, "CryptoActivationListener onActivationFinish ");

            notifyListeners(event);
        }
    }

    /**
     * Implemented by the host activity and checked in onAttach. It gets one of two outcomes, a
     * setup result or a report that setup had already finished.
     */
    public interface OnCryptoSetupListener {
        /**
         * Called after setup is finished
         * @param success
         */
        void onCryptoSetUpResult(boolean success);

        /**
         * Called if the onActivation callback was not called, and the
         * crypto was successfully set up in a previous activation service(the service is
         * finished before the callback is published).
         */
        void onActivationAlreadyFinished();
    }
}
