/*
 * Requests one page of a category's products as a GET, copying every caller entry into the query
 * after the token and parsing data into GetMSIndexBeanContent.
 */
package com.dorviria.zg.net.api.request;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.content.GetMSIndexBeanContent;
import com.dorviria.zg.util.FormatUtil;

import java.util.Map;

/**
 * 买啥一个分类的商品列表，参数 page、cid
 */
public class GetMaiShaFenLeiRequest extends APICollectionRequest<GetMSIndexBeanContent> {
	public final static String API = "https://open.shop.example/oauth/ms_category_list";

	public final class Params {
		public final static String TOKEN = "token";
	}

	public GetMaiShaFenLeiRequest(Map<String, String> params) {
		super(API, GetMSIndexBeanContent.class);
		addParameter(Params.TOKEN, MyApplication.getTokenString());
		// A caller key named token replaces the stored token, because addParameter puts into a
		// map.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			addParameter(entry.getKey(), entry.getValue());
		}
		if (getMethod() == Method.GET) {
			setUrl(API + FormatUtil.createParameterUrl(getParameters()));
		}
	}

	@Override
	public int getMethod() {
		return Method.GET;
	}
}
