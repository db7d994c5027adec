/*
 * Sends the token with the old and new passwords as a POST; getMethod reports POST, so the URL is
 * not rebuilt and the parameters travel in the form body via getParams.
 */
package com.dorviria.zg.net.api.request;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;

/**
 * 修改密码: 原密码与新密码
 */
public class UpdatePasswordRequest extends APISimpleRequest {

    public static final String API = "https://open.login-service.example/oauth/update_password";

    public UpdatePasswordRequest(String oldPassword, String newPassword) {
        super(API);
        addParameter("token", MyApplication.getTokenString());
        addParameter("old_password", oldPassword);
        addParameter("new_password", newPassword);
        if (getMethod() == Method.GET) {
            setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }
    }

    @Override
    public int getMethod() {
        // Returning GET here would put both passwords into the URL through the branch above.
        return Method.POST;
    }
}
