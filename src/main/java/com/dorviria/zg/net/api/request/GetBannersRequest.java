/*
 * Requests the home banners as a GET whose only parameter is the token, and parses the reply's
 * data into GetBannersContent.
 */
package com.dorviria.zg.net.api.request;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.content.GetBannersContent;
import com.dorviria.zg.util.FormatUtil;

/**
 * 首页轮播图
 */
public class GetBannersRequest extends APIRequest<GetBannersContent> {
	public final static String API = "https://open.vendor.example/oauth/index";

	/**
	 * Params collects the key names, so the string token is written in one place.
	 */
	public final class Params {
		public final static String TOKEN = "token";
	}

	public GetBannersRequest() {
		super(API, GetBannersContent.class);
		addParameter(Params.TOKEN, MyApplication.getTokenString());
		if (getMethod() == Method.GET) {
			setUrl(API + FormatUtil.createParameterUrl(getParameters()));
		}
	}

	@Override
	public int getMethod() {
		return Method.GET;
	}
}
