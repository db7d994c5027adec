/*
 * Parses one list entry from a flat JSON object: title, prices, a store name, links and four int
 * values. deserialize is the only way to fill it, since the class has getters but no setters.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SHMsListBean implements JSONDeserializable {

	private static final long	serialVersionUID	= 1L;
	private String				title;
	/**
	 * The store id is an int here, while Mall and Product keep mallid as a String.
	 */
	private int					mallid;
	private int					mid;
	/**
	 * price and saleprice stay strings as read, with no parsing.
	 */
	private String				price;
	private String				mname;
	private String				url;
	private String				img_url;
	private int					view;
	private String				saleprice;
	private int					other_mall_count;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.title = JSONHelper.optString(o, "title");
		this.price = JSONHelper.optString(o, "price");
		this.mname = JSONHelper.optString(o, "mname");
		this.url = JSONHelper.optString(o, "url");
		this.img_url = JSONHelper.optString(o, "img_url");
		this.mid = JSONHelper.optInt(o, "mid");
		this.mallid = JSONHelper.optInt(o, "mallid");
		this.view = JSONHelper.optInt(o, "view");
		this.saleprice = JSONHelper.optString(o, "saleprice");
		this.other_mall_count = JSONHelper.optInt(o, "other_mall_count");
	}

	public int getMid() {
		return mid;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getView() {
		return view;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public int getMallid() {
		return mallid;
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

	public int getOther_mall_count() {
		return other_mall_count;
	}

	@Override
	public String toString() {
		// Labels itself MsListBean and prints only four data fields. It then adds the class, the
		// hash code and Object's toString, and the last two both come from the inherited hashCode.
		return "MsListBean [title=" + title + ", price=" + price + ", mname=" + mname + ", img_url=" + img_url + ", mid=" + mid + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}
}
