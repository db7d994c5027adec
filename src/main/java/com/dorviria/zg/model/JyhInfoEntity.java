/*
 * Holds twelve String fields parsed from one JSON object, each under a key of the same name, with
 * plain setters and getters around them. GroupPurchaseDetailBean creates one and hands it the
 * jyh_info object found inside its group.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团商品信息
 */
public class JyhInfoEntity implements JSONDeserializable {
	private String id;
	private String title;
	
	/**
	 * Prices and times are raw text as received; nothing here parses them or compares lowestprice
	 * with mostprice or start_time with end_time.
	 */
	private String lowestprice;
	private String mostprice;
	private String start_time;
	private String end_time;
	private String desc;
	private String content;
	private String url;
	private String mname;
	/**
	 * savepath and filename are stored separately, and no method here joins them into one path.
	 */
	private String savepath;
	private String filename;
	/**
	 * Setters accept any value, null included, without checks.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setLowestprice(String lowestprice) {
		this.lowestprice = lowestprice;
	}
	public void setMostprice(String mostprice) {
		this.mostprice = mostprice;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setMname(String mname) {
		this.mname = mname;
	}
	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	/**
	 * Getters return the stored Strings directly; a field stays null until deserialize or its
	 * setter runs.
	 */
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getLowestprice() {
		return lowestprice;
	}
	public String getMostprice() {
		return mostprice;
	}
	public String getStart_time() {
		return start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public String getDesc() {
		return desc;
	}
	public String getContent() {
		return content;
	}
	public String getUrl() {
		return url;
	}
	public String getMname() {
		return mname;
	}
	public String getSavepath() {
		return savepath;
	}
	public String getFilename() {
		return filename;
	}
	@Override
	public void deserialize(JSONObject json) throws JSONException {
		// Each call reassigns all twelve fields from the given object. The order differs from the
		// declarations but has no effect, since no field depends on another.
		id=JSONHelper.optString(json, "id");
		title = JSONHelper.optString(json, "title");
		savepath = JSONHelper.optString(json, "savepath");
		filename = JSONHelper.optString(json, "filename");
		lowestprice = JSONHelper.optString(json, "lowestprice");
		mostprice = JSONHelper.optString(json, "mostprice");
		start_time = JSONHelper.optString(json, "start_time");
		end_time = JSONHelper.optString(json, "end_time");
		desc = JSONHelper.optString(json, "desc");
		content= JSONHelper.optString(json, "content");
		url = JSONHelper.optString(json, "url");
		mname = JSONHelper.optString(json, "mname");
	}
}
