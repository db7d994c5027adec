/*
 * Reads the jyh_slide array of a reply into an AdBean array, one bean per element, in order.
 */
package com.dorviria.zg.net.api.content;

import com.dorviria.zg.model.AdBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图（oauth/index 的 jyh_slide）
 */
public class GetBannersContent implements JSONDeserializable {

	private AdBean[] banners;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		JSONArray jsonArray = JSONHelper.optJSONArray(o, "jyh_slide");
		// Without the array the method returns early, and getBanners then gives null rather than
		// an empty array.
		if (jsonArray == null) {
			return;
		}
		banners = new AdBean[jsonArray.length()];
		for (int i = 0; i < jsonArray.length(); i++) {
			banners[i] = new AdBean();
			banners[i].deserialize(jsonArray.getJSONObject(i));
		}
	}

	public AdBean[] getBanners() {
		return banners;
	}
}
