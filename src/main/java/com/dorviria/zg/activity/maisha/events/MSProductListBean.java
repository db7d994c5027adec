/*
 * Holds one page of a promotion's product list together with the promotion's name and banner
 * image. deserialize fills it from a JSON response and builds an MSProductBean for each element of
 * the list array.
 */
package com.dorviria.zg.activity.maisha.events;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSProductListBean implements JSONDeserializable {

	/**
	 * 列表
	 */
	private List<MSProductBean> list;
	private int totalCount;
	/**
	 * 标题
	 */
	private String promo_name;
	/**
	 * 图片
	 */
	private String img_url;

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		JSONArray list_array = JSONHelper.optJSONArray(json, "list");
		// The list is created afresh on every call, so after deserialize it is never null; it is
		// only empty when the list key yields no array.
		list = new ArrayList<MSProductBean>();
		if (list_array != null) {
			for (int i = 0; i < list_array.length(); i++) {
				MSProductBean bean = new MSProductBean();
				bean.deserialize(list_array.getJSONObject(i));
				list.add(bean);
			}
		}
		// The total comes from the count key rather than a totalCount key, and the activity
		// derives its page count from it.
		this.totalCount = JSONHelper.optInt(json, "count");
		// promo_name and img_url are read from the nested ms_promo object, not from the top level.
		JSONObject promo = JSONHelper.optJSONObject(json, "ms_promo");
		this.promo_name = JSONHelper.optString(promo, "promo_name");
		this.img_url = JSONHelper.optString(promo, "img_url");
	}

	public List<MSProductBean> getList() {
		return list;
	}

	public void setList(List<MSProductBean> list) {
		this.list = list;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public String getPromo_name() {
		return promo_name;
	}

	public void setPromo_name(String promo_name) {
		this.promo_name = promo_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
