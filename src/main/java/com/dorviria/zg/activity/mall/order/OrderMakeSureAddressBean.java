/*
 * Holds one shipping address parsed from JSON for the order confirmation page, with post_price as
 * the shipping fee to that address. deserialize reads every field as a string through
 * JSONHelper.optString, and the getters return them unchanged.
 */
package com.dorviria.zg.activity.mall.order;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认单中的收货地址，post_price 为寄往该地址的运费
 */
public class OrderMakeSureAddressBean implements JSONDeserializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String mobile;
	private String area;
	private String address;
	/**
	 * Holds the JSON "default" field.
	 */
	private String defaultX;
	private String post_price;

	/**
	 * Every value, post_price included, is kept as a string, so callers must parse numbers
	 * themselves.
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		id = JSONHelper.optString(o, "id");
		name = JSONHelper.optString(o, "name");
		mobile = JSONHelper.optString(o, "mobile");
		area = JSONHelper.optString(o, "area");
		address = JSONHelper.optString(o, "address");
		defaultX = JSONHelper.optString(o, "default");
		post_price = JSONHelper.optString(o, "post_price");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getDefaultX() {
		return defaultX;
	}

	public String getPost_price() {
		return post_price;
	}
}
