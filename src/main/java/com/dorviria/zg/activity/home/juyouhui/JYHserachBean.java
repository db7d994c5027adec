/*
 * Parses a search response into three lists: categories from "cate", merchants from "mall" and
 * items from "list". Each key is optional; when one is missing its loop condition fails at once
 * and that list stays empty. Categories and items deserialize themselves, while each merchant is
 * filled through setters from "mallid" and "mname".
 */
package com.dorviria.zg.activity.home.juyouhui;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚优惠搜索结果: 分类 (cate), 商家 (mall) 和商品列表 (list)
 */
public class JYHserachBean implements JSONDeserializable {

	private static final long serialVersionUID = 1L;

	private List<CateBean> cate = new ArrayList<CateBean>();
	private List<MallBean> mall = new ArrayList<MallBean>();
	private List<JyhItemBean> list = new ArrayList<JyhItemBean>();

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		JSONArray cateArray = JSONHelper.optJSONArray(o, "cate");
		for (int i = 0; cateArray != null && i < cateArray.length(); i++) {
			CateBean bean = new CateBean();
			bean.deserialize(cateArray.getJSONObject(i));
			cate.add(bean);
		}
		JSONArray mallArray = JSONHelper.optJSONArray(o, "mall");
		for (int i = 0; mallArray != null && i < mallArray.length(); i++) {
			MallBean bean = new MallBean();
			// Both merchant fields are read from the same array element, one setter call each.
			bean.setMallid(JSONHelper.optString(mallArray.getJSONObject(i), "mallid"));
			bean.setMname(JSONHelper.optString(mallArray.getJSONObject(i), "mname"));
			mall.add(bean);
		}
		JSONArray listArray = JSONHelper.optJSONArray(o, "list");
		for (int i = 0; listArray != null && i < listArray.length(); i++) {
			JyhItemBean bean = new JyhItemBean();
			bean.deserialize(listArray.getJSONObject(i));
			list.add(bean);
		}
	}

	public List<CateBean> getCate() {
		return cate;
	}

	public List<MallBean> getMall() {
		return mall;
	}

	public List<JyhItemBean> getList() {
		return list;
	}
}
