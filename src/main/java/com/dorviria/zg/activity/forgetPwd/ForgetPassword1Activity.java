/*
 * Runs the first step of password recovery. The user enters a phone number and asks for an SMS
 * code for it, then submits the code to be checked before moving on to ForgetPassword2Activity.
 * The phone number is read only when the code is requested, so phoneNumber stays null until the
 * verify button has been pressed. The Next path sends that stored number, not whatever the field
 * holds now. A successful check passes the number and code on as the mobile and code extras.
 */
package com.dorviria.zg.activity.forgetPwd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.RequestUtils;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.request.ForgotPassword1Request;
import com.dorviria.zg.net.api.request.ForgotPassword2Request;
import com.dorviria.zg.ui.MyEditText;
import com.dorviria.zg.ui.VerifyCodeButton;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.SmsContent;
import com.dorviria.zg.util.ToastUtils;

public class ForgetPassword1Activity extends BaseFragmentActivity implements
		View.OnClickListener {
	@Res(R.id.account_forgotpass_verifycode_btn)
	private VerifyCodeButton verifyCodeBtn;
	@Res(R.id.account_forgotpass_next_btn)
	private Button nextBtn;
	@Res(R.id.account_forgotpass_phone_input)
	private MyEditText phoneET;
	@Res(R.id.account_forgotpass_code_input)
	private MyEditText codeET;
	/**
	 * A static handle set in init so that ForgetPassword2Activity can close this screen after a
	 * successful reset. It points to the most recently created instance.
	 */
	public static ForgetPassword1Activity instance;
	String phoneNumber;
	String code;
	private SmsContent content;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_forget_password_1;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		instance = this;
		verifyCodeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);


		// Watches the SMS content provider so a received code can be filled into codeET; passing
		// true also covers per-message child URIs. onDestroy unregisters it.
		content = new SmsContent(this, new Handler(), codeET);
		Uri uri = Uri.parse("content://sms/");
		this.getContentResolver().registerContentObserver(uri, true, content);

	}

	@Override
	public void onClick(View v) {
		if (v == verifyCodeBtn) {
			callVerifyRegPhone();
		}

		if (v == nextBtn) {
			code = codeET.getText().toString();
			if (FormatUtil.isEmpty(code)) {
				ToastUtils.show(this, "验证码不能为空");
			} else {
				// An empty code gets only a toast. Otherwise the server checks the pair of stored
				// number and code, and this delegate acts only on a success response by opening
				// the next step. Any other result leaves the screen unchanged.
				addRequest(new ForgotPassword2Request(phoneNumber, code),
						new APIDelegate<JSONDeserializable>() {

							@Override
							public void onResponse(
									APIResponse<JSONDeserializable> response) {
								if (response.isSuccess()) {
									Intent intent = new Intent(
											ForgetPassword1Activity.this,
											ForgetPassword2Activity.class);
									intent.putExtra("mobile", phoneNumber);
									intent.putExtra("code", code);
									startActivity(intent);
								}

							}
						});
			}
		}
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(content);
		super.onDestroy();
	}

	private void callVerifyRegPhone() {
		phoneNumber = phoneET.getText().toString();
		APIDelegate<JSONDeserializable> delegate = new APIDelegate<JSONDeserializable>() {

			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {

				ForgetPassword1Activity.this.hideLoadingDialog();
				if (response.isSuccess()) {
					nextBtn.setClickable(true);
				}
			}
		};

		// An empty number gets only a toast: no countdown and no request. Otherwise the button's
		// msgSend runs and the loading dialog shows before the request is queued. The delegate
		// hides the dialog when a response arrives, whatever its outcome.
		if (RequestUtils.isEmpty(phoneNumber)) {
			ToastUtils.show(this, R.string.mobile_number_fill_in);
		} else {
			verifyCodeBtn.msgSend();
			showLoadingDialog();
			ForgotPassword1Request request = new ForgotPassword1Request(
					phoneNumber);
			addRequest(request, delegate);
		}

	}

	@Override
	public boolean requestFailed(APIResponse<?> response) {
		return super.requestFailed(response);
	}

}
