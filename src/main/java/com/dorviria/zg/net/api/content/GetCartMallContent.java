/*
 * Turns the list array of a cart reply into CartMallBean objects, one per element, in order.
 */
package com.dorviria.zg.net.api.content;

import com.dorviria.zg.model.CartMallBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车列表：按商城（聚优惠按活动）分组的商品
 */
public class GetCartMallContent implements JSONDeserializable {

	private CartMallBean[] cartMallBeans;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		JSONArray jsonArray = JSONHelper.optJSONArray(o, "list");
		// A missing list gives an empty array, so callers can loop over getCartMallBeans without a
		// null check; an element that is not an object makes getJSONObject throw.
		if (jsonArray == null) {
			cartMallBeans = new CartMallBean[0];
		} else {
			cartMallBeans = new CartMallBean[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				cartMallBeans[i] = new CartMallBean();
				cartMallBeans[i].deserialize(jsonArray.getJSONObject(i));
			}
		}
	}

	public CartMallBean[] getCartMallBeans() {
		return cartMallBeans;
	}
}
