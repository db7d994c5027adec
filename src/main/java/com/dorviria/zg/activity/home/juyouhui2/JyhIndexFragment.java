/*
 * Shows the index screen: a list of items under a header of auto-sliding banner ads, both read
 * from a paged GET endpoint, plus a cart badge and a cart button. init wires the list to its
 * adapter and starts the first list load. onResume either builds the banner, if the pager has no
 * adapter yet, or restarts its timer; onPause stops the timer. Each list page that returns items
 * triggers a second request for the following page, used only to decide whether load-more stays
 * enabled.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.home.juyouhui.JyhDetailWebActivity;
import com.dorviria.zg.activity.home.juyouhui.JyhItemBean;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.adapter.BannerAdapter;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.AdBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.ui.viewpagerindicator.CirclePageIndicator;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.SystemUtil;
import com.dorviria.zg.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JyhIndexFragment extends BaseFragment {
	/**
	 * init uses these views without assigning them, so they must already be bound by id when it
	 * runs.
	 */
	@Res(R.id.jyh_index_listView)
	private XListView listView;
	@Res(R.id.goCart)
	private LinearLayout goCart;
	@Res(R.id.cart_num)
	private TextView cart_num;
	/**
	 * data is the same list object the adapter reads, so the list changes by adding to or clearing
	 * it and then calling notifyDataSetChanged.
	 */
	private List<JyhItemBean> data;
	private JYHAdapter adapter;
	private ViewPager viewPager;
	private CirclePageIndicator indicator;
	/**
	 * isLoading guards only loadBanner. It is cleared in the banner callback and in
	 * onRequestFailed.
	 */
	private boolean isLoading;
	/**
	 * slideRunnable stays null until the first banner response that carries slides. onResume and
	 * onReload test it to tell whether sliding has started.
	 */
	private SlideRunnable slideRunnable;
	/**
	 * Delay in milliseconds between banner advances, passed to Handler.postDelayed.
	 */
	private static final int DURATION = 5000;
	/**
	 * Page of the last list request, starting at 1. Refresh resets it to 1, load-more
	 * increments it and a failed load-more steps it back.
	 */
	private int page = 1;
	/**
	 * Set false when a page comes back empty and set by the prefetch in loadNextData. onLoadMore
	 * requests more only while it is true.
	 */
	private boolean hasNext = true;
    private View view;
	/**
	 * A Handler built without a Looper binds to the looper of the thread that constructs the
	 * fragment; slide steps run there.
	 */
	private Handler handler = new Handler();

	@Override
	protected int getContentViewId() {
		return R.layout.activity_juyouhui;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The banner header is inflated without a parent and added as a list header, so it scrolls
		// with the items.
		view = getLayoutInflater(savedInstanceState).inflate(
                R.layout.ms_head, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

		listView.addHeaderView(view);
		data = new ArrayList<JyhItemBean>();
		// The adapter is attached before loadData, so the first response has a list to fill.
		adapter = new JYHAdapter(getActivity(), data);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		// The first page loads here, before the listener is set, so it does not wait for a pull
		// gesture.
		this.loadData();
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				Log.d("====", "onRefresh");
				// Old items are dropped before the request is sent. If page 1 then fails, the list
				// stays empty until another load.
				data.clear();

				page = 1;
				long time = System.currentTimeMillis();
				// getClass() here is the anonymous listener's class, so the time is stored in a
				// preferences file named after it and then shown in the pull header.
				SharedPreferences sp = getActivity().getSharedPreferences(
						getClass().getName(), Context.MODE_PRIVATE);
				sp.edit().putLong("listRefreshTime", time).commit();
				listView.setRefreshTime(FormatUtil.time2String(time));
				loadData();
			}
			@Override
			public void onLoadMore() {
				// With no next page the spinners are stopped at once, since no request will arrive
				// to stop them.
				if (hasNext) {
					// Example: after pages 1 and 2 have loaded, page is 2; a pull-up makes it 3
					// and requests page 3.
					page++;
					loadData();
				} else {
					listView.stopLoadMore();
					listView.stopRefresh();
				}
				Log.d("====", "onLoadMore" + hasNext);
			}
		});
 // The badge is also refreshed in each onResume, so it updates when returning from the cart or
 // login screen.
 getCartNum();
		goCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goCart();
			}
		});
	}


	@Override
	public void onResume() {
		// A pager without an adapter means no banner was built, so one is requested. Otherwise the
		// pending step is removed before reposting, so only one step is queued.
		if (viewPager!=null && viewPager.getAdapter() == null) {
			this.loadBanner();
		} else if (slideRunnable != null) {
			handler.removeCallbacks(slideRunnable);
			handler.postDelayed(slideRunnable, DURATION);
		}
		super.onResume();
        getCartNum();
	}

	private void loadBanner() {
		// Stops a second banner request while one is pending, for example when onResume and
		// onReload both call in.
		if (!isLoading) {
			isLoading = true;
			// The banner reuses the list endpoint with the current page number. Only slide_ad is
			// read from its response.
			addRequest(new GetJYHListRequest(page),
					new APIDelegate<JyhIndexBean>() {

						@Override
						public void onResponse(
								APIResponse<JyhIndexBean> response) {
							isLoading = false;
							if (response != null && response.isSuccess()) {
								if (response.getContentObject() != null) {
                                    JyhIndexBean jyhIndexBean = response.getContentObject();
                                    if (jyhIndexBean != null && jyhIndexBean.getSlide_ad() != null) {
                                        List<AdBean> bannerList = response.getContentObject().getSlide_ad();

                                        // The slides are copied into an array because
                                        // BannerAdapter takes AdBean[]. An empty slide list gives
                                        // an array of length zero.
                                        AdBean[] banners = new AdBean[bannerList
                                                .size()];
                                        for (int i = 0; i < bannerList.size(); i++) {
                                            banners[i] = bannerList.get(i);
                                        }
                                        BannerAdapter adapter = new BannerAdapter(
                                                getActivity(), banners, viewPager);
                                        viewPager.setAdapter(adapter);
                                        indicator.setRealCount(banners.length);
                                        indicator.setViewPager(viewPager);

                                        // One SlideRunnable is reused and its pending post
                                        // removed, so a repeated banner load still leaves a single
                                        // timer.
                                        if (slideRunnable == null) {
                                            slideRunnable = new SlideRunnable();
                                        } else {
                                            handler.removeCallbacks(slideRunnable);
                                        }
                                        // The indicator passes the pager's scroll state to the
                                        // runnable, so a user drag pauses automatic sliding until
                                        // the pager is idle again.
                                        indicator
                                                .setOnPageChangeListener(slideRunnable);

                                        handler.postDelayed(slideRunnable,
                                                DURATION);
                                    }
                                }
							}
						}

					});
		}
	}

	private void loadData() {
		addRequest(new GetJYHListRequest(page),
				new APIDelegate<JyhIndexBean>() {

					@Override
					public void onResponse(
							APIResponse<JyhIndexBean> response) {
						// Both spinners are stopped on every response, whichever gesture started
						// the request.
						listView.stopLoadMore();
						listView.stopRefresh();
						if (response != null && response.isSuccess()) {
							if (response.getContentObject() != null) {
								JyhIndexBean jyhIndexBean = response
										.getContentObject();
								if (jyhIndexBean != null
										&& jyhIndexBean.getJyhlist() != null) {
									// A non-empty page is appended and loadNextData then checks
									// page + 1. An empty page only sets hasNext false.
									if (jyhIndexBean.getJyhlist().size() > 0) {
										List<JyhItemBean> list = jyhIndexBean
												.getJyhlist();
										data.addAll(list);
										adapter.notifyDataSetChanged();
										loadNextData();
									} else {
										hasNext = false;
									}
									// 数据为空时
									if (data.isEmpty()) {
										// With nothing to show, load-more is turned off and the
										// footer hidden. Only a later prefetch that finds items in
										// loadNextData turns it back on.
										listView.showNoDataView();
										listView.setPullLoadEnable(false);
										listView.getMFooterView().hide();
									} else {
										listView.hideNoDataView();
									}
								}
							}
						} else if (page > 1) {
							// The failed page is asked for again by the next load-more.
							page--;
						}
					}
				});
	}

	/**
	 * Requests the page after page without changing page or data; the result only sets hasNext and
	 * shows or hides the load-more footer. Example: right after page 2 is appended it asks for
	 * page 3. If page 3 is empty, pull-up is disabled before the user can ask for it.
	 */
	private void loadNextData() {
		addRequest(new GetJYHListRequest(page + 1),
				new APIDelegate<JyhIndexBean>() {

					@Override
					public void onResponse(
							APIResponse<JyhIndexBean> response) {
						listView.stopLoadMore();
						listView.stopRefresh();
						if (response != null && response.isSuccess()) {
							if (response.getContentObject() != null) {
								JyhIndexBean jyhIndexBean = response
										.getContentObject();
								if (jyhIndexBean != null
										&& jyhIndexBean.getJyhlist() != null) {
									if (jyhIndexBean.getJyhlist().size() > 0) {
										hasNext = true;

										listView.setPullLoadEnable(true);
										listView.getMFooterView().show();
									} else {
										hasNext = false;

										listView.setPullLoadEnable(false);
										listView.getMFooterView().hide();
									}
								}
							}
						}
					}
				});
	}

	@Override
	public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
		// isLoading is reset on any failed request, not only a banner one, so the banner can be
		// requested again afterwards.
		isLoading = false;
		return super.onRequestFailed(response);
	}

	@Override
	protected void onReload() {
		// The banner is loaded here only if sliding never started. BaseFragment then does its own
		// reload.
		if (slideRunnable == null) {
			this.loadBanner();
		}
		super.onReload();
	}

	@Override
	public void onPause() {
		// Removing the pending step stops sliding while paused; onResume posts it again.
		if (slideRunnable != null) {
			handler.removeCallbacks(slideRunnable);
		}
		super.onPause();
	}

	/**
	 * Reads mList, which is the fragment's data list, directly at every call, so changes show
	 * after notifyDataSetChanged.
	 */
	class JYHAdapter extends BaseAdapter {
		private Context mContext;
		private List<JyhItemBean> mList;

		public JYHAdapter(Context context, List<JyhItemBean> list) {
			this.mContext = context;
			this.mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public JyhItemBean getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final int myposition = position;
			// Each call inflates a new row and ignores convertView. The horizontal goods strip
			// built below therefore starts empty and cells are not added twice.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.activity_jyh_item, null);
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.jyh_index_words = (TextView) view.findViewById(R.id.jyh_index_words);
			holder.jyh_index_desc = (TextView) view.findViewById(R.id.jyh_index_desc);
			holder.image = (ImageView) view.findViewById(R.id.image);

			holder.float_layout = (LinearLayout) view.findViewById(R.id.float_layout);
			holder.image0 = (ImageView) view.findViewById(R.id.image_0);
			holder.name0 = (TextView) view.findViewById(R.id.name_0);
			holder.image1 = (ImageView) view.findViewById(R.id.image_1);
			holder.name1 = (TextView) view.findViewById(R.id.name_1);
			holder.image2 = (ImageView) view.findViewById(R.id.image_2);
			holder.name2 = (TextView) view.findViewById(R.id.name_2);

			holder.horizontal_layout = (LinearLayout) view.findViewById(R.id.horizontal_layout);
			holder.horizontal_scroll = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);


			view.setTag(holder);

			holder.title.setText(mList.get(myposition).getTitle());
			holder.jyh_index_words.setText(mList.get(myposition).getJyh_index_words());
			holder.jyh_index_desc.setText(mList.get(myposition).getJyh_index_desc());

			String img_url;
			// app_img_url is used unless FormatUtil reports it empty; img_url is the fallback.
			if (FormatUtil.isEmpty(mList.get(myposition).getApp_img_url())) {
				img_url =  mList.get(myposition).getImg_url();
			} else {
				img_url =  mList.get(myposition).getApp_img_url();
			}
			PicassoUtils.PicassoLoadImage(mContext,
                    holder.image, img_url, true);



			List<JyhItemAdBean> goods = mList.get(myposition)
					.getGoods();



			// The three fixed slots fill in order. With 2 goods, slots 0 and 1 show images and
			// slot 2 is INVISIBLE, so it keeps its space; with 0 goods the float layout is GONE.
			// Names of filled slots 1 and 2 are set but GONE. A null goods list leaves the
			// inflated visibilities as they are.
			if (goods != null) {
				if (goods.size() >= 1) {
                    PicassoUtils.PicassoLoadImage(mContext,
                            holder.image0, goods.get(0).getPic(), true);
					holder.name0.setText(goods.get(0).getGoodsname());
					if (goods.size() >= 2) {
                        PicassoUtils.PicassoLoadImage(mContext,
                                holder.image1, goods.get(1).getPic(), true);
						holder.name1.setText(goods.get(1).getGoodsname());
						if (goods.size() >= 3) {
                            PicassoUtils.PicassoLoadImage(mContext,
                                    holder.image2, goods.get(2).getPic(), true);
							holder.name2.setText(goods.get(2).getGoodsname());
							holder.name2.setVisibility(View.GONE);
							holder.image2.setVisibility(View.VISIBLE);
						} else {
							holder.name2.setVisibility(View.INVISIBLE);
							holder.image2.setVisibility(View.INVISIBLE);
						}
						holder.name1.setVisibility(View.GONE);
						holder.image1.setVisibility(View.VISIBLE);
					} else {
						holder.name1.setVisibility(View.INVISIBLE);
						holder.image1.setVisibility(View.INVISIBLE);
					}
					holder.float_layout.setVisibility(View.VISIBLE);
				} else {
					holder.float_layout.setVisibility(View.GONE);
				}
			}


			final List<JyhItemAdBean> goodLists = mList.get(myposition)
					.getGoodList();

			if (goodLists != null) {
				// Each cell is one third of the screen width, so three fit across and any further
				// cells lie beyond the screen edge.
				for (int i = 0; i < goodLists.size(); i++) {
					View v = LayoutInflater.from(getActivity()).inflate(
							R.layout.horizontal_list_item, null);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT);
					int width = SystemUtil.getScreenWidth(mContext);
					layoutParams.width = width / 3;
					TextView name = (TextView) v.findViewById(R.id.text_list_item);
					ImageView image = (ImageView) v.findViewById(R.id.img_list_item);

					name.setText(goodLists.get(i).getGoodsname());
                    name.setVisibility(View.GONE);
					PicassoUtils.PicassoLoadImage(mContext, image, goodLists.get(i).getPic(), true);

					TextView old_price = (TextView) v.findViewById(R.id.old_price);
					TextView price = (TextView) v.findViewById(R.id.price);

					// price is shown as the old price and saleprice as the current one, each after
					// a currency sign.
					old_price.setText("￥"+goodLists.get(i).getPrice());
					price.setText("￥"+goodLists.get(i).getSaleprice());

					// finalI captures the loop index, so each cell's click sends its own goods id.
					final int finalI = i;
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),JyhDetailActivity.class);
							intent.putExtra("id", "" + goodLists.get(finalI).getId());
							startActivity(intent);
						}
					});
					holder.horizontal_layout.addView(v,layoutParams);
				}
				if(goodLists.size() > 0){
					holder.horizontal_layout.setVisibility(View.VISIBLE);
				}else{
					holder.horizontal_layout.setVisibility(View.GONE);
				}
			}else {
				holder.horizontal_layout.setVisibility(View.GONE);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An item with goods in its strip opens the search result screen with id and
					// title. One without goods opens the web detail screen with the id only.
					long id = mList.get(myposition).getJyhid();
					String title = mList.get(myposition).getTitle();
					if (goodLists != null && goodLists.size() > 0) {
						Intent intent = new Intent(getActivity(),SearchJyhResultActivity.class);
						intent.putExtra("id", "" + id);
						intent.putExtra("title", title);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),JyhDetailWebActivity.class);
						intent.putExtra("id", "" + id);
						startActivity(intent);
					}
				}
			});
			return view;
		}

		public class ViewHolder {
			private TextView title;
			private TextView jyh_index_words;
			private TextView jyh_index_desc;
			private ImageView image;
			private LinearLayout float_layout;
			private ImageView image0;
			private TextView name0;
			private ImageView image1;
			private TextView name1;
			private ImageView image2;
			private TextView name2;
			private LinearLayout horizontal_layout;
			private HorizontalScrollView horizontal_scroll;

		}


		@Override
		public void notifyDataSetInvalidated() {

			super.notifyDataSetInvalidated();
		}

		@Override
		public void notifyDataSetChanged() {

			super.notifyDataSetChanged();
		}


	}

	private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {

		/**
		 * True while the pager is idle. Any drag or settling sets it false, and run then skips the
		 * advance but still reschedules.
		 */
		private boolean runing = true;

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				runing = true;
			} else {
				runing = false;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
		}

		@Override
		public void run() {
			if (runing) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			}
			// run always reposts itself, so the loop lasts until removeCallbacks runs in onPause,
			// onResume or a new banner load.
			handler.postDelayed(slideRunnable, DURATION);
		}

	}

	/**
	 * GET request for one index page, used by both list loads and the banner load. JyhIndexBean
	 * parses its response.
	 */
	class GetJYHListRequest extends APIRequest<JyhIndexBean> {
		private static final String API = "https://api.mall.example/oauth/jyh_app_index";

		public GetJYHListRequest(int page) {

			super(API, JyhIndexBean.class);
			// The token is read when the request is built, so it carries the login state of that
			// moment.
			addParameter("token", MyApplication.getTokenString());
			addParameter("page", page);
			// getMethod always returns GET, so the parameters, token and page included, are appended
			// to the URL here.
			if (getMethod() == Method.GET) {
				setUrl(API
						+ FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}

	}

	private void getCartNum() {
		// A logged-out user gets a hidden zero badge and no request is sent.
		if(MyApplication.getLoginState()){
			addRequest(new GetCartNumRequest(),
					new APIDelegate<JSONDeserializable>() {
						@Override
						public void onResponse(APIResponse<JSONDeserializable> response) {
							if (response != null && response.isSuccess()) {
								JSONObject json;
								try {
									json = response.getJSONContent();
									int cart_number = JSONHelper.optInt(json, "cart_number");
									// A count of zero or less hides the badge and resets its text
									// to 0.
									if(cart_number > 0){
										cart_num.setText(""+cart_number);
										cart_num.setVisibility(View.VISIBLE);
									}else{
										cart_num.setText("0");
										cart_num.setVisibility(View.INVISIBLE);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									// A JSON error leaves the badge as it was and shows a toast.
									ToastUtils.show(getActivity(), "后台数据出错");
								}
							} else {
								cart_num.setText("0");
								cart_num.setVisibility(View.INVISIBLE);
								if (response != null) {
									Log.d("=========",response.getMessage());
								}
							}
						}
					});
		}else{
			cart_num.setText("0");
			cart_num.setVisibility(View.INVISIBLE);
		}



	}
	class GetCartNumRequest extends APISimpleRequest {
		public static final String API = "https://api.mall.example/oauth/cart_number";
		public GetCartNumRequest() {
			super(API);
			addParameter("token", MyApplication.getTokenString());
			addParameter("type", "2");
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}
		@Override
		public int getMethod() {
			return Method.GET;
		}


	}
	/**
	 * A logged-in user opens the cart with type 2. Otherwise a toast is shown and the login screen
	 * is started for result with request code 100 and need_login_action set.
	 */
	public void goCart() {
		if(MyApplication.getLoginState()){
			Intent intent = new Intent(getActivity(), MyCartPageActivity.class);
			intent.putExtra("type",2);
			startActivity(intent);
		}else{
			ToastUtils.show(getActivity(),"请先登录");
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.putExtra("need_login_action", true);
			startActivityForResult(intent, 100);
		}
	}

}
