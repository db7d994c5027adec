/*
 * Holds one product detail response: a status flag and reason from the top level, plus the product
 * fields, picture URLs, property groups and an id map read from the nested "data" object.
 * deserialize fills every field in one pass. It hands each element of "skus" to
 * SkusEntity.deserialize, which in turn builds that entity's ValuesEntity list. Once parsed, the
 * getters expose the values and the setters overwrite them one by one.
 */
package com.dorviria.zg.activity.repai.detail;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RePaiProductDetailInfo implements JSONDeserializable {
	private boolean status;
	private String reason;
	private String rp_iid;
	private String title;
	private String pic_url;
	private double price;
	private double origin_price;
	private int limit_count;
	private String sp_code;
	private int rp_sold;
	private String des;
	private List<String> pic_url_list;
	private List<SkusEntity> skus;
	/**
	 * Kept as the raw JSONObject rather than parsed into entities, so callers read its keys
	 * themselves; getSku_id_map hands out this same object reference.
	 */
	private JSONObject sku_id_map;

	@Override
	public void deserialize(JSONObject ob) throws JSONException {
		status = JSONHelper.optBoolean(ob, "status");
		reason = JSONHelper.optString(ob, "reason");
		// Every product field below is read from this nested object, while status and reason come
		// from the top level of ob.
		JSONObject o = JSONHelper.optJSONObject(ob, "data");
		rp_iid = JSONHelper.optString(o, "rp_iid");
		title = JSONHelper.optString(o, "title");
		pic_url = JSONHelper.optString(o, "pic_url");
		price = JSONHelper.optDouble(o, "price");
		origin_price = JSONHelper.optDouble(o, "origin_price");
		limit_count = JSONHelper.optInt(o, "limit_count");
		sp_code = JSONHelper.optString(o, "sp_code");
		rp_sold = JSONHelper.optInt(o, "rp_sold");
		des = JSONHelper.optString(o, "des");

		// A fresh list is created on each call even when JSONHelper gives no array, so after
		// deserialize the list is non-null, possibly empty. A second call replaces the list rather
		// than appending to it.
		pic_url_list = new ArrayList<String>();
		JSONArray array = JSONHelper.optJSONArray(o, "pic_url_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				pic_url_list.add(array.getString(i));
			}
		}

		skus = new ArrayList<SkusEntity>();
		JSONArray array_skus = JSONHelper.optJSONArray(o, "skus");
		if (array_skus != null) {
			for (int i = 0; i < array_skus.length(); i++) {
				SkusEntity skusEntity = new SkusEntity();
				// Each element must be a JSON object, or getJSONObject throws JSONException. The
				// exception leaves deserialize with the fields parsed so far already assigned and
				// skus holding only the earlier entries.
				skusEntity.deserialize(array_skus.getJSONObject(i));
				skus.add(skusEntity);
			}
		}

		// Read last, so it is left at its previous value if any earlier step throws.
		sku_id_map = JSONHelper.optJSONObject(o, "sku_id_map");
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setRp_iid(String rp_iid) {
		this.rp_iid = rp_iid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setOrigin_price(double origin_price) {
		this.origin_price = origin_price;
	}

	public void setLimit_count(int limit_count) {
		this.limit_count = limit_count;
	}

	public void setSp_code(String sp_code) {
		this.sp_code = sp_code;
	}

	public void setRp_sold(int rp_sold) {
		this.rp_sold = rp_sold;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setPic_url_list(List<String> pic_url_list) {
		this.pic_url_list = pic_url_list;
	}

	public void setSkus(List<SkusEntity> skus) {
		this.skus = skus;
	}

	public String getRp_iid() {
		return rp_iid;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public double getPrice() {
		return price;
	}

	public double getOrigin_price() {
		return origin_price;
	}

	public int getLimit_count() {
		return limit_count;
	}

	public String getSp_code() {
		return sp_code;
	}

	public int getRp_sold() {
		return rp_sold;
	}

	public String getDes() {
		return des;
	}

	public List<String> getPic_url_list() {
		return pic_url_list;
	}

	public List<SkusEntity> getSkus() {
		return skus;
	}

	public JSONObject getSku_id_map() {
		return sku_id_map;
	}

	public void setSku_id_map(JSONObject sku_id_map) {
		this.sku_id_map = sku_id_map;
	}

}
