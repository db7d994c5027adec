/*
 * Stand-in for the Umeng push SDK's Xiaomi channel, which is not served: no device counts as a
 * Xiaomi push device.
 */
package com.umeng.message;

import android.content.Context;

public class MiPushRegistar {

    public static boolean checkDevice(Context context) {
        return false;
    }
}
