/*
 * Calls API endpoints over HttpURLConnection, either on a fixed thread pool with the outcome
 * posted to a Handler, or on the caller's thread with a yes/no result. Each URL first goes through
 * APIQueue.rewrite, so a configured server replaces the host. The pool keeps running until
 * close().
 */
package com.dorviria.zg.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.util.FormatUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口请求: executeGet 异步, 结果交给 handler (what 200 时 obj 为返回内容, 否则为错误提示); executeDo 同步
 */
public class HttpRequesterNew {

	private static final String API = "https://api.dorviria.example/oauth/";

	private final Context context;
	private final ExecutorService executor;
	private final Handler handler;

	public HttpRequesterNew(Context context, int threadCount, Handler handler) {
		this.context = context;
		this.executor = Executors.newFixedThreadPool(threadCount);
		this.handler = handler;
	}

	public String HttpURLEncode(String apiName, HashMap<String, String> parameters) {
		return API + apiName + FormatUtil.createParameterUrl(parameters);
	}

	public void executeGet(final String url) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(APIQueue.rewrite(url)).openConnection();
					// what holds the HTTP status: 200 brings the body as obj, any other status
					// brings the text from ErrorHelper, and -1 marks a connection failure.
					msg.what = conn.getResponseCode();
					msg.obj = msg.what == 200 ? RequestUtils.read(conn.getInputStream())
							: ErrorHelper.getMessage(null, context);
					conn.disconnect();
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = context.getString(com.dorviria.zg.R.string.error_no_internet_connectivity);
				}
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * 同步请求, 返回是否成功 (errorcode 为 200)
	 */
	public boolean executeDo(String url, boolean isPost) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(APIQueue.rewrite(url)).openConnection();
			conn.setRequestMethod(isPost ? "POST" : "GET");
			boolean ok = conn.getResponseCode() == 200
					&& new JSONObject(RequestUtils.read(conn.getInputStream())).optInt("errorcode") == 200;
			conn.disconnect();
			return ok;
		} catch (Exception e) {
			return false;
		}
	}

	public void close() {
		// shutdownNow interrupts running tasks and drops queued ones, so their messages may never
		// reach the handler.
		executor.shutdownNow();
	}
}
