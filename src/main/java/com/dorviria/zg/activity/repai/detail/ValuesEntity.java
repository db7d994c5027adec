/*
 * Holds one value of a property: its display name, id and quantity, read from a JSON object by
 * deserialize and printed by toString. RePaiSkusAdapter uses only the name, as the chip text.
 */
package com.dorviria.zg.activity.repai.detail;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ValuesEntity implements JSONDeserializable {
	private String name;
	private long valueId;
	private int quantity;

	public void setName(String name) {
		this.name = name;
	}

	public void setValueId(long valueId) {
		this.valueId = valueId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getName() {
		return name;
	}

	public long getValueId() {
		return valueId;
	}

	public int getQuantity() {
		return quantity;
	}

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		name = JSONHelper.optString(o, "name");
		valueId = JSONHelper.optLong(o, "valueId");
		quantity = JSONHelper.optInt(o, "quantity");
	}

	@Override
	public String toString() {
		return "ValuesEntity{" + "name='" + name + '\'' + ", valueId="
				+ valueId + ", quantity=" + quantity + '}';
	}
}
