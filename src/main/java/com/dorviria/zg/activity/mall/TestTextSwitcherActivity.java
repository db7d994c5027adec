/*
 * Demonstrates a TextSwitcher counting up from 0 with fade animations. init sets the factory
 * before setText, because the switcher builds its child TextViews from makeView. next increments
 * the counter before showing it, so the first tap shows 1.
 */
package com.dorviria.zg.activity.mall;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.common.viewholder.Res;

/**
 * TextSwitcher 试验页: 每点一次换下一个数字
 */
public class TestTextSwitcherActivity extends BaseFragmentActivity implements ViewSwitcher.ViewFactory {

    @Res(R.id.text_switcher)
    private TextSwitcher textSwitcher;
    private int count = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_test_text_switcher;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        textSwitcher.setFactory(this);
        textSwitcher.setInAnimation(this, android.R.anim.fade_in);
        textSwitcher.setOutAnimation(this, android.R.anim.fade_out);
        textSwitcher.setText(String.valueOf(count));
    }

    public void next(View view) {
        textSwitcher.setText(String.valueOf(++count));
    }

    public void back(View view) {
        finish();
    }

    @Override
    public View makeView() {
        // Called by the switcher for each child view, so every child gets the same centered text
        // at size 24 in the default sp unit.
        TextView t = new TextView(this);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(24);
        return t;
    }
}
