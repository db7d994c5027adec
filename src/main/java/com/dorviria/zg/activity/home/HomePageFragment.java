/*
 * Builds the home page: a header holding a banner strip, a list of deal sections and three
 * shortcut images, placed above a pull-to-refresh list of goods shown two to a row. When the
 * device is online, init creates the goods adapter and loadData posts the token to the endpoint.
 * The reply comes back to handler, which rebuilds the banners, swaps in a fresh JYHAdapter and
 * appends the parsed goods to data. MoreColumnsListAdapter reads that same list. Pull-to-refresh
 * empties data and the banner strip before loading again. The static Data.isTwoItem flag picks
 * each row's layout and the sort icon.
 */
package com.dorviria.zg.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.home.juyouhui.JyhDetailWebActivity;
import com.dorviria.zg.activity.home.juyouhui.JyhItemBean;
import com.dorviria.zg.activity.home.juyouhui2.JyhDetailActivity;
import com.dorviria.zg.activity.home.juyouhui2.JyhItemAdBean;
import com.dorviria.zg.activity.home.juyouhui2.SearchJyhResultActivity;
import com.dorviria.zg.activity.main.SearchActivity;
import com.dorviria.zg.activity.maisha.MaishaPageFragment;
import com.dorviria.zg.activity.maisha.MsDetailActivity;
import com.dorviria.zg.activity.repai.homeHead.RepaiWebViewActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.ImageDownloadHelper;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.model.SHMsBean;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.RequestUtils;
import com.dorviria.zg.ui.listView.AllItemListView;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.NetworkUtils;
import com.dorviria.zg.util.SystemUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener {

	@Res(R.id.listView)
	private XListView listView;
	
	@Res(R.id.top_bar_back)
	private LinearLayout fenleiIV;
	
	/**
	 * Holds one inflated view per banner. The handler only appends to it, so onRefresh must empty
	 * it first.
	 */
	private LinearLayout all_listView;
	@Res(R.id.top_bar_query)
	private ImageView queryTV;
	
	@Res(R.id.sort_type)
	private ImageView sortTypeIV;
	@Res(R.id.check_net)
	private TextView check_net;
	private MoreColumnsListAdapter adapter;
	private View header_view;
	private JYHAdapter jyhAdapter;
	private AllItemListView home_header_jyh_listView;
	private ImageView iv1,iv2,iv3;
	/**
	 * The fragment owns this list and passes it to MoreColumnsListAdapter as the same object, so
	 * items the handler appends appear after notifyDataSetChanged.
	 */
	private List<SHMsBean> data;
    private final String url="https://api.deals.example/oauth/index";
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_home_page;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		data = new ArrayList<SHMsBean>();
		// initView adds the header before setAdapter is called below; older ListView versions
		// reject addHeaderView once an adapter is set.
		initView();

		if (Data.isTwoItem) {
			sortTypeIV.setImageResource(R.drawable.list_btn);
		} else {
			sortTypeIV.setImageResource(R.drawable.img_btn);
		}
		fenleiIV.setOnClickListener(this);
		queryTV.setOnClickListener(this);
		sortTypeIV.setOnClickListener(this);
		// When offline, no adapter is created and adapter stays null, which is why onRefresh
		// checks it before notifying.
		if(NetworkUtils.isNetworkConnected(getActivity())){
			check_net.setVisibility(View.GONE);
			sortTypeIV.setVisibility(View.VISIBLE);
			adapter = new MoreColumnsListAdapter(getActivity(), data);
			// Overrides the constructor's column of 1, so each row carries two goods and the row
			// count is the item count divided by two, rounded up.
			adapter.setColumn(2);
			listView.setAdapter(adapter);
			loadData();
		}else {
			check_net.setVisibility(View.VISIBLE);
			sortTypeIV.setVisibility(View.GONE);

		}
	}

	/**
	 * The header is inflated with no parent and handed to the list. Pull-up loading is turned off,
	 * so the only reload path is pull-to-refresh through onRefresh.
	 */
	private void initView() {
		header_view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_header_view, null);
		all_listView = (LinearLayout)header_view.findViewById(R.id.all_listView);
		home_header_jyh_listView = (AllItemListView)header_view.findViewById(R.id.home_header_jyh_listView);
		iv1= (ImageView)header_view.findViewById(R.id.iv1);
		iv2= (ImageView)header_view.findViewById(R.id.iv2);
		iv3= (ImageView)header_view.findViewById(R.id.iv3);

		listView.addHeaderView(header_view);
		listView.setXListViewListener(this);

		listView.setPullLoadEnable(false);
        
        iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);




	}


	/**
	 * Shows the loading indicator here; the matching hideLoading call is in handler once the reply
	 * arrives.
	 */
	private void loadData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", MyApplication.getTokenString());
		showLoading();
		RequestUtils.doRequest(getActivity(), url,
				params, handler);
	}

	/**
	 * Built on the thread that creates the fragment, the main thread, so handleMessage can touch
	 * views directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment has left its activity is dropped, because
			// every step below needs a context.
			if (getActivity() == null) {
				return;
			}
			// Any answer hides the loading indicator and stops the refresh header. Only code 200 is
			// handled further, with msg.obj holding the response body as a string.
			hideLoading();
			listView.stopRefresh();
			if (msg.what == 200) {
				try {
					JSONObject jsonObj = new JSONObject((String) msg.obj);
					JSONObject o = JSONHelper.optJSONObject(jsonObj, "data");

						//专题广告的适配
					JSONArray headerArray = JSONHelper.optJSONArray(o, "jyh_slide");
					// Each banner entry inflates activity_jyh_item and only its image is used. A
					// tap opens JyhDetailWebActivity and passes the entry's link under the "id"
					// extra.
					if(headerArray!=null){


						for (int i = 0; i < headerArray.length(); i++) {
							JSONObject object = headerArray.getJSONObject(i);

							final String  img_url= JSONHelper.optString(object, "img_url");
							JSONHelper.optString(object, "title");
							// This local url hides the endpoint field, and the click listener
							// captures this entry's link.
							final String  url=	JSONHelper.optString(object, "url");
							View view=LayoutInflater.from(getActivity()).inflate(R.layout.activity_jyh_item, null);
							ImageView   imageView=(ImageView)view.findViewById(R.id.home_header_item_img);
							imageView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), JyhDetailWebActivity.class);
									intent.putExtra("id", url);
									startActivity(intent);
								}
							});
							PicassoUtils.PicassoLoadImage(getActivity(),imageView,img_url,true);
							all_listView.addView(view);
						}
					}

						//集有惠栏目的适配
						JSONArray headerJyhArray = JSONHelper.optJSONArray(o, "jyh");
						// If "jyh" is absent the list stays empty, yet the adapter below is still
						// replaced, so the section shows no rows.
						List<JyhItemBean> jyhItemBeanList=new ArrayList<>();
						if(headerJyhArray!=null){


							for (int i = 0; i < headerJyhArray.length(); i++) {
								JSONObject object = headerJyhArray.getJSONObject(i);
								JyhItemBean bean = new JyhItemBean();
								bean.deserialize(object);
								jyhItemBeanList.add(bean);
							}
						}

						// Each reply builds a new JYHAdapter rather than updating the old one.
						jyhAdapter=new JYHAdapter(getActivity(),jyhItemBeanList);
						home_header_jyh_listView.setAdapter(jyhAdapter);



					// A missing "mslist" yields zero beans, so data keeps only what it already
					// held. It is appended to, not replaced, which is why onRefresh clears it
					// first.
					SHMsBean[] beans;
					JSONArray array = JSONHelper.optJSONArray(o, "mslist");
					if (array == null) {
						beans = new SHMsBean[0];
					} else {

						beans = new SHMsBean[array.length()];
						for (int i = 0; i < array.length(); i++) {
							beans[i] = new SHMsBean();
							beans[i].deserialize(array.getJSONObject(i));

						}
					}
					for (SHMsBean b : beans) {
						data.add(b);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listView.setVisibility(View.VISIBLE);
				header_view.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * Hides the root view whenever the fragment is not the menu-visible page, so only the current
	 * page draws.
	 */
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (getView() != null)
			getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);

	}

	/**
	 * Each branch compares the clicked view by identity against the fields set up in init and
	 * initView.
	 */
	@Override
	public void onClick(View v) {
		if (v == fenleiIV) {// 筛选条件（商城栏目）
			Intent intent = new Intent(getActivity(),
					ProductClassifyActivity.class);
			startActivity(intent);
		}
		if (v == queryTV) {// 搜索按钮
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
		}
		if (v == sortTypeIV) {// 图标
			// Flips the shared static flag. getView inflates a new row layout on every call, so
			// notifyDataSetChanged redraws every row in the other layout at once.
			Data.isTwoItem = !Data.isTwoItem;
			adapter.notifyDataSetChanged();
			if (Data.isTwoItem) {
				sortTypeIV.setImageResource(R.drawable.list_btn);
			} else {
				sortTypeIV.setImageResource(R.drawable.img_btn);
			}
		}
		if (v==iv1){
			Intent intent = new Intent(getActivity(), RepaiWebViewActivity.class);
			intent.putExtra("url","http://m.repai.com/weibo/top?&tcid=0");
			startActivity(intent);

		}
		if (v==iv2){
			Intent intent = new Intent(getActivity(), RepaiWebViewActivity.class);
			intent.putExtra("url","http://m.repai.com/weibo/clear?target=present&tcid=0");
			startActivity(intent);

		}
		if (v==iv3){

		}

	}

	/**
	 * Saves the refresh time in preferences named after this class and shows it in the header. It
	 * then clears both the goods and the banners, because the handler only appends.
	 */
	@Override
	public void onRefresh() {


		long time = System.currentTimeMillis();
		SharedPreferences sp  = getActivity().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		sp.edit().putLong("listRefreshTime", time).commit();
		listView.setRefreshTime(FormatUtil.time2String(time));
		data.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		all_listView.removeAllViews();
		loadData();
	
	
	}

	/**
	 * Stays empty because initView disables pull-up loading.
	 */
	@Override
	public void onLoadMore() {
		
	
	}

	/**
	 * Gives one row per deal section: a cover image, up to three preview goods and a horizontal
	 * strip of goods with prices.
	 */
	class JYHAdapter extends BaseAdapter {
		private Context mContext;
		private List<JyhItemBean> mList;
		private ImageView[] imgList;
		public JYHAdapter(Context context,List<JyhItemBean> list) {
			this.mContext = context;
			this.mList =list;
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
		public void notifyDataSetInvalidated() {
			super.notifyDataSetInvalidated();
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
		/**
		 * Reuses recycled rows through ViewHolder. Because of that, each part below resets the
		 * visibility it controls on every bind.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final  int  myposition=position;
			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_jyh_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.jyh_index_words = (TextView) convertView.findViewById(R.id.jyh_index_words);
				holder.jyh_index_desc = (TextView) convertView.findViewById(R.id.jyh_index_desc);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.float_layout = (LinearLayout) convertView.findViewById(R.id.float_layout);
				holder.image0 = (ImageView)convertView.findViewById(R.id.image_0);
				holder.name0 = (TextView) convertView.findViewById(R.id.name_0);
				holder.image1 = (ImageView)convertView.findViewById(R.id.image_1);
				holder.name1 = (TextView) convertView.findViewById(R.id.name_1);
				holder.image2 = (ImageView)convertView.findViewById(R.id.image_2);
				holder.name2 = (TextView) convertView.findViewById(R.id.name_2);
				holder.horizontal_layout = (LinearLayout)convertView.findViewById(R.id.horizontal_layout);
				holder.horizontal_scroll = (HorizontalScrollView)convertView.findViewById(R.id.horizontal_scroll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			
			}
			holder.title.setText(mList.get(myposition).getTitle());
			holder.jyh_index_words.setText(mList.get(myposition).getJyh_index_words());
			holder.jyh_index_desc.setText(mList.get(myposition).getJyh_index_desc());

			// Uses the app-specific image when present and otherwise falls back to img_url.
			String img_url = "";
			if (FormatUtil.isEmpty(mList.get(myposition).getApp_img_url())) {
				img_url = mList.get(myposition).getImg_url();
			}else {
				img_url = mList.get(myposition).getApp_img_url();
			}
			// Tries the file in the picasso-cache folder first; only on a miss does Picasso load
			// the image, resized to 400x240.
			Bitmap bitmap = new ImageDownloadHelper().getBitmapFromFile(mContext, img_url, "picasso-cache");
			if (bitmap == null) {
				Picasso.with(getActivity())
						.load(img_url)
						.resize(400, 240)
						.into(holder.image);
			}else {
				holder.image.setImageBitmap(bitmap);
			}

			// Fills up to three preview slots and makes unused slots INVISIBLE so spacing is kept.
			// With two goods, slots 0 and 1 are filled and slot 2 is invisible. Names in slots 1
			// and 2 are hidden whenever those slots are filled.
			final List<JyhItemAdBean> goods = mList.get(myposition).getGoods();
			if (goods != null) {
				if (goods.size()>= 1) {
					PicassoUtils.PicassoLoadImage(getActivity(),holder.image0,goods.get(0).getPic(),true);
					holder.name0.setText(goods.get(0).getGoodsname());
					if (goods.size() >= 2) {
						PicassoUtils.PicassoLoadImage(getActivity(),holder.image1,goods.get(1).getPic(),true);
						holder.name1.setText(goods.get(1).getGoodsname());
						if (goods.size() >= 3) {

							PicassoUtils.PicassoLoadImage(getActivity(),holder.image2,goods.get(2).getPic(),true);
							holder.name2.setText(goods.get(2).getGoodsname());
							holder.name2.setVisibility(View.GONE);
							holder.image2.setVisibility(View.VISIBLE);
						}else {
							holder.name2.setVisibility(View.INVISIBLE);
							holder.image2.setVisibility(View.INVISIBLE);
						}
						holder.name1.setVisibility(View.GONE);
						holder.image1.setVisibility(View.VISIBLE);
					}else {
						holder.name1.setVisibility(View.INVISIBLE);
						holder.image1.setVisibility(View.INVISIBLE);
					}
					holder.float_layout.setVisibility(View.VISIBLE);
				}else {
					holder.float_layout.setVisibility(View.GONE);
				}
			}

			// The strip is rebuilt from nothing on every bind because the row may be recycled.
			// Each cell is one third of the screen wide: a 1080 px screen gives 360 px cells,
			// three per screen.
			final List<JyhItemAdBean> goodLists = mList.get(myposition).getGoodList();
			if (goodLists != null) {
				holder.horizontal_layout.removeAllViews();
				for (int i = 0; i<goodLists.size(); i++) {
					final int finalI = i;
					View v = LayoutInflater.from(getActivity()).inflate(R.layout.horizontal_list_item, null);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
					int width = SystemUtil.getScreenWidth(mContext);
					layoutParams.width = width/3;
					TextView name = (TextView)v.findViewById(R.id.text_list_item);
					ImageView image = (ImageView)v.findViewById(R.id.img_list_item);
					name.setText(goodLists.get(i).getGoodsname());
					name.setVisibility(View.GONE);
					PicassoUtils.PicassoLoadImage(getActivity(),image,goodLists.get(i).getPic(),true);
					TextView old_price = (TextView)v.findViewById(R.id.old_price);
					TextView price = (TextView)v.findViewById(R.id.price);
					// old_price shows getPrice and price shows getSaleprice, each with a yuan
					// sign.
					old_price.setText("￥" + goodLists.get(i).getPrice());
					price.setText("￥" + goodLists.get(i).getSaleprice());
					v.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							Intent intent = new Intent(getActivity(), JyhDetailActivity.class);
							intent.putExtra("id", goodLists.get(finalI).getId()+"");
							startActivity(intent);
						}
					});
					holder.horizontal_layout.addView(v, layoutParams);
				}
				if (goodLists.size()>0){
					holder.horizontal_layout.setVisibility(View.VISIBLE);
				}else {
					holder.horizontal_layout.setVisibility(View.GONE);
				}
			}else {
				holder.horizontal_layout.setVisibility(View.GONE);
			}

			// A row with strip goods opens SearchJyhResultActivity, otherwise
			// JyhDetailWebActivity. Both get the section's jyhid as a string under "id".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					long id = mList.get(myposition).getJyhid();
					if (goodLists != null && goodLists.size()>0){
						Intent intent  = new Intent(getActivity(), SearchJyhResultActivity.class);
						intent.putExtra("id", id+"");
						startActivity(intent);
					}else {
						Intent intent=new Intent(getActivity(), JyhDetailWebActivity.class);
						intent.putExtra("id",id+"");
						startActivity(intent);
					}



				}
			});


			return convertView;
		}

		public class ViewHolder {

			private ImageView image;
			private ImageView image0;
			private ImageView image1;
			private ImageView image2;
			private HorizontalScrollView horizontal_scroll;
			private TextView title;
			private TextView jyh_index_words;
			private TextView jyh_index_desc;
			private TextView name0;
			private TextView name1;
			private TextView name2;
			private LinearLayout float_layout;
			private LinearLayout horizontal_layout;
		}
	}

	/**
	 * Packs `column` consecutive goods into each list row, reading the fragment's data list
	 * directly.
	 */
	class MoreColumnsListAdapter extends BaseAdapter {

		/**
		 * The constructor resets this to 1, so setColumn only takes effect if it is called after
		 * construction.
		 */
		private int column = 1;


		public void setColumn(int column) {
			this.column = column;
		}

		private List<SHMsBean> mData;

		private Context mContext;

		public MoreColumnsListAdapter(Context context, List<SHMsBean> data) {

			mContext = context;
			mData = data;
			column = 1;
		}

		@Override
		public int getCount() {
			// Rounds up. With 5 items and 2 columns, 5 % 2 is 1, so the count is 5 / 2 + 1 = 3
			// rows.
			return mData.size() % column == 0 ? mData.size() / column : mData.size() / column + 1;
		}

		@Override
		public Object getItem(int position) {
			// Returns null because a row stands for several goods, not one item.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}



		/**
		 * Ignores convertView and inflates fresh each time, which is what lets a change to
		 * Data.isTwoItem take effect on the next notify.
		 */
		@Override
		public View getView(final int mPosition, View convertView, ViewGroup parent) {

			View view;
			if (Data.isTwoItem) {
				view = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item_layout_two, parent, false);
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.goods_list_item_layout_one, parent, false);
			}

			RelativeLayout kuang = (RelativeLayout) view.findViewById(R.id.kuang);

			ImageView img = (ImageView) view.findViewById(R.id.img_url);

			TextView title = (TextView) view.findViewById(R.id.title);

			TextView price = (TextView) view.findViewById(R.id.price);

			TextView old_price = (TextView) view.findViewById(R.id.old_price);

			RelativeLayout kuang1 = (RelativeLayout) view.findViewById(R.id.kuang_1);

			ImageView img1 = (ImageView) view.findViewById(R.id.img_url_1);

			TextView title1 = (TextView) view.findViewById(R.id.title_1);

			TextView price1 = (TextView) view.findViewById(R.id.price_1);

			TextView old_price1 = (TextView) view.findViewById(R.id.old_price_1);


			// Row p covers indices column*p to column*p + column - 1. With two columns, row 2
			// covers 4 and 5; an even index fills the left frame and an odd one the right. If 5
			// items exist, index 5 is past the end and the right frame becomes INVISIBLE, keeping
			// the row's shape.
			for (int i = 0; i < column; i++) {
				final int index = column * mPosition + i;
				if (index % column == 0) {
					if (index < mData.size()) {

						PicassoUtils.PicassoLoadImage(getActivity(), img, mData.get(index).getImg_url(), true);

						// Puts the bracketed mname, in orange, before the title using
						// Html.fromHtml.
						title.setText(Html.fromHtml("<font color=\"#ef7311\">【"+
								mData.get(index).getMname()+"】</font>"+
								mData.get(index).getTitle()));

						price.setText("￥" + mData.get(index).getPrice());

						old_price.setText("￥" + mData.get(index).getSaleprice());

										kuang.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(mContext, MsDetailActivity.class);

												intent.putExtra("id", mData.get(index).getMid());

												// Started from the fragment with
												// MaishaPageFragment's request code, so the result
												// comes back to this fragment's onActivityResult.
												startActivityForResult(intent, MaishaPageFragment.MAISHA_DETAIL);
											}
										});
									kuang.setVisibility(View.VISIBLE);
								} else {
									kuang.setVisibility(View.INVISIBLE);
								}
							}
							if (index % column == 1) {
								if (index < mData.size()) {
									PicassoUtils.PicassoLoadImage(getActivity(), img1, mData.get(index).getImg_url(), true);

									title1.setText(Html.fromHtml("<font color=\"#ef7311\">【"+
											mData.get(index).getMname()+"】</font>"+
											mData.get(index).getTitle()));

									price1.setText("￥" + mData.get(index).getPrice());

									old_price1.setText("￥" + mData.get(index).getSaleprice());

									kuang1.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent(mContext, MsDetailActivity.class);

											intent.putExtra("id", mData.get(index).getMid());

											startActivityForResult(intent, MaishaPageFragment.MAISHA_DETAIL);
										}
									});

									kuang1.setVisibility(View.VISIBLE);
								} else {
									kuang1.setVisibility(View.INVISIBLE);
								}
							}
						}

						return view;
					}
				}

}
