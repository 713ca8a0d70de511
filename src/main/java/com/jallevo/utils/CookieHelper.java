package com.jallevo.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.jallevo.library.utils.SLog;

public class CookieHelper {
	private static final String TAG = CookieHelper.class.getSimpleName();

	/**
	 * Sends the token as the pcauth cookie for baseUrl.
	 */
	public void setTokenCookie(Context ctx, String baseUrl, String token) {
		String cookie = "pcauth=" + token;
		setCookie(ctx, baseUrl, cookie);
	}

	public void setCookie(Context ctx, String url, String cookie) {
		CookieManager cm = CookieManager.getInstance();
		String pcAuthCookie = cm.getCookie(url);
		// Skips the write when this exact name=value text already appears in the URL's cookies;
		// with no cookies for the URL yet (null) it is written.
		if (pcAuthCookie == null || !pcAuthCookie.contains(cookie)) {
			CookieSyncManager.createInstance(ctx);
			cm.setAcceptCookie(true);
			cm.setCookie(url, cookie);
			// From Lollipop on, flush() persists the store; older releases sync through
			// CookieSyncManager, which needs createInstance() before getInstance().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				cm.flush();
			}
			else {
				CookieSyncManager.getInstance().sync();
			}
		}
		SLog.i(TAG, "cookie: " + (cm.getCookie(url) != null ? "present" : "none"));
	}


}
