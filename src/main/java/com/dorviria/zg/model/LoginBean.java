/*
 * Holds the user id and auth key from a login response, both read as strings by deserialize;
 * nothing in this class stores or sends them anywhere.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录结果：oauth/login 与 oauth/third_login 返回的 data。
 */
public class LoginBean implements JSONDeserializable {
	private String uid;
	private String authkey;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		uid = JSONHelper.optString(o, "uid");
		authkey = JSONHelper.optString(o, "authkey");
	}

	public String getUid() {
		return uid;
	}

	public String getAuthkey() {
		return authkey;
	}
}
