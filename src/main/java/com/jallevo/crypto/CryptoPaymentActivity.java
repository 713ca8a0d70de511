/*
 * Loads the crypto payment URL into a WebView after setting an auth cookie from the stored access
 * token. A WebViewClient checks each navigation as it starts. A URL containing the success marker
 * sets RESULT_OK and finishes, and one starting with the fail page sets RESULT_CANCELED and
 * finishes. Back presses step through the WebView history first. initUI must run before
 * initMechanics, because both the client setup and the cookie step use the WebView field.
 */
package com.jallevo.crypto;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.constants.PCConstants;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.utils.ContentActions;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.SLog;

/**
 * Shows the crypto payment page in a web view and finishes with the payment result.
 */
public class CryptoPaymentActivity extends AppCompatActivity {

	private final static String TAG = CryptoPaymentActivity.class.getSimpleName();
	/**
	 * The success marker matches anywhere in a URL, while the fail address matches only as a
	 * prefix.
	 */
	final private String successLanding = "payment-success-mobile";
	final private String failLanding = "https://www.jallevo.com/plans.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_space);
		OSUtils.setTaskRecentsColor(this);

		initUI();
		initMechanics();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return ContentActions.Navigation.actUpAsBack(this, item);
	}

	private WebView wbCryptoSubscriptions;

	private void initWebViewClient() {
		WebViewClient wvc = new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				SLog.d(TAG, "OnPageStarted: " + url);
				// Checked when navigation starts, before the page loads. Success is tested first,
				// so a URL matching both counts as a success.
				if (url.contains(successLanding)) {
					Toast.makeText(BaseApplication.getInstance(), R.string.payment_success, Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					finish();
				} else if (url.startsWith(failLanding)) {
					Toast.makeText(BaseApplication.getInstance(), R.string.payment_fail, Toast.LENGTH_SHORT).show();
					setResult(RESULT_CANCELED);
					finish();
				}
			}
		};
		wbCryptoSubscriptions.setWebViewClient(wvc);
	}

	/**
	 * Sets a pcauth cookie for the URL and persists it, using flush on API 21+ and
	 * CookieSyncManager below that. It then enables JavaScript and zoom and loads the URL, so the
	 * cookie is in place for the first request.
	 */
	public void synCookies(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, "pcauth=" + DBHelper.getInstance().getAccessToken());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.flush();
		} else {
			CookieSyncManager.getInstance().sync();
		}

		SLog.i(TAG, "cookie set for: " + url);
		wbCryptoSubscriptions.getSettings().setBuiltInZoomControls(true);
		wbCryptoSubscriptions.getSettings().setJavaScriptEnabled(true);

		wbCryptoSubscriptions.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// With no WebView or no history left, back closes the activity without setting a result.
		if (wbCryptoSubscriptions != null && wbCryptoSubscriptions.canGoBack()) {
			SLog.d(TAG, "webview can go back");
			wbCryptoSubscriptions.goBack();
		} else {
			finish();
		}
	}

	public void initUI() {
		wbCryptoSubscriptions = (WebView) findViewById(R.id.wvBuySpace);
	}

	public void initMechanics() {
		// The client is attached before loadUrl, so the very first navigation is already checked.
		initWebViewClient();
		String url = PCConstants.buildCryptoPaymentUrl();
		synCookies(this, url);
	}

}
