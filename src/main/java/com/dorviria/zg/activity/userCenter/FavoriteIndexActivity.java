/*
 * Shows a three-tab favorites screen: a RadioGroup picks which of three fragments is visible in
 * the real_tab_content container. On a fresh start only the first tab's fragment is added; the
 * other two are created lazily the first time their tab is checked. After that, tabs are switched
 * by hiding and showing, not replacing, so each fragment stays attached once added.
 * mCurrentFragment tracks the visible fragment and must be updated after every switch, because the
 * next switch hides it. On recreation, init takes the restored fragments back from the fragment
 * manager instead of adding new ones.
 */
package com.dorviria.zg.activity.userCenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.userCenter.fragment.JShoucangFragment;
import com.dorviria.zg.activity.userCenter.fragment.MShoucangFragment;
import com.dorviria.zg.activity.userCenter.fragment.ShoucangFragment;
import com.dorviria.zg.common.viewholder.Res;

public class FavoriteIndexActivity extends BaseFragmentActivity implements View.OnClickListener{

	private static final String TAG = "FavoriteIndexActivity";

	@Res(R.id.tab)
	private RadioGroup rg_tab;
	@Res(R.id.shoucang)
	private RadioButton shoucangRadioButton;
	@Res(R.id.m_shoucang)
	private RadioButton mshoucangRadioButton;
	@Res(R.id.j_shoucang)
	private RadioButton jshoucangRadioButton;

	private Fragment mCurrentFragment = null;

	private ShoucangFragment shoucangFragment;
	private MShoucangFragment mShoucangFragment;
	private JShoucangFragment jShoucangFragment;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_my_favorite;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		initView();
		// A null bundle means a first launch, so only the first tab is added; otherwise adding
		// again would stack a duplicate over the restored fragment.
		if (savedInstanceState == null) {
			initData();
		} else {
			// Recreated: the fragment manager has restored the tabs, so the fields take them back.
			for (Fragment f : getSupportFragmentManager().getFragments()) {
				if (f instanceof ShoucangFragment) shoucangFragment = (ShoucangFragment) f;
				if (f instanceof MShoucangFragment) mShoucangFragment = (MShoucangFragment) f;
				if (f instanceof JShoucangFragment) jShoucangFragment = (JShoucangFragment) f;
				if (!f.isHidden()) mCurrentFragment = f;
			}
		}
	}
	 
	//返回按钮触发的方法
	public void back(View view) {
		finish();
	}

	
	private void initView() {
		// The first tab is checked before the listener is attached, so this call does not reach
		// childOnclick; initData or the restored state supplies the visible fragment instead.
		shoucangRadioButton.setChecked(true);
		rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				childOnclick(checkedId);
			}
		});
	}

	 //根据选中的标签切换对应的Fragment
	private void childOnclick(int checkedId) {
		switch (checkedId) {
			case R. id.shoucang:
				if(shoucangFragment == null){
					shoucangFragment = ShoucangFragment.newInstance(this);
				}
				switchFragmentContent(mCurrentFragment, shoucangFragment);
				// Must follow the switch, so the next tab change hides this fragment rather than
				// the one just hidden.
				mCurrentFragment = shoucangFragment;
				break;
			case R. id.m_shoucang:
				if(mShoucangFragment == null){
					mShoucangFragment = MShoucangFragment.newInstance(this);
				}
				switchFragmentContent(mCurrentFragment, mShoucangFragment);
				mCurrentFragment = mShoucangFragment;
				break;
			case R. id.j_shoucang:
				if(jShoucangFragment == null){
					jShoucangFragment = JShoucangFragment.newInstance(this);
				}
				switchFragmentContent(mCurrentFragment, jShoucangFragment);
				mCurrentFragment = jShoucangFragment;
				break;
		}
	}

	private void initData() {
		shoucangFragment = ShoucangFragment.newInstance(this);
		mCurrentFragment = shoucangFragment;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A plain add with no hide, since nothing is shown in the container yet.
		ft.add(R.id.real_tab_content, mCurrentFragment);
		ft.commit();
	}
	/**
	 * 切换Fragment，如果已经有了就显示，没有就添加
	 */
	public void switchFragmentContent(Fragment from, Fragment to) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// An already added fragment is only shown, because adding the same fragment a second time
		// makes the fragment manager throw IllegalStateException.
		if (!to.isAdded()) { // 先判断有没有添加
			ft.hide(from).add(R.id.real_tab_content, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
		} else {
			ft.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
		}
	}


	@Override
	public void onClick(View v) {

	}
}
