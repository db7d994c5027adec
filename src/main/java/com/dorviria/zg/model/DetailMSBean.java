/*
 * Detail record for one product parsed from JSON: string fields for title, store, prices, image,
 * description and link, plus a list of other stores' prices as DetailMall entries. Every
 * numeric-looking value is kept as a string. deserialize overwrites every field and refills the
 * list in place, so calling it again on the same object replaces the earlier data.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 买啥商品详情 (oauth/ms_detail)
 */
public class DetailMSBean implements JSONDeserializable {
	private String id;
	private String title;
	private String mname;
	private String price;
	private String saleprice;
	private String img_url;
	private String desc;
	private String content;
	private String sell;
	private String haitao;
	private String url;
	/**
	 * This list instance is kept for the object's lifetime and returned live by its getter, so a
	 * caller holding it sees the contents change if deserialize runs again.
	 */
	private ArrayList<DetailMall> other_mall = new ArrayList<DetailMall>();

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		id = JSONHelper.optString(json, "id");
		title = JSONHelper.optString(json, "title");
		mname = JSONHelper.optString(json, "mname");
		price = JSONHelper.optString(json, "price");
		saleprice = JSONHelper.optString(json, "saleprice");
		img_url = JSONHelper.optString(json, "img_url");
		desc = JSONHelper.optString(json, "desc");
		content = JSONHelper.optString(json, "content");
		sell = JSONHelper.optString(json, "sell");
		haitao = JSONHelper.optString(json, "haitao");
		url = JSONHelper.optString(json, "url");
		// Cleared before refilling so that repeated calls do not pile up duplicate entries.
		other_mall.clear();
		JSONArray malls = JSONHelper.optJSONArray(json, "other_mall");
		// When no array is found under "other_mall", the list stays empty rather than null.
		if (malls != null) {
			for (int i = 0; i < malls.length(); i++) {
				DetailMall mall = new DetailMall();
				// getJSONObject throws JSONException for an element that is not an object;
				// deserialize then stops with the list only partly filled.
				mall.deserialize(malls.getJSONObject(i));
				other_mall.add(mall);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMname() {
		return mname;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getDesc() {
		return desc;
	}

	public String getContent() {
		return content;
	}

	public String getSell() {
		return sell;
	}

	public String getHaitao() {
		return haitao;
	}

	public String getUrl() {
		return url;
	}

	public ArrayList<DetailMall> getOther_mall() {
		return other_mall;
	}
}
