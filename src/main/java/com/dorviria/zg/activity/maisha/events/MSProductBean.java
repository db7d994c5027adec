/*
 * Holds one product entry of a promotion list, filled from a JSON object by deserialize and then
 * read through plain getters. MSProductListBean creates one of these for each element of its list
 * array. MSRecommendListActivity reads the name, title, prices, image and mid to draw each product
 * cell and to open the product when its cell is tapped.
 */
package com.dorviria.zg.activity.maisha.events;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MSProductBean implements JSONDeserializable {
	private long mid;
	private String title;
	private String url;
	private long view;
	private long attach_id;
	private String cover;
	/**
	 * Prices are kept as the strings received. The list screen prefixes them with ￥, showing
	 * saleprice in the old-price field and price in the current-price field.
	 */
	private String saleprice;
	private String price;
	private long mallid;
	private String mname;
	private int ms_promo;
	private String img_url;

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		this.mid = JSONHelper.optLong(json, "mid");
		this.title = JSONHelper.optString(json, "title");
		this.url = JSONHelper.optString(json, "url");
		this.view = JSONHelper.optLong(json, "view");
		this.attach_id = JSONHelper.optLong(json, "attach_id");
		this.cover = JSONHelper.optString(json, "cover");
		this.saleprice = JSONHelper.optString(json, "saleprice");
		this.price = JSONHelper.optString(json, "price");
		this.mallid = JSONHelper.optLong(json, "mallid");
		this.mname = JSONHelper.optString(json, "mname");
		this.ms_promo = JSONHelper.optInt(json, "ms_promo");
		this.img_url = JSONHelper.optString(json, "img_url");

	}

	/**
	 * mid is the value the list screen passes as the id extra when a product cell is tapped.
	 */
	public long getMid() {
		return mid;
	}

	public void setMid(long mid) {
		this.mid = mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getView() {
		return view;
	}

	public void setView(long view) {
		this.view = view;
	}

	public long getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(long attach_id) {
		this.attach_id = attach_id;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getMallid() {
		return mallid;
	}

	public void setMallid(long mallid) {
		this.mallid = mallid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public int getMs_promo() {
		return ms_promo;
	}

	public void setMs_promo(int ms_promo) {
		this.ms_promo = ms_promo;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
