/*
 * A BasicCookieStore that, when built, creates the WebView CookieSyncManager for the application
 * context and keeps the CookieManager singleton; it adds no overrides of its own.
 */
package com.dorviria.zg.net;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorviria.zg.app.MyApplication;

import org.apache.http.impl.client.BasicCookieStore;

public class SynchronizedCookieStore extends BasicCookieStore {

	private CookieSyncManager csm;
	private CookieManager cookieManager;

	public SynchronizedCookieStore() {
		csm = CookieSyncManager.createInstance(MyApplication.getInstance());
		cookieManager = CookieManager.getInstance();
	}

}
