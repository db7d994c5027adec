/*
 * Contract for objects that fill their own fields from a JSONObject and remain Java-serializable.
 */
package com.dorviria.zg.net;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONDeserializable extends Serializable {
	void deserialize(JSONObject json) throws JSONException;
}
