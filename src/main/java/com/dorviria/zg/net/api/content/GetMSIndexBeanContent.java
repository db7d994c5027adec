/*
 * Parses one page of category products into an SHMsListBean array, together with the overall
 * product count from total.
 */
package com.dorviria.zg.net.api.content;

import com.dorviria.zg.model.SHMsListBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买啥分类商品列表：一页商品和商品总数
 */
public class GetMSIndexBeanContent implements JSONDeserializable {

	private SHMsListBean[] beans;
	private int totalCount;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		totalCount = JSONHelper.optInt(o, "total");
		JSONArray jsonArray = JSONHelper.optJSONArray(o, "list");
		// Without list the array is empty, not null; totalCount is read first, so it keeps
		// whatever the reply gives even for an empty page.
		if (jsonArray == null) {
			beans = new SHMsListBean[0];
		} else {
			beans = new SHMsListBean[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				beans[i] = new SHMsListBean();
				beans[i].deserialize(jsonArray.getJSONObject(i));
			}
		}
	}

	public SHMsListBean[] getBeans() {
		return beans;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
