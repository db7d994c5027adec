/*
 * One product the user saved or viewed, read from JSON. Every field is a string except the
 * timestamp, which is read as a long.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏或浏览过的商品: type 1 买啥, 2 集有惠, 3 惠拍; time 为秒
 */
public class MemberGoodsBean implements JSONDeserializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Kept as a string, so compare it with "1", "2" or "3" rather than with numbers.
	 */
	private String type;
	private String title;
	private String price;
	private String img_url;
	private String mallname;
	/**
	 * Stored in seconds; multiply by 1000 before passing it to Date or Calendar, which work in
	 * milliseconds.
	 */
	private long time;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getMallname() {
		return mallname;
	}

	public long getTime() {
		return time;
	}

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.id = JSONHelper.optString(o, "id");
		this.type = JSONHelper.optString(o, "type");
		this.title = JSONHelper.optString(o, "title");
		this.price = JSONHelper.optString(o, "price");
		this.img_url = JSONHelper.optString(o, "img_url");
		this.mallname = JSONHelper.optString(o, "mallname");
		// The only field read with optLong; the others are read with optString.
		this.time = JSONHelper.optLong(o, "time");
	}
}
