/*
 * A category filter entry whose id and name come from the "cid" and "cname" keys. The selected
 * flag comes from ShaixuanItem and deserialize does not change it.
 */
package com.dorviria.zg.activity.home.juyouhui;

import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类单条Bean
 */
public class CateBean extends ShaixuanItem {

	private static final long serialVersionUID = 1L;

	private String cid;
	private String cname;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		cid = JSONHelper.optString(o, "cid");
		cname = JSONHelper.optString(o, "cname");
	}
}
