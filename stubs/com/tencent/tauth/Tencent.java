/*
 * Stand-in for the QQ connect SDK, which is not served: an instance that no QQ sign-in goes through.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }
}
