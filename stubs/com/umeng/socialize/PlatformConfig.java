/*
 * Stand-in for the Umeng share SDK, which is not served: the platform keys are taken and used by
 * nothing, since no share or sign-in is made.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
