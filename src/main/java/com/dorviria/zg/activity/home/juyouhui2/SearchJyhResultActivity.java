/*
 * Shows the products of one deals campaign in a two-per-row list that can be pulled to refresh,
 * paged with load-more, sorted by default or by price, and shared. init reads the campaign id and
 * title, builds the list, and calls compose(0). compose marks the chosen sort tab and calls
 * loadData, which sends GetJYHProductListRequest for the current page and orderBy. The response is
 * split into two-product rows for MyAdapter and ItemViewHolder. The page, orderBy and data fields
 * are shared by the refresh, load-more and sort-tab handlers, and any change of sort resets page
 * to 1 before reloading.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.share.ThirdShareAPI;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.AutomaticViewHolder;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚优惠搜索展示界面
 *
 */
public class SearchJyhResultActivity extends BaseFragmentActivity {
	/**
	 * List with the pull-to-refresh header and load-more footer; it stays INVISIBLE until the
	 * first successful response.
	 */
	@Res(R.id.jyh_list_listView)
	private XListView listView;
	/**
	 * Campaign id sent as jyh_id and appended to the share URL; it becomes "0" when the intent
	 * carries none.
	 */
	private String jyh_id;
	private MyAdapter adapter;
	/**
	 * 1-based page to request next; loadData clears the rows only when this is 1.
	 */
	private int page = 1;
	/**
	 * Each map is one list row: key "0" holds the left product and key "1" holds the right one,
	 * which is absent on an odd last row. MyAdapter holds this same list object.
	 */
	private List<Map<String, JyhProductBean>> data;
	/**
	 * totalPage is worked out from totalSize at 10 products per page and stays 0 until the first
	 * response, so load-more does nothing before then.
	 */
	private int totalPage, totalSize;
	private View headView;
	private ImageView headImage;
	private TextView headText;
	private View firstItem;
	/**
	 * Price direction for the next price sort: true gives orderBy 2 (ascending) and false gives
	 * orderBy 1 (descending). It starts true, so the first price tap flips it and sorts
	 * descending.
	 */
	private boolean priceUp = true;
	private LinearLayout firstDefault;
	private LinearLayout firstPrice;
	private TextView firstDefaultText;
	private TextView firstPriceText;
	/**
	 * Copy of the sort bar placed outside the list, shown by the scroll listener once the in-list
	 * copy has scrolled away; compose keeps both copies in the same state.
	 */
	@Res(R.id.jyh_list_fist_item_default)
	private LinearLayout firstOutsideDefault;
	@Res(R.id.jyh_list_fist_item_price)
	private LinearLayout firstOutsidePrice;
	@Res(R.id.jyh_list_fist_item_default_text)
	private TextView firstOutsideDefaultText;
	@Res(R.id.jyh_list_fist_item_price_text)
	private TextView firstOutsidePriceText;
	@Res(R.id.first_item_outside)
	private LinearLayout firstItemOutside;
	/**
	 * Sort code sent as order_by: 0 default, 1 price high to low, 2 price low to high.
	 */
	private int orderBy = 0;
	/**
	 * Header image URL from the latest response, reused as the share image.
	 */
	private String img_url;
	private String title;

	/**
	 * Callback for the share SDK: success, failure and cancel each show a dialog with an OK button
	 * that dismisses it.
	 */
	public UMShareListener umShareListener = new UMShareListener() {
		@Override public void onResult(SHARE_MEDIA platform) {
			final SweetAlertDialog sDialog = new SweetAlertDialog(SearchJyhResultActivity.this);
			sDialog.setTitleText(getResources().getString(R.string.dialog_title));
			sDialog.setConfirmText("OK");
			sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override public void onClick(SweetAlertDialog sweetAlertDialog) {
					sDialog.dismiss();
				}
			});
			// The favorite target gets its own success text, as saving to favorites is not a share
			// to others.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				sDialog.setContentText(
						getResources().getString(R.string.product_detail_share_fa_success))
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			} else {
				sDialog.setContentText(getResources().getString(R.string.product_detail_share_success))
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			}
			sDialog.show();
		}

		@Override public void onError(SHARE_MEDIA platform, Throwable t) {
			final SweetAlertDialog sDialog = new SweetAlertDialog(SearchJyhResultActivity.this);
			sDialog.setTitleText(getResources().getString(R.string.dialog_title));
			sDialog.setConfirmText("OK");
			sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override public void onClick(SweetAlertDialog sweetAlertDialog) {
					sDialog.dismiss();
				}
			});
			sDialog.setContentText(getResources().getString(R.string.product_detail_share_failure))
					.changeAlertType(SweetAlertDialog.ERROR_TYPE);
			sDialog.show();
		}

		@Override public void onCancel(SHARE_MEDIA platform) {
			final SweetAlertDialog sDialog = new SweetAlertDialog(SearchJyhResultActivity.this);

			sDialog.setTitleText(getResources().getString(R.string.dialog_title));
			sDialog.setConfirmText("OK");
			sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override public void onClick(SweetAlertDialog sweetAlertDialog) {
					sDialog.dismiss();
				}
			});

			sDialog.setContentText(getResources().getString(R.string.product_detail_share_cancel))
					.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
			sDialog.show();
		}
	};
	/**
	 * Count of repeated taps on one sort tab; each tap zeroes the other counter. They decide
	 * whether a price tap flips priceUp.
	 */
	private int firstDefaultClicked = 0;
	private int firstPriceClicked = 0;

	@Override protected int getContentViewId() {
		return R.layout.activity_jyh_list;
	}

	@Override protected void init(Bundle savedInstanceState) {

		jyh_id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		// A missing id falls back to "0", and a missing title falls back to a fixed share title.
		if (FormatUtil.isEmpty(jyh_id)) {
			jyh_id = "0";
		}
		if (FormatUtil.isEmpty(title)) {
			title = "聚优惠活动分享";
		}
		Log.d("======jyh_id-------", "" + jyh_id);
		initListView();
		// First load uses the default sort with page still at 1.
		compose(0);

	}

	/**
	 * Wires the adapter, the refresh and load-more callbacks, the two header views, the scroll
	 * listener that pins the sort bar, and the sort-tab clicks.
	 */
	private void initListView() {
		data = new ArrayList<>();
		adapter = new MyAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override public void onRefresh() {
				// Refresh restarts at page 1 with the current sort, so loadData replaces the rows
				// instead of appending.
				page = 1;
				long time = System.currentTimeMillis();
				// Stores the refresh time in preferences named after this class and shows it in
				// the refresh header.
				SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
				sp.edit().putLong("listRefreshTime", time).commit();
				listView.setRefreshTime(FormatUtil.time2String(time));
				compose(orderBy);
			}

			@Override public void onLoadMore() {
				// With totalPage 3, load-more asks for pages 2 and 3 and then does nothing.
				if (page < totalPage) {
					page++;
					compose(orderBy);
				}
			}
		});

		// Campaign header with image and HTML description; loadData fills it from each response.
		headView = getLayoutInflater().inflate(R.layout.jyh_list_headview, null);
		headImage = (ImageView) headView.findViewById(R.id.jyh_list_head_img);
		headText = (TextView) headView.findViewById(R.id.jyh_list_head_text);
		listView.addHeaderView(headView);

		// In-list sort bar added as a second header; default starts selected with white text.
		firstItem = getLayoutInflater().inflate(R.layout.jyh_list_firstitem, null);
		firstDefault = (LinearLayout) firstItem.findViewById(R.id.jyh_list_fist_item_default);
		firstPrice = (LinearLayout) firstItem.findViewById(R.id.jyh_list_fist_item_price);
		firstDefaultText = (TextView) firstItem.findViewById(R.id.jyh_list_fist_item_default_text);
		firstPriceText = (TextView) firstItem.findViewById(R.id.jyh_list_fist_item_price_text);
		listView.addHeaderView(firstItem);
		firstDefault.setSelected(true);
		firstPrice.setSelected(false);
		firstDefaultText.setTextColor(getResources().getColor(R.color.white));
		firstPriceText.setTextColor(getResources().getColor(R.color.title_bg));

		// Hidden until loadData gets a usable response, so the empty headers are not shown.
		listView.setVisibility(View.INVISIBLE);

		listView.setOnScrollListener(new XListView.OnXScrollListener() {
			@Override public void onXScrolling(View view) {
			}

			@Override public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A first visible position of 2 or more means the in-list sort bar has scrolled
				// off, so the outside copy is shown; at 0 or 1 it is hidden.
				if (firstVisibleItem <= 1) {
					firstItemOutside.setVisibility(View.GONE);
				} else if (firstVisibleItem >= 2) {
					firstItemOutside.setVisibility(View.VISIBLE);
				}

			}


		});
		// Each of the four tabs gets its own listener instance; onClick tells them apart by
		// comparing the view.
		firstDefault.setOnClickListener(new FirstItemOnClickListener());
		firstPrice.setOnClickListener(new FirstItemOnClickListener());
		firstOutsideDefault.setOnClickListener(new FirstItemOnClickListener());
		firstOutsidePrice.setOnClickListener(new FirstItemOnClickListener());
	}

	/**
	 * Requests the current page with the current campaign and sort, then updates the header, the
	 * rows and the load-more state.
	 */
	private void loadData() {
		addRequest(new GetJYHProductListRequest("" + jyh_id, page, orderBy),
				new APIDelegate<JyhProductListBean>() {
					@Override public void onResponse(APIResponse<JyhProductListBean> response) {
						// Stops both list spinners and the loading dialog first, so they end on
						// failure as well as on success.
						listView.stopRefresh();
						listView.stopLoadMore();
						hideLoadingDialog();
						// A null, failed or list-less response shows the no-data view and turns
						// off load-more, leaving existing rows in place.
						if (response == null
								|| !response.isSuccess()
								|| response.getContentObject() == null
								|| response.getContentObject().getList() == null) {
							listView.showNoDataView();
							listView.setPullLoadEnable(false);
							listView.getMFooterView().hide();
							return;
						}

						listView.setVisibility(View.VISIBLE);

						List<JyhProductBean> list = response.getContentObject().getList();
						totalSize = response.getContentObject().getTotalCount();
						// Rounds up at 10 per page: totalSize 25 gives 2 + 1 = 3 pages, and 20
						// gives 2.
						totalPage = totalSize / 10
								+ (totalSize % 10 == 0 ? 0 : 1);
						img_url = response.getContentObject().getJyh_img();
						String desc = response.getContentObject().getJyh_desc();
						PicassoUtils.PicassoLoadImage(SearchJyhResultActivity.this, headImage, img_url, true);
						headText.setText(Html.fromHtml(desc));
						// Page 1 means a refresh or a new sort, so old rows are dropped; later
						// pages append.
						if (page == 1) {
							data.clear();
						}
						/**每一行放两个商品*/

						for (int i = 0; i < list.size(); i++) {
							// The loop index moves by 2 per row because i is also incremented
							// inside. A list of 5 gives rows {0,1}, {2,3} and {4}, with only key
							// "0" in the last.
							Map<String, JyhProductBean> map = new HashMap<String, JyhProductBean>();
							JyhProductBean bean = list.get(i);
							map.put("0", bean);
							i = i + 1;
							if ((i) < list.size()) {
								JyhProductBean bean1 = list.get(i);
								map.put("1", bean1);
							}
							data.add(map);
						}

						adapter.notifyDataSetChanged();
						// No rows after merging shows the no-data view; otherwise load-more stays
						// on only while a later page exists.
						if (adapter.getCount() == 0) {
							listView.showNoDataView();
							listView.setPullLoadEnable(false);
							listView.getMFooterView().hide();
						} else {
							listView.hideNoDataView();
							// On page 3 of 3, page + 1 = 4 > 3, so the footer is hidden.
							if (page + 1 > totalPage) {
								listView.setPullLoadEnable(false);
								listView.getMFooterView().hide();
							} else {
								listView.setPullLoadEnable(true);
								listView.getMFooterView().show();
							}
						}
					}
				});
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Fills the shared share map, then opens the share panel with the title, header image,
	 * campaign URL and fixed text. img_url is null until a response has arrived.
	 */
	public void share(View view) {
		String shareContent = "我在优选购发现了一个超优惠的活动,赶快来看看吧。";
		// The map is static, so it is cleared first so that no key from an earlier share is left.
		Data.shareInfoMap.clear();
		Data.shareInfoMap.put("title", title);
		Data.shareInfoMap.put("id", jyh_id);
		Data.shareInfoMap.put("shareContent", shareContent);
		Data.shareInfoMap.put("img_url", img_url);
		// Share link is the first configured share base URL followed by the campaign id.
		String url = Data.SHARE_URL_LIST.get(0) + jyh_id;
		ThirdShareAPI.shareOpen(SearchJyhResultActivity.this, title, img_url, url, shareContent,
				umShareListener);
	}

	/**
	 * 商品列表适配器
	 */
	class MyAdapter extends BaseAdapter {
		/**
		 * Same list object as the activity's data field, so changes made in loadData show up after
		 * notifyDataSetChanged.
		 */
		private List<Map<String, JyhProductBean>> mList;
		private Context mContext;

		public MyAdapter(Context context, List<Map<String, JyhProductBean>> list) {
			this.mContext = context;
			this.mList = list;
		}

		@Override public int getCount() {
			return mList.size();
		}

		@Override public Map<String, JyhProductBean> getItem(int position) {
			return mList.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * Creates a new row view and holder on each call and binds the two-product map at this
		 * position.
		 */
		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder itemViewHolder;
			if (true) {
				convertView = View.inflate(mContext, R.layout.goods_list_item_layout_two_jyh, null);
				itemViewHolder = new ItemViewHolder(convertView);
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder) convertView.getTag();
			}

			Map<String, JyhProductBean> bean = mList.get(position);
			itemViewHolder.bindData(bean);
			return convertView;
		}
	}

	/**
	 * 列表项内容
	 */
	public class ItemViewHolder extends AutomaticViewHolder {
		@Res(value = R.id.title)
		private TextView title;
		@Res(value = R.id.old_price)
		private TextView old_price;
		@Res(value = R.id.price)
		private TextView price;
		@Res(value = R.id.title_1)
		private TextView title_1;
		@Res(value = R.id.old_price_1)
		private TextView old_price_1;
		@Res(value = R.id.price_1)
		private TextView price_1;
		@Res(value = R.id.img_url)
		private ImageView img_url;
		@Res(value = R.id.img_url_1)
		private ImageView img_url_1;
		@Res(value = R.id.kuang)
		private RelativeLayout layout;
		@Res(value = R.id.kuang_1)
		private RelativeLayout layout_1;

		private Map<String, JyhProductBean> item;

		public ItemViewHolder(View root) {
			super(root);
		}

		/**
		 * Fills the left slot from key "0" and the right slot from key "1". A one-product row
		 * hides the right slot but keeps its space, so the left card keeps its width.
		 */
		void bindData(final Map<String, JyhProductBean> item) {

			if (item == null) {
				return;
			} else {
				this.item = item;
				// A row map of size 1 only occurs as the last row of an odd-sized list.
				if (item.size() < 2) {
					layout_1.setVisibility(View.INVISIBLE);
				} else {
					layout_1.setVisibility(View.VISIBLE);
				}


				for (int i = 0; i < item.size(); i++) {

					//显示第一个商品
					if (i == 0) {
						// Both slots prefix the product name with the bracketed orange value of
						// getMname, show the sale price and the list price with a yuan sign, load
						// the picture, and open JyhDetailActivity with the product id on tap.
						final JyhProductBean bean = item.get("0");
						title.setText(Html.fromHtml("<font color=\"#ef7311\">" + "【" + bean.getMname() + "】"
								+ "</font>" + bean.getName()));
						price.setText("￥" + bean.getSaleprice());
						old_price.setText("￥" + bean.getPrice());
						PicassoUtils.PicassoLoadImage(SearchJyhResultActivity.this, img_url, bean.getPic(), true);

						layout.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								Intent intent = new Intent(SearchJyhResultActivity.this, JyhDetailActivity.class);
								intent.putExtra("id", "" + bean.getId());
								startActivity(intent);
							}
						});
					}

					if (i == 1) {
						//显示第二个商品
						final JyhProductBean bean1 = item.get("1");
						title_1.setText(Html.fromHtml("<font color=\"#ef7311\">" + "【" + bean1.getMname() + "】"
								+ "</font>" + bean1.getName()));
						price_1.setText("￥" + bean1.getSaleprice());
						old_price_1.setText("￥" + bean1.getPrice());
						PicassoUtils.PicassoLoadImage(SearchJyhResultActivity.this, img_url_1, bean1.getPic(), true);
						layout_1.setOnClickListener(new View.OnClickListener() {
							@Override public void onClick(View v) {
								Intent intent = new Intent(SearchJyhResultActivity.this, JyhDetailActivity.class);
								intent.putExtra("id", "" + bean1.getId());
								startActivity(intent);
							}
						});
					}



				}


			}

		}
	}


	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to the share SDK so the callbacks in umShareListener can fire after
		// returning from the target app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 接口
	 */
	class GetJYHProductListRequest extends APICollectionRequest<JyhProductListBean> {

		private static final String API = "https://open.deals.example/oauth/jyh_goods";

		/**
		 * Adds the token, campaign id, page and sort code. Because getMethod returns GET, the URL
		 * is rebuilt with these parameters appended as a query string.
		 */
		public GetJYHProductListRequest(String jyh_id, int page, int orderBy) {
			super(API, JyhProductListBean.class);
			addParameter("token", MyApplication.getTokenString());
			addParameter("jyh_id", jyh_id);
			addParameter("page", page);
			addParameter("order_by", orderBy);
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override public int getMethod() {
			return Method.GET;
		}

	}

	/**
	 * Shows the loading dialog, marks the tab for currState on both sort-bar copies, sets the
	 * price arrow for 1 (down) or 2 (up), and loads data. Other values only show the dialog and
	 * load nothing.
	 */
	private void compose(int currState) {
		showLoadingDialog();
		switch (currState) {
			case 0:
				//默认
				firstDefault.setSelected(true);
				firstDefaultText.setTextColor(getResources().getColor(R.color.white));
				firstPrice.setSelected(false);
				firstPriceText.setTextColor(getResources().getColor(R.color.title_bg));
				firstOutsideDefault.setSelected(true);
				firstOutsideDefaultText.setTextColor(getResources().getColor(R.color.white));
				firstOutsidePrice.setSelected(false);
				firstOutsidePriceText.setTextColor(getResources().getColor(R.color.title_bg));
				loadData();
				break;
			case 1:
				//降序
				Drawable drawable = this.getResources().getDrawable(R.drawable.arrow_down);
				// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
				// drawable's own minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				firstDefault.setSelected(false);
				firstDefaultText.setTextColor(getResources().getColor(R.color.title_bg));
				firstPrice.setSelected(true);
				firstPriceText.setTextColor(getResources().getColor(R.color.white));
				firstPriceText.setCompoundDrawables(null, null, drawable, null);
				firstOutsideDefault.setSelected(false);
				firstOutsideDefaultText.setTextColor(getResources().getColor(R.color.title_bg));
				firstOutsidePrice.setSelected(true);
				firstOutsidePriceText.setTextColor(getResources().getColor(R.color.white));
				firstOutsidePriceText.setCompoundDrawables(null, null, drawable, null);
				loadData();

				break;
			case 2:
				//升序

				Drawable drawable1 = this.getResources().getDrawable(R.drawable.arrow_up);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
				firstDefault.setSelected(false);
				firstDefaultText.setTextColor(getResources().getColor(R.color.title_bg));
				firstPrice.setSelected(true);
				firstPriceText.setTextColor(getResources().getColor(R.color.white));
				firstPriceText.setCompoundDrawables(null, null, drawable1, null);
				firstOutsideDefault.setSelected(false);
				firstOutsideDefaultText.setTextColor(getResources().getColor(R.color.title_bg));
				firstOutsidePrice.setSelected(true);
				firstOutsidePriceText.setTextColor(getResources().getColor(R.color.white));
				firstOutsidePriceText.setCompoundDrawables(null, null, drawable1, null);
				loadData();

				break;
			default:
				break;
		}

	}


	/**
	 * Turns sort-tab taps into an orderBy value and a reload. Repeated price taps flip the
	 * direction, but the first price tap after a default tap keeps the last direction.
	 */
	public class FirstItemOnClickListener implements View.OnClickListener {

		@Override public void onClick(View v) {

			if (v == firstDefault) {
				//只是个默认排序
				orderBy = 0;
				firstPriceClicked = 0;
				firstDefaultClicked = firstDefaultClicked + 1;
			}
			if (v == firstPrice) {
				//从小到大 2
				//从大到小 1
				if (firstDefaultClicked == 0 || firstPriceClicked != 0) {
					priceUp = !priceUp;
				}
				firstDefaultClicked = 0;
				firstPriceClicked = firstPriceClicked + 1;
				if (priceUp) {
					orderBy = 2;
				} else {
					orderBy = 1;
				}
			}
			if (v == firstOutsideDefault) {
				//只是个默认排序
				orderBy = 0;
				firstPriceClicked = 0;
				firstDefaultClicked = firstDefaultClicked + 1;

			}
			if (v == firstOutsidePrice) {
				//从小到大 2
				//从大到小 1
				if (firstDefaultClicked == 0) {
					priceUp = !priceUp;
				}
				firstDefaultClicked = 0;
				firstPriceClicked = firstPriceClicked + 1;
				if (priceUp) {
					orderBy = 2;
				} else {
					orderBy = 1;
				}
			}
			// Each tap increments one counter and zeroes the other, so exactly one is nonzero and
			// every tap reloads from page 1, even a repeated default tap.
			if ((firstDefaultClicked == 0 && firstPriceClicked != 0) || (firstPriceClicked) == 0 && (firstDefaultClicked != 0)) {
				page = 1;
				compose(orderBy);
			}

		}
	}

}
