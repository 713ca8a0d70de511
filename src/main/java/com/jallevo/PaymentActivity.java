/*
 * Shows the account payment web page in a WebView and closes itself according to where navigation
 * leads. By default the page URL is built from the stored access token. A URL passed in the
 * customURL extra is loaded instead, with the token appended only when its host and scheme match
 * the payments page. Each page start is matched against success, failure and invite markers. In
 * the invite case an invite link is fetched through the API connector and offered for sharing
 * before the screen closes.
 */
package com.jallevo;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jallevo.abstraction.networking.tasks.invite.InviteResponseHandlerTask;
import com.jallevo.constants.PCConstants;
import com.jallevo.library.BaseApplication;
import com.jallevo.library.database.DBHelper;
import com.jallevo.library.model.PCUser;
import com.jallevo.library.networking.ResultHandler;
import com.jallevo.library.networking.api.PCApiConnector;
import com.jallevo.library.utils.OSUtils;
import com.jallevo.library.utils.SLog;
import com.jallevo.library.utils.SettingsUtils;
import com.jallevo.library.utils.ToolBarUtils;
import com.jallevo.utils.IntentUtils;
import com.jallevo.utils.TrackingUtils;

public class PaymentActivity extends AppCompatActivity
{

	public static final String extraCustomUrl = "customURL";

	/**
	 * Matched as a substring anywhere in the URL.
	 */
	private final String successLanding = "payment-success-mobile";
	/**
	 * Matched only as a prefix of the URL.
	 */
	private final String failLanding = "https://www.cloudstore.example/plans.html";
	/**
	 * Matched as a substring, so it can appear in the query part of the URL.
	 */
	private final String inviteLanding = "page=uinvite";

	private DBHelper DB_Link;
	private PCApiConnector APIConnector;

	private WebView wbHelp;

	private String customUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_activity_layout);
		
		TrackingUtils.sendScreen("PaymentActivity",savedInstanceState);

		customUrl = getIntent().getStringExtra(extraCustomUrl);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

		ToolBarUtils.setupActionBar(getSupportActionBar());
		getSupportActionBar().setTitle(R.string.label_getSpace);

		DB_Link = DBHelper.getInstance();
		APIConnector = PCApiConnector.getInstance(BaseApplication.getInstance());

		initUI();
		initMechanics();
		
		OSUtils.setTaskRecentsColor(this);
		
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning true without inflating any items shows an empty menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The Up arrow closes the screen instead of stepping back through the web history.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}

	public void initUI()
	{
		wbHelp = (WebView) findViewById(R.id.wvBuySpace);
	}

	public void initMechanics()
	{
		WebViewClient wvc = new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				Uri loggedUri = Uri.parse(url);
				SLog.d("url", loggedUri.getHost() + loggedUri.getPath());
				// The checks run in this order, so a URL that contains both the success and the
				// invite markers counts as a success.
				if (url.contains(successLanding))
				{
					Toast.makeText(PaymentActivity.this, R.string.payment_success, Toast.LENGTH_SHORT).show();
					finish();
				}
				else if (url.startsWith(failLanding))
				{
					Toast.makeText(PaymentActivity.this, R.string.payment_fail, Toast.LENGTH_SHORT).show();
					finish();
				}
				else if (url.contains(inviteLanding))
				{
					// The invite page is stopped from loading, and the invite is created through
					// the API instead.
					view.stopLoading();

					// The dialog is indeterminate and cancelable, and both result callbacks
					// dismiss it before going on.
					final ProgressDialog dlg = ProgressDialog.show(PaymentActivity.this, getString(R.string.creating_invite), getString(R.string.action_creating, ""), true, true);
					ResultHandler handler = new ResultHandler()
					{
						@Override
						public void onSuccess(Object data)
						{
							String link = (String) data;
							dlg.dismiss();

							PCUser user = DB_Link.getCachedUser();

							// Without a cached user the flag is skipped but the link is still
							// shared. The flag key is the user id followed by "inv_", for example
							// "42inv_" for user id 42.
							if (user != null)
							{
								final String userid = "" + user.userid;
								SettingsUtils.getSettings().edit().putBoolean(userid + "inv_", true).commit();
							}

							IntentUtils.shareLink(PaymentActivity.this, link, -1);
							finish();
						}

						@Override
						public void onFailure(Object data)
						{
							dlg.dismiss();
							Toast.makeText(PaymentActivity.this, R.string.error_creating_invite, Toast.LENGTH_SHORT).show();
							finish();
						}
					};

					// The task is authorised with the stored access token.
					InviteResponseHandlerTask task = new InviteResponseHandlerTask(PaymentActivity.this, handler, DB_Link.getAccessToken());
					APIConnector.execute(task);
				}
			}
		};
		wbHelp.setWebViewClient(wvc);

		wbHelp.setWebChromeClient(new WebChromeClient());
		wbHelp.getSettings().setJavaScriptEnabled(true);
		wbHelp.getSettings().setAppCacheEnabled(false);
		// With no custom URL, the payments page is built from the access token.
		if (customUrl == null)
		{
			String token = DB_Link.getAccessToken();
			String url = PCConstants.buildPaymentsUrl(token);
			SLog.d("URL", "payments url");
			wbHelp.loadUrl(url);
		}
		else
		{
			SLog.d("URL", customUrl);
			String token = DB_Link.getAccessToken();
			// "&authtoken=" and the token are added only when the custom URL shares host and
			// scheme with the payments URL; any other URL is loaded unchanged.
			if (isSameOrigin(customUrl, PCConstants.buildPaymentsUrl(token)))
			{
				wbHelp.loadUrl(customUrl + "&authtoken=" + token);
			}
			else
			{
				wbHelp.loadUrl(customUrl);
			}
		}

	}

	private static boolean isSameOrigin(String url, String referenceUrl)
	{
		Uri target = Uri.parse(url);
		Uri reference = Uri.parse(referenceUrl);
		String targetHost = target.getHost();
		String targetScheme = target.getScheme();
		return targetHost != null && targetScheme != null
				&& targetHost.equalsIgnoreCase(reference.getHost())
				&& targetScheme.equalsIgnoreCase(reference.getScheme());
	}

	@Override
	public void onBackPressed()
	{
		// Back steps through the WebView history first and leaves the activity only when there is
		// no page to return to.
		if (wbHelp.canGoBack())
		{
			SLog.d("CanGoBack", "webview can go back");
			wbHelp.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}
}
