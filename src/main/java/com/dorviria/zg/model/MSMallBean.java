/*
 * Parses three values from one JSON object: mallid as a long, mname as text and total as an int.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MSMallBean implements JSONDeserializable {
	private static final long serialVersionUID = 1L;
	private long mallid;
	private String mname;
	private int total;

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		mallid = JSONHelper.optLong(json, "mallid");
		mname = JSONHelper.optString(json, "mname");
		total = JSONHelper.optInt(json, "total");
	}

	public long getMallid() {
		return mallid;
	}

	public void setMallid(long mallid) {
		this.mallid = mallid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	/**
	 * total is stored as an int but returned widened to long, while the setter takes an int, so
	 * values beyond int range cannot be kept.
	 */
	public long getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
