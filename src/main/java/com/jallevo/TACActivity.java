/*
 * Shows the page named by the launching intent's "url" extra in a WebView with JavaScript on and
 * the app cache off. onCreate sets the layout, finds the WebView, then configures and loads it.
 * Both options-menu callbacks return false, so no menu is shown or handled.
 */
package com.jallevo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.SLog;

public class TACActivity extends Activity {

    private String            wvParam;
    private WebView         wbHelp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_space);
        initUI();
        initMechanics();

        OSUtils.setTaskRecentsColor(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void initUI() {
        wbHelp = (WebView) findViewById(R.id.wvBuySpace);
    }

    public void initMechanics() {
        wvParam = getIntent().getStringExtra("url");

        WebViewClient wvc = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only logs each page start under the tag "url". Because a WebViewClient is set,
                // links open inside this WebView instead of another app.
                SLog.d("url", url);
            }
        };

        wbHelp.setWebViewClient(wvc);
        wbHelp.setWebChromeClient(new WebChromeClient());
        wbHelp.getSettings().setJavaScriptEnabled(true);
        wbHelp.getSettings().setAppCacheEnabled(false);
        wbHelp.loadUrl(wvParam);

    }

}
