/*
 * Parses a JSON response's "list" array into CouponItemBean entries, handing each element to that
 * bean's own deserialize.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponBean implements JSONDeserializable {
	private List<CouponItemBean>	list;

	public List<CouponItemBean> getList() {
		return list;
	}

	public void setList(List<CouponItemBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "MyCouponBean [list=" + list + ", toString()=" + super.toString() + "]";
	}

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		// A fresh list on every call, so re-parsing drops old items, and a null array leaves an
		// empty list rather than null.
		list = new ArrayList<CouponItemBean>();
		JSONArray list_array = JSONHelper.optJSONArray(o, "list");
		if (list_array != null) {
			for (int i = 0; i < list_array.length(); i++) {
				CouponItemBean couponItemBean = new CouponItemBean();
				// org.json's getJSONObject throws if an element is not an object; list then keeps
				// only the items added before it.
				couponItemBean.deserialize(list_array.getJSONObject(i));
				list.add(couponItemBean);
			}
		}
	}

}
