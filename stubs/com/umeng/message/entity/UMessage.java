/*
 * Stand-in for the Umeng push SDK, which is not served: a push message with the fields the app reads.
 * The stand-in push delivers none.
 */
package com.umeng.message.entity;

public class UMessage {

    public String custom;
    public String title;
    public String text;
    public String ticker;
    public int builder_id;
}
