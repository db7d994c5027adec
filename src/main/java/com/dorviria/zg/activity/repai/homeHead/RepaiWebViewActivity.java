/*
 * Shows the page named by the "url" intent extra in a WebView, with a title bar, back and close
 * controls, and a pull-to-refresh wrapper that starts disabled. init runs initView, getIntentData,
 * loadWeb and allListener in that order, so the load begins before the WebView clients are
 * attached. Each page title is pushed onto mList and popped on back navigation, so the title bar
 * can show the previous page's title again. When a page finishes, a script asks it for item info
 * and returns that through the "repai" JavaScript interface, which parses it into webBean on a new
 * thread. Taps on item links open RePaiProductDetailActivity with the item id cut from the URL.
 */
package com.dorviria.zg.activity.repai.homeHead;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.repai.detail.RePaiProductDetailActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaiWebViewActivity extends BaseFragmentActivity {

    @Res(R.id.imageBack)
    private LinearLayout imageBack;
    @Res(R.id.progressBar1)
    private ProgressBar progressBar1;
    @Res(R.id.webView)
    private WebView web;
    @Res(R.id.swipe_refresh)
    private SwipeRefreshLayout swipeLayout;
    @Res(R.id.titleText)
    private TextView titleText;
    @Res(R.id.titleCancle)
    private TextView titleCancle;
    @Res(R.id.buttonLayout)
    private LinearLayout buttonLayout;
    @Res(R.id.titleLayout)
    private LinearLayout titleLayout;

    /**
     * Read from the "url" extra and passed straight to loadUrl; it is null when the extra is
     * absent.
     */
    private String urls;
    private String json;
    /**
     * Replaced with a fresh instance each time the page reports item info through
     * executeApp_bridge_item_info.
     */
    private WebBean webBean;
    /**
     * Titles in the order pages reported them; the last element is the current page's title. For
     * example, loading A and then B gives [A, B], and going back shows A and leaves [A].
     */
    private List<String> mList = new ArrayList<String>();
    private int tempInt = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repai_web;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        PushAgent.getInstance(getApplicationContext()).onAppStart();
        MyApplication.getInstance().addActivity(this);
        initView();
        getIntentData();
        loadWeb();
        allListener();
    }

    @SuppressLint("InlinedApi")
    private void initView() {

        // A pull reloads only while a network is connected. The spinner is stopped only in
        // onPageFinished.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isNetworkConnected(RepaiWebViewActivity.this)) {
                    web.reload();
                }
            }
        });
        // Disabled here, so the refresh listener fires only if something re-enables the layout.
        swipeLayout.setEnabled(false);
    }

    /**
     * 获取Intent给的数据
     */
    private void getIntentData() {
        urls = getIntent().getStringExtra("url");
    }

    /**
     * 加载webview
     */
    private void loadWeb(){
        MobclickAgent.updateOnlineConfig(this);
        web.setDrawingCacheEnabled(true);
        web.canGoBackOrForward(10);
        web.getSettings().setJavaScriptEnabled(true);
        // Registered under the name "repai", so page script reaches JSNotify as window.repai. The
        // script injected in onPageFinished depends on that name.
        web.addJavascriptInterface(new JSNotify(), "repai");
        // When offline, no page is loaded and the view stays blank.
        if(NetworkUtils.isNetworkConnected(RepaiWebViewActivity.this)){
            web.loadUrl(urls);

        }
        web.clearHistory();
    }

    /**
     * 各种监听
     */
    private void allListener(){
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(title != null && title.length() > 0){
                    titleText.setText(title);
                    mList.add(title);
                }
            }
        });

        web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 当点击事件结束后，通知父容器不再拦截事件。
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    swipeLayout.requestDisallowInterceptTouchEvent(false);
                } else {
                    // 否则禁止父容器拦截事件
                    swipeLayout.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // Hides the progress bar and ends any refresh spinner once loading completes.
                progressBar1.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                super.onPageFinished(view, url);
                // Calls the page's app_bridge_item_info() and passes its result to
                // executeApp_bridge_item_info. If the page has no such function, the script fails
                // inside the page and no callback arrives.
                view.loadUrl("javascript:window.repai.executeApp_bridge_item_info(app_bridge_item_info());");
                // Rechecked after every load, so the close button shows only when there is history
                // to go back through.
                judgeCancle();
                // The buy buttons appear only on item view pages, over either http or https.
                if (url.contains("http://m.repai.com/item/view/id") || url.contains("https://m.repai.com/item/view/id")) {
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar1.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself. A URL containing
                // the bridge scheme keeps true and is dropped.
                boolean result = true;
                // Decodes twice to undo double encoding, so "%252F" becomes "%2F" and then "/".
                // The one-argument decode uses the platform default charset.
                String next = URLDecoder.decode(URLDecoder.decode(url));
                if (next.indexOf("repai://app_bridge_item_info") < 0) {
                    if (next.indexOf("http://m.repai.com/item/view/") >= 0 || next.indexOf("https://m.repai.com/item/view/") >= 0) {
                        String idPrefix = next.startsWith("https://") ? "https://m.repai.com/item/view/id/" : "http://m.repai.com/item/view/id/";
                        if (next.length() > idPrefix.length() + "/?target=present".length()) {
                            String itemId = next.substring(idPrefix.length(), next.length() - "/?target=present".length());
                            Intent intent = new Intent(RepaiWebViewActivity.this, RePaiProductDetailActivity.class);
                            intent.putExtra("id", itemId);
                            intent.putExtra("url", next);
                            RepaiWebViewActivity.this.startActivity(intent);
                        } else {
                            // A URL too short to hold an id is left for the WebView to load
                            // itself.
                            result = false;
                        }
                    } else {
                        // The default WebViewClient returns false here, so all other URLs load
                        // inside this WebView.
                        result = super.shouldOverrideUrlLoading(view, url);
                    }
                }
                return result;
            }
        });

//        手动点击返回键监听
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back a page only when both the title stack and the WebView history allow
                // it. Otherwise the activity closes with the slide-up animation.
                if (mList.size() > 1) {
                    if (web.canGoBack()) {
                        String title = mList.get(mList.size() - 2).toString();
                        titleText.setText(title);
                        mList.remove(mList.size() - 1);
                        web.goBack();
                    } else {
                        RepaiWebViewActivity.this.finish();
                        RepaiWebViewActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                } else {
                    RepaiWebViewActivity.this.finish();
                    RepaiWebViewActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
        });

        titleCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepaiWebViewActivity.this.finish();
                RepaiWebViewActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
    }

    /**
     * Shows the close button only when the WebView has history to go back through.
     */
    private void judgeCancle() {
        if(web.canGoBack()) {
            titleCancle.setVisibility(View.VISIBLE);
        }else{
            titleCancle.setVisibility(View.GONE);
        }
    }

//    实体手机按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key. All other keys return false without reaching super. With
        // history but only one stored title it closes with the animation; without history it
        // closes with no custom animation.
        boolean result = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
            if(mList.size() > 1){
                String title = mList.get(mList.size() - 2).toString();
                titleText.setText(title);
                mList.remove(mList.size() - 1);
                web.goBack();
            }else{
                RepaiWebViewActivity.this.finish();
                RepaiWebViewActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
            result = true;
        }else if((keyCode == KeyEvent.KEYCODE_BACK) && !web.canGoBack()){
            this.finish();
            result = true;
        }
        return result;
    }

    /**
     * 提供给页面JS调用的接口。
     */
    public class JSNotify {

        @JavascriptInterface
        public void executeApp_bridge_item_info(final String jsonString) {
            // JavaScript interface calls arrive on a WebView background thread, not the UI thread.
            // Null and empty strings are ignored. A parse failure is only printed, and webBean
            // keeps its previous value.
            if (jsonString != null && !jsonString.equals("")) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            if (!FormatUtil.isEmpty(jsonString)) {
                                JSONObject jobj = new JSONObject(jsonString);
                                webBean = new WebBean();
                                webBean.deserialize(jobj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        @JavascriptInterface
        public void getJson(String json) {
            // Stores the raw string that the page passes in.
            RepaiWebViewActivity.this.json = json;

            if(FormatUtil.isEmpty(RepaiWebViewActivity.this.json)) {

            }
        }

    }

}
