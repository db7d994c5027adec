/*
 * Holds the id and name of one province, city or district entry. Both values are kept as strings
 * and filled by deserialize from a JSON object with "id" and "name" keys.
 */
package com.dorviria.zg.address;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省、市、区（县）中的一项，model/Data 的地区列表存放它
 */
public class Area implements JSONDeserializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		id = JSONHelper.optString(o, "id");
		name = JSONHelper.optString(o, "name");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
