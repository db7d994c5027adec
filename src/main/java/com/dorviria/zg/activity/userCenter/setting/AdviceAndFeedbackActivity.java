/*
 * Feedback screen. Tapping submit trims the text, rejects empty input with a toast, and otherwise
 * posts it with the token while a loading dialog shows. A success shows a toast and closes the
 * page. A failure shows the server's message and keeps the text so the user can retry.
 */
package com.dorviria.zg.activity.userCenter.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request.Method;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.ToastUtils;

/**
 * 意见反馈: 把输入的意见提交到服务器
 */
public class AdviceAndFeedbackActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Res(R.id.feedback_content)
	private EditText contentET;
	@Res(R.id.feedback_submit)
	private Button submitBtn;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_advice_and_feedback;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		submitBtn.setOnClickListener(this);
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		String content = contentET.getText().toString().trim();
		// The check runs after trimming, so input of only spaces or line breaks counts as empty.
		if (content.length() == 0) {
			ToastUtils.show(this, getString(R.string.feedback_empty));
			return;
		}
		showLoadingDialog();
		addRequest(new FeedbackRequest(content), new APIDelegate<JSONDeserializable>() {
			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				// The dialog is hidden before either branch, so it does not stay up on a failed
				// submit.
				hideLoadingDialog();
				if (response.isSuccess()) {
					ToastUtils.show(AdviceAndFeedbackActivity.this, getString(R.string.feedback_success));
					finish();
				} else {
					ToastUtils.show(AdviceAndFeedbackActivity.this, response.getMessage());
				}
			}
		});
	}

	/**
	 * POST request carrying the token and the trimmed feedback text.
	 */
	class FeedbackRequest extends APISimpleRequest {
		public static final String API = "https://open.shop.example/oauth/member_feedback";

		public FeedbackRequest(String content) {
			super(API);
			addParameter("token", MyApplication.getTokenString());
			addParameter("content", content);
		}

		@Override
		public int getMethod() {
			return Method.POST;
		}
	}
}
