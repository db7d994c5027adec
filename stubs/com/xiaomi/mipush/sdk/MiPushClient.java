package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Xiaomi push SDK, which is not served: registering does nothing and no push arrives.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
