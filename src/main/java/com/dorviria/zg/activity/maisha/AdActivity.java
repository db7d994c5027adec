/*
 * Displays the web page from the intent's "link" extra with JavaScript on, under the title from
 * the "title" extra. The default WebViewClient keeps followed links inside this WebView.
 * back(View) has the signature of a click handler and closes the page.
 */
package com.dorviria.zg.activity.maisha;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.common.viewholder.Res;

/**
 * 商城页面：显示 extra "link" 的网页，标题为 extra "title"
 */
public class AdActivity extends BaseFragmentActivity {

    @Res(R.id.ad_title)
    private TextView titleText;
    @Res(R.id.ad_webView)
    private WebView webView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ad;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleText.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }
}
