/*
 * The favorites list for the JYH goods type, fed by its own endpoint.
 */
package com.dorviria.zg.activity.userCenter.fragment;

import android.content.Context;

/**
 * 集有惠收藏
 */
public class JShoucangFragment extends FavoriteListFragment {

	/**
	 * The context is not used; each call returns a new instance.
	 */
	public static JShoucangFragment newInstance(Context context) {
		return new JShoucangFragment();
	}

	@Override
	protected String getApi() {
		return "https://open.shop.example/oauth/member_jyh_favorite_list";
	}
}
