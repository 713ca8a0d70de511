/*
 * Runs a Facebook sign-in inside a retained fragment and reports the outcome to its parent. On
 * first activity creation the login is started through a delegate. Its results reach loginCallback
 * and are queued, then run on the next onResume, where the presenter logs in with the token or the
 * parent hears of a cancel or failure. The presenter answers through the view methods: success and
 * the email confirmation request go to the parent listener, and an unlinked account starts an
 * email lookup. Errors go to a toast delegate, except the unreachable case, whose dialog reports
 * failure to the parent on OK.
 */
package com.jallevo.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.elsalix.mvp.support.ViewFragment;
import com.jallevo.R;
import com.jallevo.account.FacebookLoginDelegate;
import com.jallevo.account.FacebookToken;
import com.jallevo.base.views.LoadingDialogDelegateView;
import com.jallevo.base.views.LoadingStateView;
import com.jallevo.base.views.errors.ToastErrorDisplayDelegate;
import com.jallevo.graph.PCloudApplicationComponent;
import com.jallevo.library.graph.components.ComponentDelegate;
import com.jallevo.library.utils.AttachHelper;
import com.jallevo.library.widget.MessageDialogFragment;
import com.jallevo.library.widget.OnDialogClickListener;
import com.jallevo.utils.FacebookLoggerUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import javax.inject.Inject;
import javax.inject.Provider;

public class FacebookLoginFragment extends ViewFragment<FacebookLoginPresenter> implements FacebookLoginView, OnDialogClickListener{
    private static final String TAG_FACEBOOK_UNREACHABLE = "facebook_unreachable";

    /**
     * Resolved from the parent in onAttach and cleared in onDetach; the queued runnables and
     * onClick call it, and the queue only runs from onResume, when the fragment is attached.
     */
    private Listener listener;
    /**
     * A FIFO queue kept across configuration changes by the retained instance, so a result that
     * arrives while the activity is being recreated still runs on the next onResume.
     */
    private Queue<Runnable> onResumeRunnables = new LinkedList<>();

    @Inject
    Provider<FacebookLoginPresenter> presenterProvider;

    private LoginComponent loginComponent;
    private FacebookLoginDelegate loginDelegate;

    private LoadingStateView loadingDialogDelegateView;
    private ToastErrorDisplayDelegate errorDisplayDelegate;

    public static FacebookLoginFragment newInstance(){
        return new FacebookLoginFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = AttachHelper.parentAsListener(this, Listener.class);
        // Rebuilt on every attach because both take the current context and child fragment
        // manager, and a retained fragment is attached again to each new activity.
        loadingDialogDelegateView = new LoadingDialogDelegateView(getChildFragmentManager(), context, R.string.loading_wait);
        errorDisplayDelegate = new ToastErrorDisplayDelegate(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate runs once per instance. Injection is not
        // repeated on rotation.
        setRetainInstance(true);

        PCloudApplicationComponent applicationComponent = new ComponentDelegate<>(getContext(), PCloudApplicationComponent.class).component();
        // Injection sets presenterProvider, which createPresenter needs.
        applicationComponent.createLoginComponent().inject(this);

        // loginCallback is a field initializer, so it is already set by the time onCreate builds
        // the delegate with it.
        loginDelegate = new FacebookLoginDelegate(loginCallback);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state is present only on recreation, so a rotation does not start a second
        // login.
        if(savedInstanceState == null){
            loginDelegate.facebookLogin(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        executePendingRunnables();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here and rebuilt in onAttach, so setLoadingState and displayError need an attach
        // after any destroy.
        loadingDialogDelegateView = null;
        errorDisplayDelegate = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed to the delegate unfiltered.
        loginDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public FacebookLoginPresenter createPresenter() {
        // Each call asks the provider for a presenter.
        return presenterProvider.get();
    }

    @Override
    public void displayAccountNotLinked(@NonNull FacebookToken token) {
        // The presenter fetches the email and then calls displayEmailConfirmationScreen.
        getPresenter().loadFacebookEmail(token);
    }

    @Override
    public void displayEmailConfirmationScreen(@NonNull FacebookToken facebookToken, String email) {
        // email may be null when the lookup found none.
        listener.onAccountCreateRequest(facebookToken,  email);

    }

    @Override
    public void displaySuccessfulLogin() {
        // The event is sent before the parent is told, so it is logged even if the parent then
        // leaves the screen.
        FacebookLoggerUtils.sendEvent("User Logged In");
        listener.onLoginSuccess();
    }

    @Override
    public boolean displayError(int errorType, @NonNull Map<String, Object> args) {
        boolean handled;
        switch (errorType){
            // ERROR_FACEBOOK_UNREACHABLE is shown as a dialog that cannot be cancelled. Its OK
            // button is reported back through onClick, matched by TAG_FACEBOOK_UNREACHABLE.
            case ERROR_FACEBOOK_UNREACHABLE:

                new MessageDialogFragment.Builder(getContext())
                .setMessage(R.string.error_3004)
                .setPositiveButtonText(R.string.ok_label)
                .setCancelable(false)
                .show(getChildFragmentManager(), TAG_FACEBOOK_UNREACHABLE);

                handled = true;
                break;

            default:
                // Any other type goes to the toast delegate, whose result says whether it was
                // shown.
                handled = errorDisplayDelegate.displayError(errorType, args);

        }
        return handled;
    }

    @Override
    public void setLoadingState(boolean isLoading) {
        loadingDialogDelegateView.setLoadingState(isLoading);
    }


    // Login results are queued and handled once the fragment is resumed.
    private final FacebookLoginDelegate.Callback loginCallback = new FacebookLoginDelegate.Callback() {
        @Override
        public void onLoginSuccess(@NonNull FacebookToken token) {
            onResumeRunnables.add(() -> {
                // The first login attempt sends no email.
                getPresenter().login(token, null);
            });
        }

        @Override
        public void onLoginCancelled() {
            onResumeRunnables.add(() -> {
                listener.onFacebookLoginCancelled();
            });
        }

        @Override
        public void onLoginFailed() {
            onResumeRunnables.add(() -> {
                listener.onFacebookLoginFailed();
            });
        }
    };

    @Override
    public void onClick(@NonNull DialogInterface dialog, @Nullable String tag, int which) {
        // Only the OK button of the unreachable dialog counts; other tags and buttons are ignored.
        if(TAG_FACEBOOK_UNREACHABLE.equals(tag) && which == DialogInterface.BUTTON_POSITIVE){
            listener.onFacebookLoginFailed();
        }
    }

    private void executePendingRunnables() {
        Iterator<Runnable> runnableIterator = onResumeRunnables.iterator();
        while (runnableIterator.hasNext()){
            // Each runnable is removed only after it returns, in the order it was queued.
            runnableIterator.next().run();
            runnableIterator.remove();
        }
    }

    /**
     * Implemented by the parent that AttachHelper finds on attach.
     */
    interface Listener extends LoginListener{
        void onAccountCreateRequest(@NonNull FacebookToken facebookToken, @Nullable String email);

        void onFacebookLoginCancelled();

        void onFacebookLoginFailed();
    }
}
