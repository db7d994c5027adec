/*
 * Profile editor. init fills the fields from a PersonBean passed in the Intent, if present, then
 * fetches member_profile from the server. A successful reply overwrites those fields and also
 * fills realname and idcard. save sends every field, trimmed, to member_profile_edit. A successful
 * save returns RESULT_OK and closes; a failure shows the server's message. The two requests share
 * ProfileRequest, which adds the token and builds a GET URL from an endpoint name.
 */
package com.dorviria.zg.activity.userCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.model.PersonBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料：昵称、性别、生日，以及购买海淘商品所需的真实姓名和身份证号
 */
public class EditProfileActivity extends BaseFragmentActivity {

	@Res(R.id.edit_profile_mobile)
	private TextView edit_profile_mobile;

	@Res(R.id.edit_profile_nickname)
	private EditText edit_profile_nickname;

	@Res(R.id.edit_profile_male)
	private RadioButton edit_profile_male;

	@Res(R.id.edit_profile_female)
	private RadioButton edit_profile_female;

	@Res(R.id.edit_profile_birthday)
	private EditText edit_profile_birthday;

	@Res(R.id.edit_profile_realname)
	private EditText edit_profile_realname;

	@Res(R.id.edit_profile_idcard)
	private EditText edit_profile_idcard;

	@Res(R.id.edit_profile_save)
	private TextView edit_profile_save;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_edit_profile;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The Intent copy fills the screen at once, before the network reply. It carries no
		// realname or idcard, so those stay empty until the server responds.
		PersonBean person = (PersonBean) getIntent().getSerializableExtra("person");
		if (person != null) {
			show(person.getMobile(), person.getNickname(), person.getGender(), person.getBirthday());
		}
		// This reply replaces whatever the Intent supplied, so the server's values win whenever
		// the request succeeds.
		addRequest(new ProfileRequest("member_profile"), new APIDelegate<JSONDeserializable>() {
			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				if (response != null && response.isSuccess()) {
					try {
						JSONObject json = response.getJSONContent();
						// The catch below compiles only because getJSONContent or
						// JSONHelper.optString declares JSONException. If one is thrown, the
						// fields already set keep their new values and the rest keep their old
						// ones.
						show(JSONHelper.optString(json, "mobile"), JSONHelper.optString(json, "nickname"),
								JSONHelper.optString(json, "gender"), JSONHelper.optString(json, "birthday"));
						edit_profile_realname.setText(JSONHelper.optString(json, "realname"));
						edit_profile_idcard.setText(JSONHelper.optString(json, "idcard"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		edit_profile_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * gender "1" checks male and "2" checks female; any other value, null included, leaves both
	 * unchecked.
	 */
	private void show(String mobile, String nickname, String gender, String birthday) {
		edit_profile_mobile.setText(mobile);
		edit_profile_nickname.setText(nickname);
		edit_profile_male.setChecked("1".equals(gender));
		edit_profile_female.setChecked("2".equals(gender));
		edit_profile_birthday.setText(birthday);
	}

	private void save() {
		ProfileRequest request = new ProfileRequest("member_profile_edit");
		request.addParameter("nickname", edit_profile_nickname.getText().toString().trim());
		// This is the reverse of show: male gives "1", female gives "2", and neither checked gives
		// "0".
		request.addParameter("gender", edit_profile_male.isChecked() ? "1" : edit_profile_female.isChecked() ? "2" : "0");
		request.addParameter("birthday", edit_profile_birthday.getText().toString().trim());
		request.addParameter("realname", edit_profile_realname.getText().toString().trim());
		request.addParameter("idcard", edit_profile_idcard.getText().toString().trim());
		// The constructor built the GET URL with only the token, so it is rebuilt here after the
		// new parameters are added; otherwise the edits would not reach the server.
		request.setUrl(ProfileRequest.API + "member_profile_edit" + FormatUtil.createParameterUrl(request.getParameters()));
		showLoadingDialog();
		addRequest(request, new APIDelegate<JSONDeserializable>() {
			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				hideLoadingDialog();
				if (response != null && response.isSuccess()) {
					ToastUtils.show(EditProfileActivity.this, "保存成功");
					setResult(RESULT_OK);
					finish();
				} else if (response != null) {
					ToastUtils.show(EditProfileActivity.this, response.getMessage());
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}

	/**
	 * The base URL plus an endpoint name, such as member_profile, gives the request URL.
	 */
	static class ProfileRequest extends APISimpleRequest {
		public static final String API = "https://open.shop.example/oauth/";

		public ProfileRequest(String name) {
			super(API + name);
			addParameter("token", MyApplication.getTokenString());
			// getMethod returns GET, so the URL is built from the parameters present now, which is
			// only the token. Callers that add more must call setUrl again, as save does.
			if (getMethod() == Method.GET) {
				setUrl(API + name + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
}
