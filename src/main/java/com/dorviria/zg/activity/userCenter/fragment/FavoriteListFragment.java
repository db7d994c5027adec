/*
 * Base class for a paged list of saved goods, where each subclass supplies only the list endpoint
 * through getApi. loadData turns the list offset into a page number, requests that page, and
 * gathers the results in data. Each reply stops the XListView's refresh and load-more indicators,
 * hands the full list and the server total to appendData, and shows the no-data view when data is
 * empty. A tapped row opens a detail page chosen from DETAIL by the item's type. openDetail,
 * bindItem and GetMemberGoodsRequest are public statics that SkimHistoryActivity reuses.
 */
package com.dorviria.zg.activity.userCenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseListFragment;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.CommonAdapter;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.MemberGoodsBean;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.content.GetMemberGoodsContent;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

import com.dorviria.zg.activity.home.juyouhui2.JyhDetailActivity;
import com.dorviria.zg.activity.maisha.MsDetailActivity;
import com.dorviria.zg.activity.repai.detail.RePaiProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类收藏的列表, 点击打开该类商品的详情
 */
public abstract class FavoriteListFragment extends BaseListFragment<MemberGoodsBean> {

	/** 各类商品的详情页, 下标为 type */
	private static final Class<?>[] DETAIL = { null, MsDetailActivity.class, JyhDetailActivity.class,
			RePaiProductDetailActivity.class };

	/**
	 * Holds every page loaded so far. It is cleared only when a load starts at offset 0.
	 */
	private List<MemberGoodsBean> data = new ArrayList<MemberGoodsBean>();

	public FavoriteListFragment() {
		// Passes the row layout used for each item to the base list.
		super(R.layout.item_member_goods);
	}

	/** 列表接口 */
	protected abstract String getApi();

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_shoucang;
	}

	@Override
	protected void initListView(ListView listView) {
		super.initListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof MemberGoodsBean) {
					openDetail(getActivity(), (MemberGoodsBean) item);
				}
			}
		});
	}

	/**
	 * 打开商品详情 (详情页在应用中时)
	 */
	public static void openDetail(Context context, MemberGoodsBean item) {
		// type must be a decimal string, or parseInt throws. 1 to 3 pick a page from DETAIL; 0,
		// negatives and values of 4 or more return without doing anything.
		int type = Integer.parseInt(item.getType());
		if (type <= 0 || type >= DETAIL.length) {
			return;
		}
		Intent intent = new Intent(context, DETAIL[type]);
		intent.putExtra("id", item.getId());
		context.startActivity(intent);
	}

	@Override
	protected void loadData(final int start, int end, final long timestamp) {
		// Offset to a 1-based page: if PAGE_SIZE were 10, start 0 gives page 1 and start 20 gives
		// page 3.
		addRequest(new GetMemberGoodsRequest(getApi(), start / CommonAdapter.PAGE_SIZE + 1),
				new APIDelegate<GetMemberGoodsContent>() {
			@Override
			public void onResponse(APIResponse<GetMemberGoodsContent> response) {
				// The list with id android.R.id.list must be an XListView in fragment_shoucang, or
				// this cast fails.
				XListView listView = (XListView) findView(android.R.id.list);
				listView.stopRefresh();
				listView.stopLoadMore();
				if (response.isSuccess() && response.getContentObject() != null) {
					// Offset 0 is a refresh, so earlier pages are dropped before the new ones are
					// added.
					if (start == 0) {
						data.clear();
					}
					data.addAll(response.getContentObject().getList());
					// The whole gathered list is passed along with the server's total and the
					// timestamp this load was called with.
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
					ToastUtils.show(getActivity(), response.getMessage());
				}
			}
		});
	}

	@Override
	public void bindView(Context context, View view, MemberGoodsBean item, int position) {
		bindItem(context, view, item);
	}

	/**
	 * 收藏和浏览历史共用的一行: 图片、名称、价格、商家和时间
	 */
	public static void bindItem(Context context, View view, MemberGoodsBean item) {
		PicassoUtils.PicassoLoadImage(context, (ImageView) view.findViewById(R.id.goods_img), item.getImg_url());
		((TextView) view.findViewById(R.id.goods_title)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.goods_price)).setText("￥" + item.getPrice());
		((TextView) view.findViewById(R.id.goods_time)).setText(item.getMallname() + "  "
				+ FormatUtil.formatLongDateToString_1000(item.getTime()));
	}

	/**
	 * 收藏、浏览历史列表的请求
	 */
	public static class GetMemberGoodsRequest extends APICollectionRequest<GetMemberGoodsContent> {

		/**
		 * GET request for one page of goods, sending the token and the page number; the endpoint
		 * is chosen by the caller.
		 */
		public GetMemberGoodsRequest(String api, int page) {
			super(api, GetMemberGoodsContent.class);
			addParameter("token", MyApplication.getTokenString());
			addParameter("page", page);
			if (getMethod() == Method.GET) {
				setUrl(api + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
}
