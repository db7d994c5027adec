/*
 * Stand-in for the Umeng share SDK, which is not served: its settings.
 */
package com.umeng.socialize;

public class Config {

    public static String REDIRECT_URL = "";
}
