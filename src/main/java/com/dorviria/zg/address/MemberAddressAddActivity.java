/*
 * Form for a new shipping address. Saving sends the fields as a GET request; on success it shows a
 * toast, sets RESULT_OK and closes, and on failure it shows the server message and stays open. The
 * request is built at tap time, so it carries whatever the fields hold at that moment. A loading
 * dialog covers the request and is hidden on any response.
 */
package com.dorviria.zg.address;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

/**
 * 新增收货地址
 */
public class MemberAddressAddActivity extends BaseFragmentActivity {

	@Res(R.id.address_add_name)
	private EditText address_add_name;

	@Res(R.id.address_add_mobile)
	private EditText address_add_mobile;

	@Res(R.id.address_add_area)
	private EditText address_add_area;

	@Res(R.id.address_add_address)
	private EditText address_add_address;

	@Res(R.id.address_add_default)
	private CheckBox address_add_default;

	@Res(R.id.address_add_save)
	private TextView address_add_save;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_member_address_add;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		address_add_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingDialog();
				addRequest(new AddAddressRequest(), new APIDelegate<JSONDeserializable>() {
					@Override
					public void onResponse(APIResponse<JSONDeserializable> response) {
						// Hidden before the result is checked, so the dialog also closes on
						// failure; a null response closes it without any message.
						hideLoadingDialog();
						if (response != null && response.isSuccess()) {
							ToastUtils.show(MemberAddressAddActivity.this, "地址已保存");
							// MemberAddressActivity starts this screen with plain startActivity
							// and refreshes in onResume, so this result code only matters to a
							// caller that starts it for a result.
							setResult(RESULT_OK);
							finish();
						} else if (response != null) {
							ToastUtils.show(MemberAddressAddActivity.this, response.getMessage());
						}
					}
				});
			}
		});
	}

	public void back(View v) {
		finish();
	}

	/**
	 * An inner class so its constructor can read the activity's injected form fields; it must be
	 * built only after init, once those fields are set.
	 */
	class AddAddressRequest extends APISimpleRequest {
		public static final String API = "https://api.shop.example/oauth/member_address_add";

		public AddAddressRequest() {
			super(API);
			addParameter("token", MyApplication.getTokenString());
			// Values are trimmed, and empty strings are sent as they are; any rejection comes back
			// as the response message shown to the user.
			addParameter("name", address_add_name.getText().toString().trim());
			addParameter("mobile", address_add_mobile.getText().toString().trim());
			addParameter("area", address_add_area.getText().toString().trim());
			addParameter("address", address_add_address.getText().toString().trim());
			// The checkbox is sent as 1 when checked and 0 otherwise.
			addParameter("default", address_add_default.isChecked() ? 1 : 0);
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
