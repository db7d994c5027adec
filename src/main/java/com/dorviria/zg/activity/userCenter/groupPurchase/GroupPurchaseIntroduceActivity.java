/*
 * Shows a static introduction screen from its layout and registers itself with MyApplication's
 * activity list; back closes it, and its View parameter fits an XML onClick handler.
 */
package com.dorviria.zg.activity.userCenter.groupPurchase;

import android.os.Bundle;
import android.view.View;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;

public class GroupPurchaseIntroduceActivity extends BaseFragmentActivity {

	@Override
	protected int getContentViewId() {
		return R.layout.activity_group_purchase_introduce;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		MyApplication.instance.addActivity(this);
	}
	
	public void back(View v) {
		finish();
	}

}
