/*
 * One banner ad read from JSON: image URL, link URL and title. BannerAdapter shows the image and
 * title and opens the link on tap.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告 (轮播图)
 */
public class AdBean implements JSONDeserializable {

	private static final long	serialVersionUID	= 1L;
	private String				img_url;
	private String				url;
	private String				title;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.img_url = JSONHelper.optString(o, "img_url");
		this.url = JSONHelper.optString(o, "url");
		this.title = JSONHelper.optString(o, "title");
	}

	public String getImg_url() {
		return img_url;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
