/*
 * One product of a deal activity: id, merchant name, name, list price, sale price and picture,
 * each copied as a string from the JSON key of the same name. It has only getters, so the fields
 * change only through deserialize.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚优惠活动的一件商品
 */
public class JyhProductBean implements JSONDeserializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String mname;
	private String name;
	private String price;
	private String saleprice;
	private String pic;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		id = JSONHelper.optString(o, "id");
		mname = JSONHelper.optString(o, "mname");
		name = JSONHelper.optString(o, "name");
		price = JSONHelper.optString(o, "price");
		saleprice = JSONHelper.optString(o, "saleprice");
		pic = JSONHelper.optString(o, "pic");
	}

	public String getId() {
		return id;
	}

	public String getMname() {
		return mname;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getPic() {
		return pic;
	}
}
