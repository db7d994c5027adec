/*
 * Stand-in for the QQ connect SDK, which is not served: the QQ user-info handle (only held in a
 * field by the app, never created).
 */
package com.tencent.connect;

public class UserInfo {
}
