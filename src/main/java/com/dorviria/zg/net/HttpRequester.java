/*
 * Wraps one Apache DefaultHttpClient whose cookie store is replaced with a SynchronizedCookieStore
 * when the requester is built.
 */
package com.dorviria.zg.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 保持会话 cookie 的 HttpClient
 */
public class HttpRequester {

	private final Context context;
	private final DefaultHttpClient httpClient = new DefaultHttpClient();

	public HttpRequester(Context context) {
		this.context = context;
		httpClient.setCookieStore(new SynchronizedCookieStore());
	}
}
