/*
 * The favorites list for all goods, fed by its own endpoint.
 */
package com.dorviria.zg.activity.userCenter.fragment;

import android.content.Context;

/**
 * 全部收藏
 */
public class ShoucangFragment extends FavoriteListFragment {

	/**
	 * The context is not used; each call returns a new instance.
	 */
	public static ShoucangFragment newInstance(Context context) {
		return new ShoucangFragment();
	}

	@Override
	protected String getApi() {
		return "https://open.shop.example/oauth/member_goods_favorite_list";
	}
}
