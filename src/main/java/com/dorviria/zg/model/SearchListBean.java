/*
 * Holds one page of search results parsed from a JSON object: an int count, three JSON arrays kept
 * as read, a page string and a list of SearchGoodsBean items. deserialize fills every field in one
 * pass through JSONHelper, and builds each list entry by passing the matching array element to a
 * new SearchGoodsBean's own deserialize.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListBean implements JSONDeserializable {

	private int count;
	private JSONArray mall_name;
	private JSONArray category_name;
	private JSONArray brand_name;
	private String page;
	private List<SearchGoodsBean> list;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public JSONArray getMall_name() {
		return mall_name;
	}
	public void setMall_name(JSONArray mall_name) {
		this.mall_name = mall_name;
	}
	public JSONArray getCategory_name() {
		return category_name;
	}
	public void setCategory_name(JSONArray category_name) {
		this.category_name = category_name;
	}
	public JSONArray getBrand_name() {
		return brand_name;
	}
	public void setBrand_name(JSONArray brand_name) {
		this.brand_name = brand_name;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public List<SearchGoodsBean> getList() {
		return list;
	}
	public void setList(List<SearchGoodsBean> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "SerachListBean [count=" + count + ", mall_name=" + mall_name
				+ ", category_name=" + category_name + ", brand_name="
				+ brand_name + ", page=" + page + ", list=" + list
				+ ", toString()=" + super.toString() + "]";
	}
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		count = JSONHelper.optInt(o, "count");
		mall_name = JSONHelper.optJSONArray(o, "mall_name");
		category_name = JSONHelper.optJSONArray(o, "category_name");
		brand_name = JSONHelper.optJSONArray(o, "brand_name");
		page = JSONHelper.optString(o, "page");
		// The list is replaced before "list" is read, so a null array returns at the next line
		// leaving an empty list, not null, and earlier items are discarded.
		list = new ArrayList<SearchGoodsBean>();
		JSONArray array = JSONHelper.optJSONArray(o, "list");
		if (array == null) return;
		for(int i=0;i<array.length();i++){
			SearchGoodsBean b = new SearchGoodsBean();
			// getJSONObject throws JSONException on a non-object element; the scalar fields are
			// already overwritten and the list keeps only items before that index.
			b.deserialize(array.getJSONObject(i));
			list.add(b);
		}
	}
	
}
