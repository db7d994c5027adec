/*
 * Fetches the current user's data as a GET that carries only the token, deserializing data
 * straight into a PersonBean through APIRequest.
 */
package com.dorviria.zg.net.api.request;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.model.PersonBean;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.util.FormatUtil;

/**
 * 获取当前用户的资料和订单数量
 */
public class GetUserInfoRequest extends APIRequest<PersonBean> {

    public static final String API = "https://open.shop.example/oauth/member_info";

    public GetUserInfoRequest() {
        super(API, PersonBean.class);
        addParameter("token", MyApplication.getTokenString());
        // Always true here, so the token is in the query string before the request is queued.
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }
}
