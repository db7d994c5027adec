/*
 * Null-tolerant readers that try several candidate keys in order and use the first one present
 * with a non-null value, which lets the same parser accept differently named fields. When the
 * object is null or no key qualifies, each returns a default: null, 0, "" or false.
 */
package com.dorviria.zg.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
	public static JSONObject optJSONObject(JSONObject o, String... names) throws JSONException {
		JSONObject result = null;
		if (o != null) {
			for (String s : names) {
				if (o.has(s) && !(o.isNull(s))) {
					// Only the first qualifying key is read: with names ("a","b"), a=5 and b={},
					// the call throws a JSONException instead of returning b.
					return o.getJSONObject(s);
				}
			}
		}
		return result;
	}

	public static JSONArray optJSONArray(JSONObject o, String... names) throws JSONException {
		JSONArray result = null;
		if (o != null) {
			for (String s : names) {
				if (o.has(s) && !(o.isNull(s))) {
					return o.getJSONArray(s);
				}
			}
		}
		return result;
	}

	public static int optInt(JSONObject o, String... names) throws JSONException {
		int result = 0;

		if (o != null) {
			for (String s : names) {
				if (o.has(s) && !(o.isNull(s))) {
					// optInt converts the value, so "12" gives 12, and a value it cannot convert
					// gives 0 without trying the later keys.
					return o.optInt(s, 0);
				}
			}
		}
		return result;
	}

	public static long optLong(JSONObject o, String... names) throws JSONException {
		long result = 0;
		if (o != null) {
			for (String s : names) {
				if (o.has(s) && !(o.isNull(s))) {
					return o.optLong(s, 0);
				}
			}
		}
		return result;
	}

	public static double optDouble(JSONObject o, String... names) throws JSONException {
		double result = 0;
		if (o != null) {
			for (String s : names) {
				if (o.has(s) && !(o.isNull(s))) {
					return o.optDouble(s, 0);
				}
			}
		}
		return result;
	}

	public static String optString(JSONObject o, String... names) throws JSONException {
		String result = "";
		if (o != null) {
			for (String s : names) {
				if (o.has(s) && !(o.isNull(s))) {
					return o.optString(s, "");
				}
			}
		}
		return result;
	}

	public static boolean optBoolean(JSONObject o, String... names) throws JSONException {
		boolean result = false;
		if (o != null) {
			for (String s : names) {
				if (o.has(s) && !(o.isNull(s))) {
					// optBoolean gives false for a value that is neither a boolean nor the string
					// "true" or "false".
					return o.optBoolean(s);
				}
			}
		}
		return result;
	}
}
