/*
 * Stand-in for the WeChat SDK, which is not served: hands out an API object that never reaches
 * WeChat (registering fails, as with WeChat not installed).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }
        };
    }
}
