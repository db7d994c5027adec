/*
 * Requests the cart for one type as a GET with token and type in the query, and parses the grouped
 * list into GetCartMallContent.
 */
package com.dorviria.zg.net.api.request;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.content.GetCartMallContent;
import com.dorviria.zg.util.FormatUtil;

/**
 * 购物车列表，type：1 买啥，2 聚优惠，3 热拍
 */
public class GetMallCartListRequest extends APICollectionRequest<GetCartMallContent> {
	public final static String API = "https://open.shop.example/oauth/cart_list";

	public final class Params {
		public final static String TOKEN = "token";
		public final static String TYPE = "type";
	}

	public GetMallCartListRequest(int type) {
		super(API, GetCartMallContent.class);
		addParameter(Params.TOKEN, MyApplication.getTokenString());
		// type is an int that addParameter turns into text, so type 2 is sent as the string 2.
		addParameter(Params.TYPE, type);
		if (getMethod() == Method.GET) {
			setUrl(API + FormatUtil.createParameterUrl(getParameters()));
		}
	}

	@Override
	public int getMethod() {
		return Method.GET;
	}
}
