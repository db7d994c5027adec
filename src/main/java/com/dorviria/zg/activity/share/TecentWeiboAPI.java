/*
 * Posts microblog entries through the Tencent Weibo SDK on background threads and reports the
 * outcome to a caller-supplied Handler. addPic sends text with an image address, and add sends
 * text only. Each call starts a new thread, makes a fresh TAPI, sends one request and closes its
 * connection. A Message is then posted whose Bundle holds the same two integer codes, plus
 * isSuccess true or false, so the handler can tell the two outcomes apart.
 */
package com.dorviria.zg.activity.share;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;

public class TecentWeiboAPI {

    /**
     * Credential passed unchanged to every request.
     */
    private OAuthV2 oAuth;

    /**
     * Receives the result messages; it runs them on its own looper's thread, so its code may touch
     * the UI.
     */
    private Handler handler;

    public TecentWeiboAPI(OAuthV2 oAuth, Handler handler) {
        this.oAuth = oAuth;
        this.handler = handler;
    }

    /**
     * Returns at once; the result arrives later through the handler, and any exception counts as
     * failure.
     */
    public void addPic(final String content, final String imageUrl) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    TAPI tAPI = new TAPI("2.a");
                    tAPI.addPic(oAuth, "json", content, null, imageUrl);
                    tAPI.shutdownConnection();
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    // Both codes are the same for success and failure, and for both methods; only
                    // isSuccess differs.
                    bundle.putInt("api_type", 2);
                    bundle.putInt("function_type", 2);
                    bundle.putBoolean("isSuccess", true);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    System.out.println("Tencent->" + e);
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("api_type", 2);
                    bundle.putInt("function_type", 2);
                    bundle.putBoolean("isSuccess", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Same flow as addPic without an image; failures are reported but not printed.
     */
    public void add(final String content) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    TAPI tAPI = new TAPI("2.a");
                    tAPI.add(oAuth, "json", content, null);
                    tAPI.shutdownConnection();
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("api_type", 2);
                    bundle.putInt("function_type", 2);
                    bundle.putBoolean("isSuccess", true);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("api_type", 2);
                    bundle.putInt("function_type", 2);
                    bundle.putBoolean("isSuccess", false);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

}
