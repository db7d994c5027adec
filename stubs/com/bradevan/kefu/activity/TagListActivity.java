/*
 * Stand-in for the user-tag screen of the maker's AppKeFu demo code, which is not in the tree:
 * the chat service is not rebuilt, so the screen only says that no tags can be set.
 */
package com.bradevan.kefu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class TagListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("客服服务不可用，无法设置用户标签");
        setContentView(text);
    }
}
