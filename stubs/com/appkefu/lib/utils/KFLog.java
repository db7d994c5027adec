/*
 * Stand-in for the AppKeFu chat SDK, which is not served: its debug log, written to logcat.
 */
package com.appkefu.lib.utils;

import android.util.Log;

public class KFLog {

    public static void d(String msg) {
        Log.d("KFLog", msg);
    }
}
