/*
 * Runs the second step of password recovery. It reads the mobile and code extras passed by
 * ForgetPassword1Activity, asks for the new password twice and sends it to the server together
 * with them. Both fields must be non-empty and equal before any request goes out. On success it
 * closes the login screen, the first recovery screen and itself through their static instance
 * handles, then starts LoginActivity. On failure it shows the server's message.
 */
package com.dorviria.zg.activity.forgetPwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.request.ForgotPassword3Request;
import com.dorviria.zg.ui.MyEditText;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

public class ForgetPassword2Activity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String mobile;
	private String code;
	@Res(R.id.account_forgotpass_set_password)
	private MyEditText passwordET;
	@Res(R.id.account_forgotpass_set_password2)
	private MyEditText password2ET;
	@Res(R.id.account_forgotpass_set_confirm_btn)
	private Button confirmBtn;
	public ForgetPassword2Activity instance;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_forget_password_2;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		instance = this;
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");

		confirmBtn.setOnClickListener(this);
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == confirmBtn) {
			String newPassword = passwordET.getText().toString();
			String confirmPassword = password2ET.getText().toString();
			if (FormatUtil.isEmpty(newPassword)
					|| FormatUtil.isEmpty(confirmPassword)) {
				ToastUtils.show(this, "输入不能为空");
			} else if (!newPassword.equals(confirmPassword)) {
				ToastUtils.show(this, "密码两次输入不一样");
			} else {

				ForgotPassword3Request request = new ForgotPassword3Request(
						mobile, code, "mobile", newPassword);

				addRequest(request, new APIDelegate<JSONDeserializable>() {

					@Override
					public void onResponse(APIResponse<JSONDeserializable> response) {
						if (response.isSuccess()) {
							ToastUtils.show(ForgetPassword2Activity.this,
									"重新密码设置成功");
							// Both static handles are dereferenced directly. This path therefore
							// requires that LoginActivity and ForgetPassword1Activity were created
							// earlier in this task.
							LoginActivity.instance.finish();
							ForgetPassword1Activity.instance.finish();

							ForgetPassword2Activity.this.finish();
							Intent intent = new Intent(
									ForgetPassword2Activity.this,
									LoginActivity.class);
							// CLEAR_TOP brings an existing LoginActivity to the front and removes
							// any activities above it in the stack.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						} else {
							ToastUtils.show(ForgetPassword2Activity.this, response.getMessage());
						}
					}
				});
			}
		}
	}

}
