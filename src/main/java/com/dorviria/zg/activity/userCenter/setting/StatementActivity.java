/*
 * Disclaimer screen that only shows its layout and has no setup logic; its back handler closes it.
 */
package com.dorviria.zg.activity.userCenter.setting;

import android.os.Bundle;
import android.view.View;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;

/**
 * 免责声明
 */
public class StatementActivity extends BaseFragmentActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.activity_statement;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
	}

	/**
	 * Has the public void method(View) signature that an android:onClick attribute in a layout
	 * needs; it just finishes the activity.
	 */
	public void back(View view) {
		finish();
	}
}
