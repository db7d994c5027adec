/*
 * Parses one combined order from JSON: its id, status, count, total price, name and the nested
 * per-product orders. deserialize fills the scalar fields, then builds an OrderBean for each
 * element of the "orders" array. The getters return the parsed values.
 */
package com.dorviria.zg.activity.mall.order;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次下单（合并订单）：订单号、状态、件数、总价及其中每件商品的订单
 */
public class OrderUnionBean implements JSONDeserializable {

	private static final long serialVersionUID = 1L;
	private String union_id;
	private String status;
	private int order_count;
	private String sum_price;
	private String order_name;
	private OrderBean[] orderBeans;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		union_id = JSONHelper.optString(o, "union_id");
		status = JSONHelper.optString(o, "status");
		// order_count is the server's own value and is not taken from the orders array, so the two
		// can differ.
		order_count = JSONHelper.optInt(o, "order_count");
		sum_price = JSONHelper.optString(o, "sum_price");
		order_name = JSONHelper.optString(o, "order_name");
		JSONArray jsonArray = JSONHelper.optJSONArray(o, "orders");
		// A missing "orders" array becomes an empty array, so after deserialize getOrderBeans
		// returns an array and not null.
		if (jsonArray == null) {
			orderBeans = new OrderBean[0];
		} else {
			orderBeans = new OrderBean[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				orderBeans[i] = new OrderBean();
				// getJSONObject throws JSONException if an element is not an object. The exception
				// leaves deserialize, and beans already filled stay in the partly built array.
				orderBeans[i].deserialize(jsonArray.getJSONObject(i));
			}
		}
	}

	public String getUnion_id() {
		return union_id;
	}

	public String getStatus() {
		return status;
	}

	public int getOrder_count() {
		return order_count;
	}

	public String getSum_price() {
		return sum_price;
	}

	public String getOrder_name() {
		return order_name;
	}

	public OrderBean[] getOrderBeans() {
		return orderBeans;
	}
}
