/*
 * The favorites list for the maisha goods type, fed by its own endpoint.
 */
package com.dorviria.zg.activity.userCenter.fragment;

import android.content.Context;

/**
 * 买啥收藏
 */
public class MShoucangFragment extends FavoriteListFragment {

	/**
	 * The context is not used; each call returns a new instance.
	 */
	public static MShoucangFragment newInstance(Context context) {
		return new MShoucangFragment();
	}

	@Override
	protected String getApi() {
		return "https://open.shop.example/oauth/member_maisha_favorite_list";
	}
}
