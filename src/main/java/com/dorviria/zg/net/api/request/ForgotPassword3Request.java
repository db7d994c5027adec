/*
 * Sends token, mobile, code, type and the new password as a POST; since getMethod reports POST,
 * the URL stays the bare address and Volley puts the parameters in the form body.
 */
package com.dorviria.zg.net.api.request;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;

/**
 * 找回密码第三步: 凭验证码设置新密码
 */
public class ForgotPassword3Request extends APISimpleRequest {

    public static final String API = "https://open.login-service.example/oauth/forgot_password3";

    public ForgotPassword3Request(String mobile, String code, String type, String password) {
        super(API);
        addParameter("token", MyApplication.getTokenString());
        addParameter("mobile", mobile);
        addParameter("code", code);
        addParameter("type", type);
        addParameter("password", password);
        // This branch is skipped here, which keeps the password out of the URL.
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        return Method.POST;
    }
}
