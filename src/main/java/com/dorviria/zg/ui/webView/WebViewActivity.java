/*
 * Activity that shows a web page: openLink starts it with the url and title as extras, and init
 * puts the title in the title TextView and loads the url in a WebView with JavaScript on.
 */
package com.dorviria.zg.ui.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.common.viewholder.Res;

/**
 * 网页：显示链接的页面和标题
 */
public class WebViewActivity extends BaseFragmentActivity {

    /**
     * titleText and webView are never assigned in this class, so something must fill them before
     * init uses them.
     */
    @Res(R.id.web_view_title)
    private TextView titleText;
    @Res(R.id.web_view)
    private WebView webView;

    public static void openLink(Context context, String url, String title) {
        // Uses the page's own link and title as the share link and description.
        openLink(context, url, title, url, title);
    }

    /**
     * shareUrl、desc 为分享用的链接和描述，本页只显示网页
     */
    public static void openLink(Context context, String url, String title, String shareUrl, String desc) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The keys "url" and "title" must match those read in init.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleText.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 返回
     */
    public void back(View view) {
        // The View argument is unused; the method only closes the page.
        finish();
    }
}
