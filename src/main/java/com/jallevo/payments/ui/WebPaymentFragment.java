/*
 * Shows the payments page in a WebView for the plan stored in the fragment arguments, with the
 * access token set as a cookie, and reports the outcome to the hosting activity through Listener.
 * A WebViewClient checks each page start: a URL containing the success marker is parsed for
 * product and period query parameters and passed to onPaymentSuccess, and a URL starting with the
 * fail address triggers onPaymentFailed. A load error swaps the WebView for an error layout whose
 * button reloads the page. The token provider is injected in onCreate, before onViewCreated first
 * calls loadPaymentsPage.
 */
package com.jallevo.payments.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevo.R;
import com.jallevo.base.views.ToolbarFragment;
import com.jallevo.constants.PCConstants;
import com.jallevo.graph.MainApplicationComponent;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.graph.ComponentDelegate;
import com.jallevo.library.graph.qualifier.AccessToken;
import com.jallevo.payments.PaymentPlans;
import com.jallevo.utils.CookieHelper;
import com.jallevo.utils.TrackingUtils;
import com.jallevo.widget.ErrorLayout;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Fragment displaying a WebView with the payments page.
 *
 */
public class WebPaymentFragment extends ToolbarFragment {
    /**
     * Set by injection in onCreate; loadPaymentsPage calls get() on every load and retry, so the
     * provider is asked again each time.
     */
    @Inject
    @AccessToken
    Provider<String> tokenProvider;

    private static final String ARG_TARGET_PLAN_ID = "WebPaymentFragment.ARG_TARGET_PLAN_ID";
    /**
     * Matched anywhere in a started URL with contains, while FAIL_LANDING must be a prefix of the
     * URL.
     */
    private static final String SUCCESS_LANDING = "payment-success-mobile";
    private static final String FAIL_LANDING = "https://www.cloudstore.example/plans.html";


    private WebView webView;
    private ErrorLayout errorLayout;
    private Listener listener;

    public static WebPaymentFragment newInstance(){
        // -1 matches no case in PaymentPlans.getPlanName, so the page URL is built from a null
        // plan name.
        return newInstance(-1);
    }

    public static WebPaymentFragment newInstance(int planId){
        Bundle args = new Bundle();
        args.putInt(ARG_TARGET_PLAN_ID, planId);

        WebPaymentFragment fragment = new WebPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach unless the activity implements Listener, because the WebViewClient
        // reports payment results only through it.
        if(!(getActivity() instanceof Listener)){
            throw new IllegalArgumentException(getActivity().getClass().getName()+" must implement "+Listener.class.getName());
        }
        listener = (Listener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ((MainApplicationComponent) new ComponentDelegate<>(getContext(), MainApplicationComponent.class).component()).inject(this);
        super.onCreate(savedInstanceState);
        TrackingUtils.sendScreen("PaymentActivity", savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.buy_space, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorLayout = (ErrorLayout) view.findViewById(R.id.errorLayout);
        // Retry reloads the page, and loadPaymentsPage shows the WebView again and hides this
        // layout.
        errorLayout.setActionButtonClickListener(v -> loadPaymentsPage());
        configureWebView(view);
        loadPaymentsPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both views are nulled here, which is why onReceivedError checks them before touching
        // visibility.
        webView.stopLoading();
        webView = null;
        errorLayout = null;
    }

    private void configureWebView(View rootView) {
        webView = (WebView) rootView.findViewById(R.id.wvBuySpace);
        // Back goes through the WebView history while there is any; returning false otherwise lets
        // the activity handle back.
        rootView.setOnKeyListener((v, keyCode, event) -> {
            boolean handled = false;
            if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                handled = true;
                webView.goBack();
            }
            return handled;
        });
        WebViewClient wvc = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if(errorLayout != null && webView != null) {
                    errorLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The success marker is checked first, so a URL matching both the marker and the
                // fail prefix counts as success.
                if (url.contains(SUCCESS_LANDING)) {
                    BaseApplication.toast(R.string.payment_success);
                    handlePaymentSuccess(url);
                } else if (url.startsWith(FAIL_LANDING)) {
                    BaseApplication.toast(R.string.payment_fail);
                    listener.onPaymentFailed();
                }
            }
        };
        webView.setWebViewClient(wvc);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        //Prevent cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void handlePaymentSuccess(@NonNull String url) {
        Uri uri = Uri.parse(url);
        // Keeps every product value in order, e.g.
        // "...payment-success-mobile?product=1&product=3&period=year" gives planIds {1, 3} and
        // periodMonths 12.
        List<String> boughtPlans = uri.getQueryParameters("product");
        int[] planIds = new int[boughtPlans.size()];
        for (int i = 0; i < boughtPlans.size(); i++) {
            try {
                planIds[i] = Integer.parseInt(boughtPlans.get(i));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String period = uri.getQueryParameter("period");
        int periodMonths;
        if (period != null) {
            switch (period) {
                case "month":
                    periodMonths = 1;
                    break;
                case "year":
                    periodMonths = 12;
                    break;
                default:
                    // Any other period value, like a missing one, gives -1 months.
                    periodMonths = -1;
                    break;
            }
        } else {
            periodMonths = -1;
        }

        listener.onPaymentSuccess(planIds, periodMonths);
    }

    private void loadPaymentsPage(){
        String token = tokenProvider.get();

        // Arguments come from newInstance, and the stored id is turned into a plan name that may
        // be null.
        String plan = PaymentPlans.getPlanName(getArguments().getInt(ARG_TARGET_PLAN_ID));
        String url = PCConstants.buildPaymentsUrl(plan);

        // The token cookie is set for the URL before loadUrl, so the first request for the page
        // already carries it.
        new CookieHelper().setTokenCookie(getActivity(), url, token);

        webView.loadUrl(url);
        // Making the WebView visible and hiding the error layout undoes the state left by
        // onReceivedError.
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    @NonNull
    public Toolbar onCreateToolbar(View view) {
        return (Toolbar) view.findViewById(R.id.toolbar);
    }

    @Override
    public void onConfigureToolbar(@NonNull Toolbar toolbar) {
        super.onConfigureToolbar(toolbar);
        toolbar.setTitle(R.string.label_upgrade_account);
        // The up button sends android.R.id.home, which WebPaymentActivity handles by finishing.
        setHomeAsUpEnabled(true);
    }


    /**
     * The host activity implements this. onPaymentSuccess receives the product ids parsed from the
     * success URL and a period of 1, 12 or -1 months.
     */
    public interface Listener{
        void onPaymentSuccess(@NonNull int[] boughtPlanIds, int periodMonths);
        void onPaymentFailed();
    }
}
