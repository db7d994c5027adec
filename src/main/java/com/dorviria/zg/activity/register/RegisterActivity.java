/*
 * Registration screen. Tapping the register button reads the phone and password fields, rejects
 * empty input with a toast, and otherwise posts a RegisterRequest with the token, username and
 * password. On success it shows a toast, returns RESULT_OK and closes, so the caller can react. On
 * failure it shows the server's message and stays open.
 */
package com.dorviria.zg.activity.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.ui.MyEditText;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

/**
 * 注册: 手机号和密码, 成功后回到登录页
 */
public class RegisterActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	@Res(R.id.register_phone)
	private MyEditText phoneET;
	@Res(R.id.register_password)
	private MyEditText passwordET;
	@Res(R.id.register_btn)
	private Button registerBtn;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_register;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The activity is the click listener, and onClick acts only when the view is registerBtn.
		registerBtn.setOnClickListener(this);
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == registerBtn) {
			String phone = phoneET.getText().toString();
			String password = passwordET.getText().toString();
			// Both fields must be non-empty before any request is sent; the text is not trimmed,
			// so a space-only password passes this check.
			if (FormatUtil.isEmpty(phone) || FormatUtil.isEmpty(password)) {
				ToastUtils.show(this, "输入不能为空");
			} else {
				addRequest(new RegisterRequest(phone, password),
						new APIDelegate<JSONDeserializable>() {

							@Override
							public void onResponse(
									APIResponse<JSONDeserializable> response) {
								// On success RESULT_OK is set before finish so the calling screen
								// can tell that registration succeeded.
								if (response.isSuccess()) {
									ToastUtils.show(RegisterActivity.this, "注册成功");
									setResult(Activity.RESULT_OK);
									finish();
								} else {
									// The user stays on the screen with the inputs intact, so they
									// can correct them and retry.
									ToastUtils.show(RegisterActivity.this,
											response.getMessage());
								}
							}
						});
			}
		}
	}

	/**
	 * POST request carrying the token plus the phone number under the "username" key and the
	 * password.
	 */
	class RegisterRequest extends APISimpleRequest {

		private static final String API = "https://open.login-service.example/oauth/register";

		public RegisterRequest(String username, String password) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.USERNAME, username);
			addParameter(Params.PASSWORD, password);
			if (getMethod() == Request.Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Request.Method.POST;
		}

		/**
		 * Parameter key names used by RegisterRequest.
		 */
		public final class Params {
			public static final String TOKEN = "token";
			public static final String USERNAME = "username";
			public static final String PASSWORD = "password";
		}
	}
}
