package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK, which is not served: the API object the app registers with WeChat.
 */
public interface IWXAPI {

    boolean registerApp(String appId);
}
