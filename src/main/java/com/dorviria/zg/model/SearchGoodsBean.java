/*
 * A price-search result parsed from JSON: ids, names, price, store, small and large image, link, a
 * count of other stores, and a list of SearchListMall quotes. other_mall_count is read as its own
 * string and not derived from the list, so the two can differ. goods_id is the only field with a
 * setter.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜价商品：名称、价格、商城、图片、链接，以及其他商城的报价列表
 */
public class SearchGoodsBean implements JSONDeserializable {

	private static final long		serialVersionUID	= 1L;
	private String					id;
	private String					goods_id;
	private String					name;
	private String					title;
	private String					price;
	private String					mname;
	private String					img_url;
	private String					big_img_url;
	private String					url;
	private String					other_mall_count;
	/**
	 * Starts empty, so getOther_mall does not return null even before deserialize runs.
	 */
	private List<SearchListMall>	other_mall			= new ArrayList<SearchListMall>();

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.id = JSONHelper.optString(o, "id");
		this.goods_id = JSONHelper.optString(o, "goods_id");
		this.name = JSONHelper.optString(o, "name");
		this.title = JSONHelper.optString(o, "title");
		this.price = JSONHelper.optString(o, "price");
		this.mname = JSONHelper.optString(o, "mname");
		this.img_url = JSONHelper.optString(o, "img_url");
		this.big_img_url = JSONHelper.optString(o, "big_img_url");
		this.url = JSONHelper.optString(o, "url");
		this.other_mall_count = JSONHelper.optString(o, "other_mall_count");
		// Replaced by a new list on each call, so a list obtained earlier from the getter keeps
		// the old entries and does not follow this object.
		other_mall = new ArrayList<SearchListMall>();
		JSONArray array = JSONHelper.optJSONArray(o, "other_mall");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				SearchListMall mall = new SearchListMall();
				// A non-object element throws JSONException and stops deserialize; the string
				// fields above are already set by then.
				mall.deserialize(array.getJSONObject(i));
				other_mall.add(mall);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getName() {
		return name;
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

	public String getBig_img_url() {
		return big_img_url;
	}

	public String getUrl() {
		return url;
	}

	public String getOther_mall_count() {
		return other_mall_count;
	}

	/**
	 * Returns the live list, so changes a caller makes to it also change this bean.
	 */
	public List<SearchListMall> getOther_mall() {
		return other_mall;
	}
}
