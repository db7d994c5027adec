/*
 * Runs one GET on a new thread per call and reports the status and body back through a Handler.
 * read() turns a response stream into a UTF-8 string and is also used by HttpRequesterNew.
 */
package com.dorviria.zg.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.util.FormatUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 不经过 Volley 的 GET 请求: 结果以 Message 交给 handler, what 为 HTTP 状态码, obj 为返回内容
 */
public class RequestUtils {

	public static boolean isEmpty(String str) {
		return FormatUtil.isEmpty(str);
	}

	public static void doRequest(Context context, final String url, final Map<String, String> params,
			final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(
							APIQueue.rewrite(url + FormatUtil.createParameterUrl(params))).openConnection();
					// Both limits are 15 seconds; exceeding either throws, so the handler gets
					// what -1 and the exception text as obj.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					msg.what = conn.getResponseCode();
					msg.obj = read(conn.getInputStream());
					conn.disconnect();
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = e.toString();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Copies 4096-byte chunks until read reports the end of the stream, then closes the input
		// and decodes the whole body at once as UTF-8.
		for (int n; (n = in.read(b)) > 0; ) {
			out.write(b, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}
}
