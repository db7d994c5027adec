/*
 * Describes the newest version offered by the server, filled from a JSON object with a numeric
 * ver_code and string name, size, description and download link.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器上最新版本的信息
 */
public class UpdateInfo implements JSONDeserializable {

	private static final long serialVersionUID = 1L;
	private int verCode;
	private String verName;
	private String size;
	private String desc;
	private String url;

	public int getVerCode() {
		return verCode;
	}

	public String getVerName() {
		return verName;
	}

	public String getSize() {
		return size;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * ver_code is the only key read as an int; size stays a string, so no unit or number parsing
	 * happens here.
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.verCode = JSONHelper.optInt(o, "ver_code");
		this.verName = JSONHelper.optString(o, "ver_name");
		this.size = JSONHelper.optString(o, "size");
		this.desc = JSONHelper.optString(o, "desc");
		this.url = JSONHelper.optString(o, "url");
	}
}
