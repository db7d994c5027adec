/*
 * Builds a GET request that appends token, mobile and the received code to the fixed address as a
 * query string; the reply is read as raw JSON.
 */
package com.dorviria.zg.net.api.request;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;

/**
 * 找回密码第二步: 校验验证码
 */
public class ForgotPassword2Request extends APISimpleRequest {

    public static final String API = "https://open.login-service.example/oauth/forgot_password2";

    public ForgotPassword2Request(String mobile, String code) {
        super(API);
        addParameter("token", MyApplication.getTokenString());
        addParameter("mobile", mobile);
        // The order of parameters in the URL depends on FormatUtil and on the HashMap, not on the
        // order of these calls.
        addParameter("code", code);
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }
}
