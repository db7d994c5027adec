/*
 * Holds four contact strings read from JSON keys named like the fields; values pass through
 * JSONHelper.optString and the getters and setters do not alter them.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactBean implements JSONDeserializable {
	private String phone;
	private String sina_weibo;
	private String qq_weibo;
	private String weixin;

	/**
	 * Appends Object.toString, which adds the class name and hash code, after the field values.
	 */
	@Override
	public String toString() {
		return "ContactBean [phone=" + phone + ", sina_weibo=" + sina_weibo
				+ ", qq_weibo=" + qq_weibo + ", weixin=" + weixin
				+ ", toString()=" + super.toString() + "]";
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSina_weibo() {
		return sina_weibo;
	}

	public void setSina_weibo(String sina_weibo) {
		this.sina_weibo = sina_weibo;
	}

	public String getQq_weibo() {
		return qq_weibo;
	}

	public void setQq_weibo(String qq_weibo) {
		this.qq_weibo = qq_weibo;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		phone = JSONHelper.optString(json,"phone");
		sina_weibo = JSONHelper.optString(json,"sina_weibo");
		qq_weibo = JSONHelper.optString(json,"qq_weibo");
		weixin = JSONHelper.optString(json,"weixin");
	}
}
