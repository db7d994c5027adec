/*
 * Loads one deal activity by the intent extra "id", showing its title in a TextView and its HTML
 * content in a WebView. init enables JavaScript, sets a plain WebViewClient, shows the loading
 * dialog and sends a GET request with the token and id. On success with a parsed object the page
 * is rendered from the returned HTML string. Otherwise the response message is shown as a toast.
 */
package com.dorviria.zg.activity.home.juyouhui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.model.JyhInfoEntity;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

/**
 * 聚优惠活动页: 显示 extra "id" 所指活动的标题和页面内容
 */
@SuppressLint("SetJavaScriptEnabled")
public class JyhDetailWebActivity extends BaseFragmentActivity {

	@Res(R.id.jyh_web_title)
	private TextView titleView;
	@Res(R.id.jyh_web_view)
	private WebView webView;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_jyh_detail_web;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		webView.getSettings().setJavaScriptEnabled(true);
		// A default WebViewClient makes the WebView load followed links itself instead of handing
		// them to another app.
		webView.setWebViewClient(new WebViewClient());
		showLoadingDialog();
		addRequest(new GetJyhInfoRequest(getIntent().getStringExtra("id")), new APIDelegate<JyhInfoEntity>() {
			@Override
			public void onResponse(APIResponse<JyhInfoEntity> response) {
				hideLoadingDialog();
				// A successful response can still carry no parsed object; that case falls through
				// to the message toast.
				if (response.isSuccess() && response.getContentObject() != null) {
					titleView.setText(response.getContentObject().getTitle());
					// The content is an HTML string rather than a URL and is loaded with UTF-8
					// encoding.
					webView.loadDataWithBaseURL(null, response.getContentObject().getContent(), "text/html", "utf-8", null);
				} else {
					ToastUtils.show(JyhDetailWebActivity.this, response.getMessage());
				}
			}
		});
	}

	public void back(View view) {
		finish();
	}

	class GetJyhInfoRequest extends APIRequest<JyhInfoEntity> {
		private static final String API = "https://open.deals.example/oauth/jyh_info";

		public GetJyhInfoRequest(String id) {
			super(API, JyhInfoEntity.class);
			addParameter("token", MyApplication.getTokenString());
			addParameter("id", id);
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
}
