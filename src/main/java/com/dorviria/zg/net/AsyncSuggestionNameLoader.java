/*
 * Fetches search suggestions from Baidu's suggestion service on a fixed thread pool and hands them
 * to an Android Handler. getSuggestionName queues a worker, and the worker calls findSuggestioName
 * and posts the list in a Message bundle under "keys". The returned list always starts with the
 * query key, even when the request fails. close stops the pool.
 */
package com.dorviria.zg.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 百度的SuggestionName 加载<br>
 */
public class AsyncSuggestionNameLoader {

	private ExecutorService executorService;
	/**
	 * Lazily matches each double-quoted substring, quotes included, so every quoted token in the
	 * response text becomes one match.
	 */
	public static final String BAIDU_SUG_REG = "\"[\\s\\S]*?\"";
	/**
	 * @param threadNumbers
	 *            线程数量
	 */
	public AsyncSuggestionNameLoader(int threadNumbers) {
		// Only threadNumbers lookups run at once; further submissions wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(threadNumbers);
	}

	// ---------------------------------------异步下载线程---------------------------------------
	public class getSuggestionNameThread extends Thread {
		private String key;
		private Handler handler;
		public getSuggestionNameThread(Handler handler, String key) {
			super();
			this.key = key;
			this.handler = handler;
		}

		@Override
		public void run() {
			Message msg = new Message();
			Bundle data = new Bundle();
			// The blocking network call runs on the pool thread, so the handler's thread only
			// receives the finished list.
			ArrayList<String> keys = findSuggestioName(key);

			data.putStringArrayList("keys", keys);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 加载句柄
	 * 
	 * @param handler
	 */
	public void getSuggestionName(Handler handler, String key) {
		// The Thread object is used only as a Runnable; the pool calls its run() on a pool thread
		// and start() is never called.
		executorService.submit(new getSuggestionNameThread(handler,key));
	}
	
	/**
	 * 根据key 获取SuggestionName列表，列表第一项为当前key<br>
	 * 如果获取过程中发生任何错误或者没有获取到，返回当前key<br>
	 * @param key
	 * @return
	 */
	public ArrayList<String> findSuggestioName(String key){
		ArrayList<String> keys = new ArrayList<String>();
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet("http://unionsug.baidu.com//su?wd="+ URLEncoder.encode(key,"utf-8"));
			HttpResponse httpResponse = httpclient.execute(httpget);
			InputStream in = httpResponse.getEntity().getContent();
			// The query is encoded as UTF-8, but the reply is decoded as GBK.
			BufferedReader bufr = new BufferedReader(new InputStreamReader(in,"gbk"));
			String line = null;
			StringBuilder sb = new StringBuilder();

			try {
				while((line = bufr.readLine())!=null){
					// Joining the lines with spaces gives the regex a single string to scan.
					sb.append(line+" ");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			String baiduResult = sb.toString();
			Pattern pattern = Pattern.compile(BAIDU_SUG_REG);
			// 现在创建 matcher 对象
			Matcher m = pattern.matcher(baiduResult);
			// Adding the key before any match makes it the first element.
			keys.add(key);

			while (m.find()) {
				// Quotes are stripped and a token equal to the key is skipped, so for key "abc"
				// and tokens "abc","abcd" the result is ["abc","abcd"].
				if(!m.group().replace("\"", "").equals(key))
					keys.add(m.group().replace("\"", ""));
			}
		} catch (Exception e) {
			// A failure before the key was added leaves the list empty, so the key is added here;
			// after that point, the entries gathered so far are kept.
			if(keys.size()==0)
				keys.add(key);
		}
		
		return keys;

	}

	/**
	 * 调用方法来关闭
	 */
	public void close() {
		// Interrupts running tasks and drops queued ones; any later submit is rejected by the
		// executor.
		executorService.shutdownNow();
	}
}
