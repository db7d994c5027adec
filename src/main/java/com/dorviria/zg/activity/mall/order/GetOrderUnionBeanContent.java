/*
 * Turns the "list" array of a JSON object into an OrderUnionBean array, one bean per element, each
 * filled by its own deserialize call. A missing list gives an empty array, so the getter returns
 * null only before deserialize has run.
 */
package com.dorviria.zg.activity.mall.order;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOrderUnionBeanContent implements JSONDeserializable {

	private OrderUnionBean[] orderUnionBeans;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		JSONArray jsonArray = JSONHelper.optJSONArray(o, "list");
		if (jsonArray == null) {
			orderUnionBeans = new OrderUnionBean[0];
		} else {
			orderUnionBeans = new OrderUnionBean[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				orderUnionBeans[i] = new OrderUnionBean();
				orderUnionBeans[i].deserialize(jsonArray.getJSONObject(i));
			}

		}

	}

	/**
	 * @return orderUnionBeans 数组
	 */
	public OrderUnionBean[] getOrderUnionBeans() {
		return orderUnionBeans;
	}

}
