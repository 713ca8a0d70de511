/*
 * Abstract fragment that serves as the view for finishing an account signup from a Facebook token.
 * On creation it injects a presenter provider through the login subcomponent and builds a toast
 * error delegate. Once its view exists it adds a loading dialog. It reports success and
 * terms-of-service taps to a parent listener, which is resolved on attach and cleared on detach.
 * An unreachable-Facebook error opens a non-cancelable dialog, and confirming that dialog sends
 * the activity back; any other error goes to the toast delegate.
 */
package com.jallevo.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.base.views.LoadingDialogDelegateView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.graph.PCloudApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.widget.MessageDialogFragment;
import com.jallevo.library.widget.OnDialogClickListener;
import com.jallevo.utils.FacebookLoggerUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public abstract class FacebookRegisterFragment extends ViewFragment<FacebookRegisterPresenter> implements FacebookRegisterView, OnDialogClickListener {

    /**
     * One tag both names the unreachable-Facebook dialog when it is shown and identifies it again
     * in onClick, so the two must stay the same.
     */
    private static final String TAG_INVALID_TOKEN = "invalid_token";

    @Inject
    Provider<FacebookRegisterPresenter> presenterProvider;

    private ToastErrorDisplayDelegate errorDisplayDelegate;
    private LoadingStateView loadingDialogDelegateView;

    private Listener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = AttachHelper.parentAsListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so presenterProvider is already set if the
        // superclass asks for the presenter during its own onCreate.
        new ComponentDelegate<>(getContext(), PCloudApplicationComponent.class)
                .component()
                .createLoginComponent()
                .inject(this);
        super.onCreate(savedInstanceState);
        errorDisplayDelegate = new ToastErrorDisplayDelegate(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created per view and nulled in onDestroyView, so setLoadingState only works while the
        // view exists.
        loadingDialogDelegateView = new LoadingDialogDelegateView(getChildFragmentManager(), getContext(), R.string.action_registering);
        // Relies on listener being set in onAttach; a click after detach would find it null.
        view.findViewById(R.id.tv_terms_of_service)
                .setOnClickListener(v -> listener.onTermsOfServicesRequest());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loadingDialogDelegateView = null;
    }

    @Override
    public FacebookRegisterPresenter createPresenter() {
        return presenterProvider.get();
    }

    @Override
    public void displaySuccessfulRegistration() {
        // The analytics event is sent before the listener is told, so it is logged even if the
        // listener navigates away.
        FacebookLoggerUtils.sendEvent("fb_mobile_complete_registration");
        listener.onRegisterSuccess();
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        boolean handled;
        switch (errorType) {
            case ERROR_FACEBOOK_UNREACHABLE:
                new MessageDialogFragment.Builder(getContext())
                        .setMessage(R.string.error_3004)
                        .setPositiveButtonText(R.string.ok_label)
                        .setCancelable(false)
                        .show(getChildFragmentManager(), TAG_INVALID_TOKEN);
                handled = true;
                break;
            default:
                // Whatever the toast delegate returns is passed back unchanged as the handled
                // flag.
                handled = errorDisplayDelegate.displayError(errorType, args);
        }
        return handled;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        loadingDialogDelegateView.setLoadingState(isLoading);
    }

    @Override
    @CallSuper
    public void onClick(@NonNull DialogInterface dialog, @Nullable String tag, int which) {
        // Other dialogs and the negative button fall through without any action.
        if(TAG_INVALID_TOKEN.equals(tag) && which == DialogInterface.BUTTON_POSITIVE) {
            getActivity().onBackPressed();
        }
    }

    /**
     * The parent, which LoginActivity implements, must supply both registration and
     * terms-of-service callbacks.
     */
    interface Listener extends RegisterListener, TermsOfServiceListener {}

}
