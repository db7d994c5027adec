/*
 * Stand-in for the Tencent Weibo SDK, which is not served: every post fails with an exception.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv2.OAuthV2;

public class TAPI {

    public TAPI(String oauthVersion) {
    }

    public String add(OAuthV2 oAuth, String format, String content, String clientip) throws Exception {
        throw new Exception("Tencent Weibo is not available");
    }

    public String addPic(OAuthV2 oAuth, String format, String content, String clientip, String picpath)
            throws Exception {
        throw new Exception("Tencent Weibo is not available");
    }

    public void shutdownConnection() {
    }
}
