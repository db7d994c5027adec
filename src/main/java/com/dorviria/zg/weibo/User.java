/*
 * Holds one saved username, set in the constructor and readable afterwards.
 */
package com.dorviria.zg.weibo;

/**
 * 本地保存的用户（由 UserKeeper 读出）
 */
public class User {

    private String username;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
