/*
 * Home-page product summary read from JSON: title, price, sale price, store name, image and mid.
 * All six are kept as strings, so prices must be parsed before any arithmetic.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的买啥商品
 */
public class SHMsBean implements JSONDeserializable {

	private static final long	serialVersionUID	= 1L;
	private String				title;
	private String				price;
	private String				mname;
	private String				img_url;
	private String				saleprice;
	private String				mid;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.title = JSONHelper.optString(o, "title");
		this.price = JSONHelper.optString(o, "price");
		this.mname = JSONHelper.optString(o, "mname");
		this.img_url = JSONHelper.optString(o, "img_url");
		this.saleprice = JSONHelper.optString(o, "saleprice");
		this.mid = JSONHelper.optString(o, "mid");
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getMname() {
		return mname;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getMid() {
		return mid;
	}
}
