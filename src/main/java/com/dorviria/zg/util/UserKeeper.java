/*
 * Reads the "username" entry from the private preferences file named by key and wraps it in a
 * User, returning null when that entry was never saved.
 */
package com.dorviria.zg.util;

import android.content.Context;

import com.dorviria.zg.weibo.User;

/**
 * 本地保存的用户信息（SharedPreferences，名字空间即 key）
 */
public class UserKeeper {

    /**
     * 读取 key 下保存的用户；没有保存过时返回 null
     */
    public static User readUser(Context context, String key) {
        String username = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString("username", null);
        if (username == null) {
            return null;
        }
        return new User(username);
    }
}
