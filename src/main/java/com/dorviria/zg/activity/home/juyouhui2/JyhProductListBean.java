/*
 * Parses one page of a deal activity's products together with the total count, the activity image
 * and its description.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚优惠活动的商品列表: 一页商品 (list), 商品总数 (total), 活动图片 (jyh_img) 和说明 (jyh_desc)
 */
public class JyhProductListBean implements JSONDeserializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null when the response has no "list" array, but is an empty list when the array is
	 * present and empty. ListPage.appendData treats a null list as keeping the current rows.
	 */
	private List<JyhProductBean> list;
	private int totalCount;
	private String jyh_img;
	private String jyh_desc;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		// Taken from "total", which is separate from the number of entries in list.
		totalCount = JSONHelper.optInt(o, "total");
		jyh_img = JSONHelper.optString(o, "jyh_img");
		jyh_desc = JSONHelper.optString(o, "jyh_desc");
		JSONArray array = JSONHelper.optJSONArray(o, "list");
		if (array != null) {
			list = new ArrayList<JyhProductBean>();
			for (int i = 0; i < array.length(); i++) {
				JyhProductBean bean = new JyhProductBean();
				bean.deserialize(array.getJSONObject(i));
				list.add(bean);
			}
		}
	}

	public List<JyhProductBean> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public String getJyh_img() {
		return jyh_img;
	}

	public String getJyh_desc() {
		return jyh_desc;
	}
}
