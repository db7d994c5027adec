/*
 * Hosts five bottom tabs, each backed by a fragment in the main_content container. Each fragment
 * is created on the first selection of its tab and kept in an array indexed like TABS. Switching
 * tabs shows the chosen fragment and hides the others instead of replacing them, so each keeps its
 * views. init registers the listener before checking the home tab, so that check triggers the
 * first transaction.
 */
package com.dorviria.zg.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.home.HomePageFragment;
import com.dorviria.zg.activity.home.juyouhui2.JyhIndexFragment;
import com.dorviria.zg.activity.maisha.MaishaPageFragment;
import com.dorviria.zg.activity.repai.page.RepaiPageFragment;
import com.dorviria.zg.activity.userCenter.MinePageFragment;
import com.dorviria.zg.common.viewholder.Res;

/**
 * 首页: 底部标签切换首页、集有惠、买啥、惠拍、我的
 */
public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TABS = {R.id.main_tab_home, R.id.main_tab_jyh, R.id.main_tab_maisha,
            R.id.main_tab_repai, R.id.main_tab_mine};

    @Res(R.id.main_tabs)
    private RadioGroup tabs;

    /**
     * Slot i belongs to TABS[i] and stays null until that tab is first selected.
     */
    private final Fragment[] fragments = new Fragment[TABS.length];

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tabs.setOnCheckedChangeListener(this);
        tabs.check(R.id.main_tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            // Only the selected tab's slot is filled, and only once. A tab id that newTab does not
            // know yields null, and nothing is added.
            if (TABS[i] == checkedId && fragments[i] == null) {
                fragments[i] = newTab(checkedId);
                if (fragments[i] != null) {
                    transaction.add(R.id.main_content, fragments[i]);
                }
            }
            if (fragments[i] != null) {
                if (TABS[i] == checkedId) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.hide(fragments[i]);
                }
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, at the cost of losing the change if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newTab(int tabId) {
        switch (tabId) {
            case R.id.main_tab_home:
                return new HomePageFragment();
            case R.id.main_tab_jyh:
                return new JyhIndexFragment();
            case R.id.main_tab_maisha:
                return new MaishaPageFragment();
            case R.id.main_tab_repai:
                return new RepaiPageFragment();
            case R.id.main_tab_mine:
                return new MinePageFragment();
            default:
                return null;
        }
    }
}
