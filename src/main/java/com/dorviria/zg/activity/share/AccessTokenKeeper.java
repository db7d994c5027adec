/*
 * Declares one private string constant and nothing else; there are no methods.
 */
package com.dorviria.zg.activity.share;

public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

}
