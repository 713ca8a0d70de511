/*
 * Shows a web page, given as a URL at creation, in a WebView with JavaScript and zoom controls
 * enabled.
 */
package com.jallevo.crypto;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevo.R;

public class CryptoWebViewFragment extends Fragment{

    public static final String TAG = "CryptoWebViewFragment";
    private static final String URL = "url";

    private WebView webView;

    /**
     * Android recreates fragments through this no-argument constructor, which is why the URL
     * travels in the arguments bundle rather than in a field.
     */
    public CryptoWebViewFragment(){

    }

    public static CryptoWebViewFragment getInstance(String url){
        CryptoWebViewFragment webViewFragment = new CryptoWebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        webViewFragment.setArguments(args);
        return webViewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buy_space, container, false);
        webView = (WebView) view.findViewById(R.id.wvBuySpace);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this view instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Throws if the fragment was built without getInstance, since the arguments would then be
        // null.
        webView.loadUrl(getArguments().getString(URL));
        return view;
    }
}
