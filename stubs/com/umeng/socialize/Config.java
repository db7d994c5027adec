package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK, which is not served: its settings.
 */
public class Config {

    public static String REDIRECT_URL = "";
}
