/*
 * Keeps one Volley request queue and image loader for the app, bound to the application context
 * and rebuilt if that context changes. Volley passes each URL through rewrite(), and the direct
 * HttpURLConnection helpers call it too, so one saved server setting redirects all traffic. add()
 * sets a request's delegate before queuing it.
 */
package com.dorviria.zg.net.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.MImageCache;
import com.dorviria.zg.net.JSONDeserializable;

/**
 * 全局请求队列. 设置 "settings" 中的 "server" (如 http://127.0.0.1:8080) 后, 所有请求的协议和主机都换成它
 */
public class APIQueue {

    public static final String SETTINGS = "settings";
    public static final String SERVER = "server";

    private static APIQueue instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private APIQueue(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));
        imageLoader = new ImageLoader(requestQueue, MImageCache.getInstance());
    }

    public static synchronized APIQueue getInstance() {
        Context app = MyApplication.getInstance().getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                // The old queue is stopped before it is replaced, so its dispatcher threads do not
                // keep running.
                instance.requestQueue.stop();
            }
            instance = new APIQueue(app);
        }
        return instance;
    }

    /** 按设置替换 url 的协议和主机 */
    public static String rewrite(String url) {
        String server = MyApplication.getInstance().getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
                .getString(SERVER, "");
        int i = url.indexOf("://");
        if (server.isEmpty() || i < 0) {
            return url;
        }
        int path = url.indexOf('/', i + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** 发送请求, 结果交给 delegate */
    public <T extends JSONDeserializable> void add(APIRequest<T> request, APIDelegate<T> delegate) {
        request.setDelegate(delegate);
        requestQueue.add(request);
    }
}
