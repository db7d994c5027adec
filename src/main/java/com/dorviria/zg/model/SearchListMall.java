/*
 * Holds one shop's offer for a compared product, with the shop name, price and link all kept as
 * strings read from the keys mname, price and url.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比价商品在其他商城的报价：商城名、价格、商品链接
 */
public class SearchListMall implements JSONDeserializable {

	private static final long	serialVersionUID	= 1L;
	private String				mname;
	private String				price;
	private String				url;

	/**
	 * Assigns all three fields on every call, so reusing an instance for another object carries
	 * over no earlier values.
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.mname = JSONHelper.optString(o, "mname");
		this.price = JSONHelper.optString(o, "price");
		this.url = JSONHelper.optString(o, "url");
	}

	public String getMname() {
		return mname;
	}

	public String getPrice() {
		return price;
	}

	public String getUrl() {
		return url;
	}
}
