/*
 * Stand-in for the QQ connect SDK, which is not served: the error a QQ request reports.
 */
package com.tencent.tauth;

public class UiError {
}
