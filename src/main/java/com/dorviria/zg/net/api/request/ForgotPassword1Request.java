/*
 * Builds a GET request carrying the session token and the mobile number, both encoded into the URL
 * because getMethod reports GET.
 */
package com.dorviria.zg.net.api.request;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;

/**
 * 找回密码第一步: 给手机发送验证码
 */
public class ForgotPassword1Request extends APISimpleRequest {

    public static final String API = "https://open.login-service.example/oauth/forgot_password1";

    public ForgotPassword1Request(String mobile) {
        super(API);
        addParameter("token", MyApplication.getTokenString());
        addParameter("mobile", mobile);
        // getMethod is overridden, so this check uses the subclass value even though it runs
        // inside the constructor.
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        return Method.GET;
    }
}
