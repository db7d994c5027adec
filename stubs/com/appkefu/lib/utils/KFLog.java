package com.appkefu.lib.utils;

import android.util.Log;

/**
 * Stand-in for the AppKeFu chat SDK, which is not served: its debug log, written to logcat.
 */
public class KFLog {

    public static void d(String msg) {
        Log.d("KFLog", msg);
    }
}
