/*
 * Stand-in for the WeChat SDK, which is not served: the API object the app registers with WeChat.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
