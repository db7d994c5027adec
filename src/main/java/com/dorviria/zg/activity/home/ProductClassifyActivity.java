/*
 * Hosts a single ProductClassifyFragment in content_layout under the tag pageName and closes when
 * the back bar is tapped. Both init and onNewIntent call setContentFragment, which finds an
 * existing fragment by tag and reuses it, or else creates a new one, then adds or shows it.
 */
package com.dorviria.zg.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.common.viewholder.Res;

/**
 * 商城产品分类页面
 */
public class ProductClassifyActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	private static final String pageName = "分类";
	
	private String lastFragmentTag;
	
	@Res(R.id.activity_product_classify_top_bar_back)
	private LinearLayout backLayout;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_product_classify;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setContentFragment();
	}
	
	@Override
	protected void init(Bundle savedInstanceState) {
		backLayout.setOnClickListener(this);
		setContentFragment();
	}

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			finish();
		}
	}
	
	/**
	 * lastFragmentTag is only ever set to pageName, so on a repeat call the hide and the show
	 * target the same fragment, which ends up shown. commitAllowingStateLoss allows the commit
	 * after state is saved, as can happen from onNewIntent.
	 */
	public void setContentFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		FragmentManager fragmentManager = getSupportFragmentManager();
		if (lastFragmentTag != null) {
			Fragment lastFragment = fragmentManager.findFragmentByTag(lastFragmentTag);
			if (lastFragment != null) {
				ft.hide(lastFragment);
			}
		}
		Fragment fragment = getFragment();
		if (!fragment.isAdded()) {
			ft.add(R.id.content_layout, fragment, pageName);
		} else {
			ft.show(fragment);
		}
		ft.commitAllowingStateLoss();
		lastFragmentTag = pageName;
	}
	
	private Fragment getFragment() {
		BaseFragment fragment = findFragmentFromActivity(pageName);
		if (fragment != null) {
			fragment.setEnablePageEvent(true);
		} else {
			fragment = new ProductClassifyFragment();
			fragment.setEnablePageEvent(true);
			fragment.setRetainInstance(false);
		}
		return fragment;
	}
	
	/**
	 * The cast is unchecked, so a fragment of another type under this tag fails with
	 * ClassCastException where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	protected <F extends BaseFragment> F findFragmentFromActivity(String tag) {
		return (F) getSupportFragmentManager().findFragmentByTag(tag);
	}
	
}
