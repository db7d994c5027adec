/*
 * Shows a promotion's products two to a row in a pull-to-refresh list, under a header with the
 * promotion's image and name. init reads the promotion id and title from the launching Intent,
 * sets up the list and loads page 1. Refresh and load-more change the shared page field and call
 * loadData again, whose request reads page when it is built. Each response rebuilds or extends
 * data, a list of two-slot maps that MyAdapter turns into rows and ItemViewHolder binds, and
 * tapping a cell opens MsDetailActivity for that product.
 */
package com.dorviria.zg.activity.maisha.events;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.maisha.MsDetailActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.AutomaticViewHolder;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSRecommendListActivity extends BaseFragmentActivity {

	@Res(R.id.ms_list_listView)
	private XListView listView;
	/**
	 * Each entry is one row: key "0" holds the left product and key "1" the right one, which is
	 * absent when the row has a single product.
	 */
	private List<Map<String, MSProductBean>> data;
	private MyAdapter adapter;

	/**
	 * Set from each response's total count, assuming ten products per page; onLoadMore stops
	 * asking for more once page reaches it.
	 */
	private int totalPage;
	private int totalSize;

	private String title;
	private String ms_id;
	private int page = 1;

	private View headView;

	private ImageView headImage;
	private TextView headText;

	private String img_url;

	private boolean priceUp = true;

	private int orderBy = 0;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_ms_list;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// A missing or empty id falls back to "0", and a missing title falls back to a fixed
		// default.
		ms_id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		if (FormatUtil.isEmpty(ms_id)) {
			ms_id = "0";
		}
		if (FormatUtil.isEmpty(title)) {
			title = "活动分享";
		}
		Log.d("======ms_id-------", "" + ms_id);
		initListView();
		loadData();
	}

	private void initListView() {
		data = new ArrayList<Map<String, MSProductBean>>();
		adapter = new MyAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the next response clear data, so a refresh replaces
				// the list instead of appending to it; the refresh time is saved in preferences
				// and shown on the list.
				page = 1;
				long time = System.currentTimeMillis();
				SharedPreferences sp = getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
				sp.edit().putLong("listRefreshTime", time).commit();
				listView.setRefreshTime(FormatUtil.time2String(time));
				loadData();
			}

			@Override
			public void onLoadMore() {
				// page must be raised before loadData is called, because the request copies page
				// into its parameters when it is constructed.
				if (page < totalPage) {
					page++;
					loadData();
				}
			}
		});
		headView = getLayoutInflater().inflate(R.layout.ms_list_headview, null);
		headImage = (ImageView) headView.findViewById(R.id.ms_list_head_img);
		headText = (TextView) headView.findViewById(R.id.ms_list_head_text);
		listView.addHeaderView(headView);
		// The list stays hidden until a response carrying a product list arrives.
		listView.setVisibility(View.INVISIBLE);
	}

	private void loadData() {
		addRequest(new GetMSProductListRequest("" + ms_id), new APIDelegate<MSProductListBean>() {

			@Override
			public void onResponse(APIResponse<MSProductListBean> response) {

				// Both indicators are stopped on every response, success or not, so neither
				// spinner is left running.
				listView.stopRefresh();
				listView.stopLoadMore();
				hideLoadingDialog();
				if ((response != null) && response.isSuccess() && (response.getContentObject() != null) && (response.getContentObject().getList() != null)) {
					listView.setVisibility(View.VISIBLE);
					List<MSProductBean> list = response.getContentObject().getList();
					totalSize = response.getContentObject().getTotalCount();
					// Ceiling division by ten: a total of 25 gives 2 + 1 = 3 pages, 20 gives
					// exactly 2, and 0 gives 0.
					totalPage = ((totalSize / 10) + ((totalSize % 10) == 0 ? 0 : 1));
					img_url = response.getContentObject().getImg_url();
					String promoName = response.getContentObject().getPromo_name();
					PicassoUtils.PicassoLoadImage(MSRecommendListActivity.this, headImage, img_url, true);
					headText.setText(Html.fromHtml(promoName));
					// Page 1 replaces the rows; later pages append to them.
					if (page == 1) {
						data.clear();
					}
					// two products per row
					for (int i = 0; i < list.size(); i++) {
						Map<String, MSProductBean> map = new HashMap<String, MSProductBean>();
						MSProductBean bean0 = list.get(i);
						map.put("" + 0, bean0);
						// i is also advanced inside the loop, so each pass consumes two products:
						// five products give rows {0,1}, {2,3} and {4}, the last with no key "1".
						i++;
						if (i < list.size()) {
							MSProductBean bean1 = list.get(i);
							map.put("" + 1, bean1);
						}
						data.add(map);
					}
					adapter.notifyDataSetChanged();
					if (adapter.getCount() == 0) {
						listView.showNoDataView();
						listView.setPullLoadEnable(false);
						listView.getMFooterView().hide();
					} else {
						listView.hideNoDataView();
						// Load-more is offered only while another page exists; on page 3 of 3 it
						// is turned off and the footer is hidden.
						if ((page + 1) > totalPage) {
							listView.setPullLoadEnable(false);
							listView.getMFooterView().hide();
						} else {
							listView.setPullLoadEnable(true);
							listView.getMFooterView().show();
						}
					}
				} else {
					// A failed or empty response shows the no-data view and leaves data and the
					// adapter untouched.
					listView.showNoDataView();
					listView.setPullLoadEnable(false);
					listView.getMFooterView().hide();
				}
			}
		});
	}

	public void back(View view) {
		finish();
	}

	public void share(View view) {

	}

	class MyAdapter extends BaseAdapter {

		private Context mContext;
		private List<Map<String, MSProductBean>> mList;

		public MyAdapter(Context context, List<Map<String, MSProductBean>> list) {

			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			// Counts rows, not products, so the result is about half the number of products
			// loaded.
			return mList.size();
		}

		@Override
		public Map<String, MSProductBean> getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemViewHolder = null;
			// a new row view is inflated every time
			if (true) {
				convertView = View.inflate(mContext, R.layout.goods_list_item_layout_two_ms, null);
				itemViewHolder = new ItemViewHolder(convertView);
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}

			itemViewHolder.bindData(mList.get(position));

			return convertView;
		}

	}

	public class ItemViewHolder extends AutomaticViewHolder {

		@Res(R.id.title)
		private TextView title;
		@Res(R.id.img_url)
		private ImageView img_url;
		@Res(R.id.old_price)
		private TextView old_price;
		@Res(R.id.price)
		private TextView price;

		@Res(R.id.title_1)
		private TextView title_1;
		@Res(R.id.img_url_1)
		private ImageView img_url_1;
		@Res(R.id.old_price_1)
		private TextView old_price_1;
		@Res(R.id.price_1)
		private TextView price_1;

		@Res(R.id.kuang)
		private RelativeLayout layout;
		@Res(R.id.kuang_1)
		private RelativeLayout layout_1;


		public ItemViewHolder(View rootView) {
			super(rootView);
		}

		void bindData(Map<String, MSProductBean> item) {
			if (item != null) {
				// A one-product row hides the right cell with INVISIBLE rather than GONE, so the
				// right cell still takes up its space in the row.
				if (item.size() < 2) {
					layout_1.setVisibility(View.INVISIBLE);
				} else {
					layout_1.setVisibility(View.VISIBLE);
				}
				for (int i = 0; i < item.size(); i++) {
					if (i == 0) {
						// The keys are the strings "0" and "1" that loadData builds with "" + 0
						// and "" + 1. Looping up to item.size() binds the right cell only when the
						// row has both keys.
						final MSProductBean bean = item.get("0");
						title.setText(Html.fromHtml("<font color=\"#ef7311\">【" + bean.getMname() + "】</font>" + bean.getTitle()));
						price.setText("￥" + bean.getPrice());
						old_price.setText("￥" + bean.getSaleprice());
						PicassoUtils.PicassoLoadImage(MSRecommendListActivity.this, img_url, bean.getImg_url(), true);
						layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MSRecommendListActivity.this, MsDetailActivity.class);
								// The detail screen receives the product's mid as a string extra
								// named id.
								intent.putExtra("id", "" + bean.getMid());
								startActivity(intent);
							}
						});
					}
					if (i == 1) {
						final MSProductBean bean1 = item.get("1");
						title_1.setText(Html.fromHtml("<font color=\"#ef7311\">【" + bean1.getMname() + "】</font>" + bean1.getTitle()));
						price_1.setText("￥" + bean1.getPrice());
						old_price_1.setText("￥" + bean1.getSaleprice());
						PicassoUtils.PicassoLoadImage(MSRecommendListActivity.this, img_url_1, bean1.getImg_url(), true);
						layout_1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(MSRecommendListActivity.this, MsDetailActivity.class);
								intent.putExtra("id", "" + bean1.getMid());
								startActivity(intent);
							}
						});
					}
				}
			}

		}
	}
	
	/**
	 * Fetches one page of a promotion's product list, sending the app token, the promotion id and
	 * the page.
	 */
	class GetMSProductListRequest extends APICollectionRequest<MSProductListBean> {

		private static final String API = "https://open.shop-api.example/oauth/ms_promo_ms_list";

		/**
		 * Parameters are added when the request is built, so the page sent is the value of the
		 * outer page field at that moment.
		 */
		public GetMSProductListRequest(String ms_id) {
			super(API, MSProductListBean.class);
			addParameter("token", MyApplication.getTokenString());
			addParameter("id", ms_id);
			addParameter("page", page);
			// GET requests carry the parameters in the URL
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		/**
		 * This always returns Method.GET, so the constructor always appends the parameters to the URL.
		 */
		@Override
		public int getMethod() {
			return Method.GET;
		}
	}

}
