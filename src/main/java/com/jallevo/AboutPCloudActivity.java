/*
 * Shows a web page inside this menu activity, loading the URL passed in the launching intent. The
 * URL is stored in wvParam by setSideMenuActive, which also sets the title and highlights the
 * side-menu entry that matches it. initMechanics then loads that URL, so setSideMenuActive must
 * run before initMechanics.
 */
package com.jallevo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.abstraction.views.activies.BaseActivity;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.SLog;

public class AboutPCloudActivity extends MenuActivity {

    private WebView wbHelp;
    /**
     * URL from the intent extra. It is assigned only in setSideMenuActive and read when the page
     * loads.
     */
    private String  wvParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initUI();
        initMechanics();
        ContentActions.Navigation.setActHome(actionBar, drawerToggle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, including the Up button, is passed to actUpAsHome with the drawer
        // layout, and that call's result decides whether the item counts as handled.
        return ContentActions.Navigation.actUpAsHome(drawerLayout);
    }

    @Override
    public void initUI() {
        wbHelp = (WebView)findViewById(R.id.wvBuySpace);
    }

    @Override
    public void initMechanics() {
        // Overrides only page-start logging. Because shouldOverrideUrlLoading keeps its default,
        // links open inside this WebView.
        final WebViewClient wvc = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                SLog.d("url", url);
            }
        };

        wbHelp.setWebViewClient(wvc);
        wbHelp.setWebChromeClient(new WebChromeClient());
        wbHelp.getSettings().setJavaScriptEnabled(true);
        wbHelp.getSettings().setAppCacheEnabled(false);

        wbHelp.loadUrl(wvParam);
    }

    @Override
    public void onTaskDone(String target){

    }


    @Override
    public void onChangingPage() {

    }


    @Override
    public void setSideMenuActive() {
        wvParam = getIntent().getStringExtra(BaseActivity.EXTRA_WV_PARAM);

        // Exact string match. Any other URL leaves the title and menu highlighting unchanged.
        if(wvParam.equals("https://wv.cloudapp.example/#page=faq")) {
            actionBar.setTitle(R.string.title_help);
            tvHelp.setBackgroundColor(getResources().getColor(R.color.side_menu_active_background));
            tvHelp.setTextColor(0xFFFFFFFF);
        } else if(wvParam.equals("https://wv.cloudapp.example/#page=contact")) {
            actionBar.setTitle(R.string.title_feedback);
            tvFeedback.setBackgroundColor(getResources().getColor(R.color.side_menu_active_background));
            tvFeedback.setTextColor(0xFFFFFFFF);
        }
    }
}
