/*
 * One other store's name and price for a product, both kept as the strings read from JSON;
 * DetailMSBean builds its list from these.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买啥商品详情中其它商城的同类价格
 */
public class DetailMall implements JSONDeserializable {
	private String mall_name;
	private String price;

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		mall_name = JSONHelper.optString(json, "mall_name");
		price = JSONHelper.optString(json, "price");
	}

	public String getMall_name() {
		return mall_name;
	}

	public String getPrice() {
		return price;
	}
}
