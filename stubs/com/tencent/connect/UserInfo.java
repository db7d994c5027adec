package com.tencent.connect;

/**
 * Stand-in for the QQ connect SDK, which is not served: the QQ user-info handle (only held in a
 * field by the app, never created).
 */
public class UserInfo {
}
