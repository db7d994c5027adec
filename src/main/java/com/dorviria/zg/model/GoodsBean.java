/*
 * Parses the array under a JSON object's "list" key into SearchGoodsBean items, each filled by its
 * own deserialize.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsBean implements JSONDeserializable{
	private List<SearchGoodsBean> list;

	public List<SearchGoodsBean> getList() {
		return list;
	}

	public void setList(List<SearchGoodsBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GoodsBean [list=" + list + ", toString()=" + super.toString()
				+ "]";
	}

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		// A fresh list is made on each call. When no array is found the result is an empty list
		// rather than null, and lists handed out earlier are left unchanged.
		list = new ArrayList<SearchGoodsBean> ();
		JSONArray array = JSONHelper.optJSONArray(json, "list");
		if (array != null) {
			for (int i=0;i<array.length();i++){
				// getJSONObject throws JSONException for a non-object element, which stops the
				// loop with only the earlier items added.
				JSONObject jsonObject = array.getJSONObject(i);
				SearchGoodsBean bean = new SearchGoodsBean();
				bean.deserialize(jsonObject);
				list.add(bean);
			}
		}
		
	}

}
