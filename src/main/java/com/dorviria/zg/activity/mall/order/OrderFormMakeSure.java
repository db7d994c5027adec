/*
 * Parses the order-confirmation payload: the "product_cart" array into CartMallBean items, the
 * "address" array into OrderMakeSureAddressBean entries, and "repai_freight" into the freight
 * amount. A missing array becomes an empty one, so after deserialize both array getters return
 * arrays, never null.
 */
package com.dorviria.zg.activity.mall.order;

import com.dorviria.zg.model.CartMallBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFormMakeSure implements JSONDeserializable {
	private CartMallBean[] cartMallBeans;
	private OrderMakeSureAddressBean[] addressBeans;
	private double freight;

	@Override
	public void deserialize(JSONObject object) throws JSONException {
		JSONArray jsonArray_Cart = JSONHelper.optJSONArray(object,
				"product_cart");
		if (jsonArray_Cart == null) {
			cartMallBeans = new CartMallBean[0];
		} else {
			cartMallBeans = new CartMallBean[jsonArray_Cart.length()];
			// Each element must be a JSON object; getJSONObject throws JSONException otherwise,
			// and deserialize passes it on.
			for (int i = 0; i < jsonArray_Cart.length(); i++) {
				cartMallBeans[i] = new CartMallBean();
				cartMallBeans[i].deserialize(jsonArray_Cart.getJSONObject(i));
			}
		}
		JSONArray jsonArray_Address = JSONHelper
				.optJSONArray(object, "address");
		if (jsonArray_Address == null) {
			addressBeans = new OrderMakeSureAddressBean[0];
		} else {
			addressBeans = new OrderMakeSureAddressBean[jsonArray_Address
					.length()];
			for (int i = 0; i < jsonArray_Address.length(); i++) {
				addressBeans[i] = new OrderMakeSureAddressBean();
				addressBeans[i]
						.deserialize(jsonArray_Address.getJSONObject(i));
			}
		}
		freight = JSONHelper.optDouble(object, "repai_freight");

	}

	public CartMallBean[] getCartMallBeans() {
		return cartMallBeans;
	}

	public OrderMakeSureAddressBean[] getAddressBeans() {
		return addressBeans;
	}

	public double getFreight() {
		return freight;
	}

	/**
	 * Lets the freight be replaced after parsing; a later deserialize call writes it again.
	 */
	public void setFreight(double freight) {
		this.freight = freight;
	}

}
