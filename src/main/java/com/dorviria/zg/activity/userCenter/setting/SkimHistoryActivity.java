/*
 * Browsing-history screen built on the paged list base. It pages through the history endpoint with
 * FavoriteListFragment's request class, opens detail pages with FavoriteListFragment.openDetail,
 * and draws rows with FavoriteListFragment.bindItem. Loaded pages gather in data: a load at offset
 * 0 clears it, and each reply sends the full list and the server total to appendData. Every reply
 * stops the list's refresh and load-more indicators and shows or hides the no-data view.
 */
package com.dorviria.zg.activity.userCenter.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseListFragmentActivity;
import com.dorviria.zg.activity.userCenter.fragment.FavoriteListFragment;
import com.dorviria.zg.common.CommonAdapter;
import com.dorviria.zg.model.MemberGoodsBean;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.content.GetMemberGoodsContent;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史: 看过的商品, 最近的在前
 */
public class SkimHistoryActivity extends BaseListFragmentActivity<MemberGoodsBean> {

	private static final String API = "https://open.shop.example/oauth/member_goods_history_list";

	/**
	 * Set in initListView; loadData's callback uses it, so a response must not arrive before
	 * initListView has run.
	 */
	private XListView listView;
	/**
	 * Holds every page loaded so far. It is cleared only when a load starts at offset 0.
	 */
	private List<MemberGoodsBean> data = new ArrayList<MemberGoodsBean>();

	public SkimHistoryActivity() {
		super(R.layout.item_member_goods);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_skim_history;
	}

	@Override
	protected void initListView(ListView listView) {
		super.initListView(listView);
		// The layout's list must be an XListView, or this cast fails.
		this.listView = (XListView) listView;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Positions whose item is not a MemberGoodsBean are ignored; the rest open the
				// page their type selects, or nothing for an unknown type.
				if (item instanceof MemberGoodsBean) {
					FavoriteListFragment.openDetail(SkimHistoryActivity.this, (MemberGoodsBean) item);
				}
			}
		});
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void loadData(final int start, int end, final long timestamp) {
		// Offset to a 1-based page: if PAGE_SIZE were 10, start 10 gives page 2.
		addRequest(new FavoriteListFragment.GetMemberGoodsRequest(API, start / CommonAdapter.PAGE_SIZE + 1),
				new APIDelegate<GetMemberGoodsContent>() {
			@Override
			public void onResponse(APIResponse<GetMemberGoodsContent> response) {
				listView.stopRefresh();
				listView.stopLoadMore();
				if (response.isSuccess() && response.getContentObject() != null) {
					// Offset 0 is a refresh, so earlier pages are dropped before the new ones are
					// added.
					if (start == 0) {
						data.clear();
					}
					data.addAll(response.getContentObject().getList());
					appendData(response.getContentObject().getTotal(), data, timestamp);
					if (data.isEmpty()) {
						listView.showNoDataView();
					} else {
						listView.hideNoDataView();
					}
				} else {
					// A failed load hands appendData a total of 0 and no data, then shows the
					// server message.
					appendData(0, null, timestamp);
					ToastUtils.show(SkimHistoryActivity.this, response.getMessage());
				}
			}
		});
	}

	@Override
	public void bindView(Context context, View view, MemberGoodsBean item, int position) {
		// Rows use the same binding as the favorites lists, so item_member_goods must keep the IDs
		// that bindItem looks up.
		FavoriteListFragment.bindItem(context, view, item);
	}
}
