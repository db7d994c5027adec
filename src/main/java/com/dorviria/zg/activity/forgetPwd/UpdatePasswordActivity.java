/*
 * Changes a password while the user is logged in. On confirm it reads the old password, the new
 * one and its confirmation, checks them locally and sends an UpdatePasswordRequest. All three
 * fields must be non-empty and the two new entries must match before any request is made. A
 * success response shows a toast and closes the screen. Any other response gets no handling in
 * this delegate.
 */
package com.dorviria.zg.activity.forgetPwd;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.request.UpdatePasswordRequest;
import com.dorviria.zg.ui.MyEditText;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

public class UpdatePasswordActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	@Res(R.id.account_trans_change_old_password)
	private MyEditText oldpasswordET;
	@Res(R.id.account_trans_change_new_password)
	private MyEditText newpasswordET;
	@Res(R.id.account_trans_change_confirm_password)
	private MyEditText confirmpasswordET;
	@Res(R.id.account_trans_change_confirm_btn)
	private Button confirmBtn;
	@Res(R.id.top_bar_back)
	private LinearLayout back;
	public UpdatePasswordActivity instance;
	String phoneNumber;
	String code;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_update_password;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		instance = this;
		confirmBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		if (v == confirmBtn) {
			String oldPassword = oldpasswordET.getText().toString();
			String newPassword = newpasswordET.getText().toString();
			String confirmPassword = confirmpasswordET.getText().toString();
			// Emptiness is checked before equality. A form with all fields empty therefore gets
			// the empty-input toast rather than the mismatch one.
			if (FormatUtil.isEmpty(oldPassword)
					|| FormatUtil.isEmpty(newPassword)
					|| FormatUtil.isEmpty(confirmPassword)) {
				ToastUtils.show(this, "输入不能为空");
			} else if (!newPassword.equals(confirmPassword)) {
				ToastUtils.show(this, "新密码两次输入不一致");
			} else {

				// Only the old and new passwords go to the server. The confirmation field is used
				// purely for the local match check.
				UpdatePasswordRequest request = new UpdatePasswordRequest(
						oldPassword, newPassword);
				addRequest(request, new APIDelegate<JSONDeserializable>() {

					@Override
					public void onResponse(
							APIResponse<JSONDeserializable> response) {
						if (response.isSuccess()) {
							ToastUtils.show(UpdatePasswordActivity.this, "交易密码更新成功");
							UpdatePasswordActivity.this.finish();
							Log.d("========", "跳转设置界面");


						}

					}
				});
			}
		}
		// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

}
