/*
 * Stand-in for the AppKeFu customer-service chat SDK, which is not served: there is no chat
 * server, so there are no messages (the unread count is 0), a login or chat start cannot connect
 * (it broadcasts the SDK's connection-changed action with state 1, "not connected"), and any
 * work group asked about is offline (the SDK's online-status broadcast with "offline").
 */
package com.appkefu.lib.interfaces;

import android.content.Context;
import android.content.Intent;

public class KFAPIs {

    private static final int STATE_NOT_CONNECTED = 1;

    public static void visitorLogin(Context context) {
        notConnected(context);
    }

    public static int getUnreadMessageCount(String tag, Context context) {
        return 0;
    }

    public static void startChat(Context context, String tag, String title, String welcome,
                                 boolean showGoodsInfo, int robotIdx, String kefuAvatarUrl, String userAvatarUrl,
                                 boolean forceRobot, boolean showHistory, KFCallBack callBack) {
        notConnected(context);
    }

    public static void startECChat(Context context, String tag, String title, String goodsInfo,
                                   boolean showGoodsInfo, int robotIdx, String kefuAvatarUrl, String userAvatarUrl,
                                   boolean forceRobot, boolean showHistory, String goodsImageUrl, String goodsTitle,
                                   String goodsPrice, String goodsUrl, String goodsCallbackId, boolean hideGoodsInfo,
                                   KFCallBack callBack) {
        notConnected(context);
    }

    public static void clearMessageRecords(String tag, Context context) {
    }

    public static void showFAQ(Context context, String tag) {
        notConnected(context);
    }

    public static void startLeaveMessage(Context context, String tag) {
        notConnected(context);
    }

    public static void checkKeFuIsOnlineAsync(String tag, Context context) {
        Intent intent = new Intent("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", tag);
        intent.putExtra("onlinestatus", "offline");
        context.sendBroadcast(intent);
    }

    private static void notConnected(Context context) {
        Intent intent = new Intent("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("new_state", STATE_NOT_CONNECTED);
        context.sendBroadcast(intent);
    }
}
