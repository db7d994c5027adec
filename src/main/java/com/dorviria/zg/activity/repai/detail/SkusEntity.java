/*
 * Models one product property with its id, name and list of values, filled from a JSON object
 * whose "values" array is parsed element by element into ValuesEntity objects. toString prints all
 * three fields.
 */
package com.dorviria.zg.activity.repai.detail;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkusEntity implements JSONDeserializable {
	private long propId;
	private String propName;
	private List<ValuesEntity> values;

	public void setPropId(long propId) {
		this.propId = propId;
	}

	public void setPropName(String propName) {
		this.propName = propName;
	}

	public void setValues(List<ValuesEntity> values) {
		this.values = values;
	}

	public long getPropId() {
		return propId;
	}

	public String getPropName() {
		return propName;
	}

	public List<ValuesEntity> getValues() {
		return values;
	}

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		propName = JSONHelper.optString(o, "propName");
		propId = JSONHelper.optLong(o, "propId");
		JSONArray array = JSONHelper.optJSONArray(o, "values");

		// After deserialize, values is always a new list, empty when the array is absent, so
		// RePaiSkusAdapter can iterate it without a null check.
		values = new ArrayList<ValuesEntity>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				ValuesEntity valuesEntity = new ValuesEntity();
				// A non-object element makes getJSONObject throw, leaving values holding only the
				// entries parsed before it.
				valuesEntity.deserialize(array.getJSONObject(i));
				values.add(valuesEntity);
			}
		}
	}

	@Override
	public String toString() {
		return "SkusEntity{" + "propId=" + propId + ", propName='" + propName
				+ '\'' + ", values=" + values + '}';
	}
}
