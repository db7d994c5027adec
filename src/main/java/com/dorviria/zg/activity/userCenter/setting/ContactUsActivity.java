/*
 * Static page that shows the activity_contact_us layout, with a back handler that closes it.
 */
package com.dorviria.zg.activity.userCenter.setting;

import android.os.Bundle;
import android.view.View;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;

/**
 * 联系我们
 */
public class ContactUsActivity extends BaseFragmentActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.activity_contact_us;
	}

	/**
	 * Nothing to set up; the layout alone supplies all the content.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
	}

	public void back(View view) {
		finish();
	}
}
