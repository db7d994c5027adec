/*
 * Stand-in for the Umeng push SDK, which is not served: the handler an app extends for clicked
 * notifications. The stand-in push never calls it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
