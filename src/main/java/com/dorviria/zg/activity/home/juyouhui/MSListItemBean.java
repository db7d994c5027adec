/*
 * One item of a search result. It holds the image URL, merchant name, title, list price, sale
 * price and an id, each read as a string from the key of the same name. Prices stay strings, so
 * any formatting or arithmetic is left to the caller.
 */
package com.dorviria.zg.activity.home.juyouhui;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买啥搜索结果单条Bean
 */
public class MSListItemBean implements JSONDeserializable {

	private static final long serialVersionUID = 1L;

	private String img_url;
	private String mname;
	private String title;
	private String price;
	private String saleprice;
	private String mid;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		img_url = JSONHelper.optString(o, "img_url");
		mname = JSONHelper.optString(o, "mname");
		title = JSONHelper.optString(o, "title");
		price = JSONHelper.optString(o, "price");
		saleprice = JSONHelper.optString(o, "saleprice");
		mid = JSONHelper.optString(o, "mid");
	}

	public String getImg_url() {
		return img_url;
	}

	public String getMname() {
		return mname;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getMid() {
		return mid;
	}
}
