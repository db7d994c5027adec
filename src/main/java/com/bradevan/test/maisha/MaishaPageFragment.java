/*
 * Shows a page with an auto-advancing banner carousel on top and a row of tabs below it, one list
 * page per category, inside a scrollable header and a pull-to-refresh frame. init starts the
 * banner load and fills data with category maps, either from the static caches in Data or through
 * a network request. preInit and initView then build the tabs and the header scroll effects; they
 * must run once, after data holds at least one category. A SlideRunnable posted on handler turns
 * the carousel every five seconds; onPause removes it and onResume reposts it. Pull-to-refresh is
 * passed to the list page on the current tab, and the frame stays refreshing until refreshComplete
 * is called.
 */
package com.bradevan.test.maisha;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.bradevan.test.MaishaListFragment;
import com.scrollablelayout.ScrollableLayout;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.base.base.ScrollAbleFragment2;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaishaPageFragment extends BaseFragment implements PtrHandler, View.OnClickListener {
	/**
	 * Set in init to the most recently created instance; nothing here ever clears it.
	 */
	public static MaishaPageFragment instance;
	public static final int MAISHA_DETAIL = 422;
	@Res(R.id.tv_signature)
	private TextView tv_signature;
	@Res(R.id.tv_title)
	private TextView tv_title;
	@Res(R.id.tv_name)
	private TextView tv_name;
	@Res(R.id.iv_avatar)
	private ImageView iv_avatar;
	@Res(R.id.sl_root)
	private ScrollableLayout sl_root;
	@Res(R.id.vp_scroll)
	private ViewPager vp_scroll;
	@Res(R.id.pfl_root)
	private PtrClassicFrameLayout pfl_root;
	@Res(R.id.tv_right)
	private TextView tv_right;
	@Res(R.id.pagerStrip)
	private PagerSlidingTabStrip pagerSlidingTabStrip;
	@Res(R.id.iv_spit)
	private ImageView iv_spit;

    /**
     * These sizes are measured lazily in the first scroll callback; 0 means not yet measured, so a
     * view that truly measures 0 is measured again on every scroll.
     */
    private float hearderMaxHeight;
    private float titleMaxScrollHeight;
    private float maxScrollHeight;
    private float avatarTop;
	
    /**
     * Holds one page per entry of data, in the same order, so tab position i maps to
     * fragmentList.get(i); it is only appended to, in initFragmentPager.
     */
    private final List<ScrollAbleFragment2> fragmentList = new ArrayList<ScrollAbleFragment2>();
    private List<Map<String, String>> data;//专题id集    		
	private MyHeadPicAdapter headerAdapter;
	@Res(R.id.imagepager)
	private ViewPager vpImage;
	private List<Map<String, String>> banners = new ArrayList<Map<String, String>>();
	private Handler handler = new Handler();
	private SlideRunnable slideRunnable;
	/**
	 * True while a banner request is out; getBanners does nothing while it is set, and the
	 * response handler or onRequestFailed clears it.
	 */
	private boolean isLoading;
	private static final int DURATION = 5000;
	private String[] cids;
	private String[] titles;
	
	/**
	 * A single instance is created and reposted through handler; each tick advances vpImage by one
	 * page, which the endless adapter count allows without limit.
	 */
	private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {
		private boolean runing = true;

		public SlideRunnable() {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			//当滚动 即 state != SCROLL_STATE_IDLE 时, 停止滚动
			if(state == ViewPager.SCROLL_STATE_IDLE){
				runing = true;
			}else{
				runing = false;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int arg0) {}

		@Override
		public void run() {			
			// runing is false while a drag or settle is in progress (state not idle), so the
			// auto-advance does not fight the user. The runnable reposts itself either way, so it
			// keeps ticking until its callbacks are removed.
			if(runing){
				vpImage.setCurrentItem(vpImage.getCurrentItem() + 1);
			}
			//每间隔5秒发送一个handler消息
			handler.postDelayed(slideRunnable, DURATION);							
		}
		
	}
	@Override
	public void onResume() {
		// A missing adapter means banners never loaded, so they are retried on every resume.
		// Otherwise the slide that onPause removed starts again.
		if(vpImage != null && vpImage.getAdapter() == null) {
			getBanners();
		} else if (slideRunnable != null) {
			handler.removeCallbacks(slideRunnable);
			handler.postDelayed(slideRunnable, DURATION);
		}
		super.onResume();
		// Categories are fetched again only while data is still empty, which is the case after an
		// earlier category request failed or has not answered yet.
		if(data != null && data.size() == 0) {
			if(Data.MS_CATEGORY_CIDS.size() == 0){
				getCategoryCids();
			}else{
				data.addAll(Data.MS_CATEGORY_CIDS);
			}
		}
	}
	
	@Override
	public void onPause() {
		if (slideRunnable != null) {
			handler.removeCallbacks(slideRunnable);
		}
		super.onPause();
	}
	
	@Override
	protected void onReload() {
		// Banners are fetched again only if the carousel was never started, that is, no banner
		// list has been shown yet.
		if(slideRunnable == null) {
			getBanners();
		}
		super.onReload();
	}
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_maisha_page_new;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		instance = this;
		// data must exist before getBanners runs or any category answer arrives, since onResume
		// and the response handler both read it.
		data = new ArrayList<Map<String,String>>();
		getBanners();
		// With cached categories the tabs are built right away; otherwise getCategoryCids builds
		// them when its answer arrives.
		if(Data.MS_CATEGORY_CIDS.size() == 0){
			getCategoryCids();
		}else{
			data.addAll(Data.MS_CATEGORY_CIDS);
			preInit();
			initView();
		}
	}
	
	private void getBanners(){
		if(!isLoading){
			isLoading = true;
			// With banners already in Data.MS_PROMO no request is made, so the loading flag is
			// dropped at once.
			if(Data.MS_PROMO.size() > 0) {
				isLoading = false;
				banners.clear();
				banners.addAll(Data.MS_PROMO);
				// The adapter is made only once and shares the banners list, so a later refill
				// changes its count through notifyDataSetChanged but does not rebuild its image
				// views.
				if(headerAdapter == null){
					headerAdapter = new MyHeadPicAdapter(getActivity(), banners);
					vpImage.setAdapter(headerAdapter);
				}	
				headerAdapter.notifyDataSetChanged();
					
				// Removing before reposting keeps a single pending tick, so two copies of the
				// runnable never sit in the queue and speed up the carousel.
				if (slideRunnable == null) {
					slideRunnable = new SlideRunnable();
				} else {
					handler.removeCallbacks(slideRunnable);
				}
				handler.postDelayed(slideRunnable, DURATION);
			}else{
			APIDelegate<JSONDeserializable> delegate = new APIDelegate<JSONDeserializable>() {
				@Override
				public void onResponse(
						APIResponse<JSONDeserializable> response) {
					isLoading = false;
					// A response that fails these checks has still cleared isLoading above, so the
					// next getBanners call can retry.
					if (response != null && response.isSuccess()
							&& response.getContentObject() != null) {
						try {
							JSONObject object = response.getJSONContent();
							// Each item of the ms_promo array becomes a map of its eight string
							// fields under the same keys; img_url is the one the carousel loads.
							JSONArray array = JSONHelper.optJSONArray(object, "ms_promo");
							Data.MS_PROMO.clear();
							for (int i = 0; i < array.length(); i++) {
								JSONObject o = array.getJSONObject(i);
								Map<String, String> map = new HashMap<String, String>();
								String id = JSONHelper.optString(o, "id");
								map.put("id", id);
								String promo_name = JSONHelper.optString(o, "promo_name");
								map.put("promo_name", promo_name);
								String attach_id = JSONHelper.optString(o, "attach_id");
								map.put("attach_id", attach_id);
								String content = JSONHelper.optString(o, "content");
								map.put("content", content);
								String sort = JSONHelper.optString(o, "sort");
								map.put("sort", sort);
								String status = JSONHelper.optString(o, "status");
								map.put("status", status);
								String add_time = JSONHelper.optString(o, "add_time");
								map.put("add_time", add_time);
								String img_url = JSONHelper.optString(o, "img_url");
								map.put("img_url", img_url);
								// Refills the shared static cache, cleared above; banners is then
								// replaced with the whole cache.
								Data.MS_PROMO.add(map);
							}
							banners.clear();
							banners.addAll(Data.MS_PROMO);
							if(headerAdapter == null){
								headerAdapter = new MyHeadPicAdapter(getActivity(), banners);
								vpImage.setAdapter(headerAdapter);
							}	
							headerAdapter.notifyDataSetChanged();								
							if (slideRunnable == null) {
								slideRunnable = new SlideRunnable();
							} else {
								handler.removeCallbacks(slideRunnable);
							}
							handler.postDelayed(slideRunnable, DURATION);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};

			APIRequest<JSONDeserializable> request = new GetMSCategoryCidsRequest();
			request.setAlwaysInformCache(true);
			addRequest(request, delegate);
		}
		}	
	}
	
	
	private void initView() {
		// Must run after data is filled and only once, because initFragmentPager appends to
		// fragmentList on every call.
		pagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.top_bar_under_line2));
		pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.text_bg));
		initFragmentPager(vp_scroll, pagerSlidingTabStrip, sl_root);

		iv_spit.setVisibility(View.GONE);
		// The title is kept off screen until the first scroll callback moves it into place.
		tv_title.setTranslationY(-1000);
		sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int maxY) {
            	 
                // From here on y is the negated scroll offset, so a larger scroll makes it more
                // negative.
                y = -y;
                if (titleMaxScrollHeight == 0) {//计算标题栏的高度
                    titleMaxScrollHeight = ((View)tv_title.getParent()).getBottom() - tv_title.getTop();
                    // Both heights feed maxScrollHeight, so it is recomputed whenever either one
                    // is measured.
                    maxScrollHeight = hearderMaxHeight + titleMaxScrollHeight;
                }
                if (hearderMaxHeight == 0) {//计算头部的可伸缩最大高度
                    hearderMaxHeight =  tv_name.getTop();
                    maxScrollHeight = hearderMaxHeight + titleMaxScrollHeight;
                }
                if (avatarTop == 0) {
                    avatarTop = iv_avatar.getTop();
                }

                // Once the header has scrolled past the avatar's top, the overlay fades in from
                // alpha 60, adding up to 195 over the distance between avatar and name, capped at
                // 255; before that it is hidden. With avatarTop 100, hearderMaxHeight 300 and a
                // scroll of 150, y is -150, avatarMaxMove is -100, and alpha is (int)(50 * 195 /
                // 200 + 60) = 108.
                int baseAlpha = 60; //0~255  
                int maxAlpha = 195;  
                float avatarMaxMove = 0.0f - avatarTop;
                int alpha = 0;
                if (0 > y + avatarTop) {    
                    alpha = Math.min(255, (int)(Math.abs(avatarMaxMove - y) * maxAlpha / (hearderMaxHeight - avatarTop) + baseAlpha));
                    iv_spit.setVisibility(View.VISIBLE);
                } else {
                    iv_spit.setVisibility(View.GONE);
                }
                
                iv_spit.getBackground().setAlpha(alpha);
                // The title slides down as the header scrolls: with maxScrollHeight 350 (300 plus
                // a 50 title band), a scroll of 150 places it at 200, and from a scroll of 350 on
                // it rests at 0.
                tv_title.setTranslationY(Math.max(0, maxScrollHeight + y));
            }
        });

		pfl_root.setEnabledNextPtrAtOnce(true);
		pfl_root.setLastUpdateTimeRelateObject(this);
		pfl_root.setPtrHandler(this);
		pfl_root.setKeepHeaderWhenRefresh(true);
		
		tv_right.setOnClickListener(this);
		tv_signature.setOnClickListener(this);
	}
	
	private void initFragmentPager(final ViewPager vp_scroll, PagerSlidingTabStrip pagerSlidingTabStrip, final ScrollableLayout sl_root) {

		List<String> titleList = new ArrayList<String>();
		// Each category map gives the tab title from name and the page's cid argument from id.
		for(int i = 0; i < data.size(); i++){
			String title = data.get(i).get("name"); 
			titleList.add(title);
			String cid = data.get(i).get("id"); //cid作为标志参数
			
			MaishaListFragment listFragment = new MaishaListFragment();//实例化fragment页面
			Bundle bundle = new Bundle();
			bundle.putString("cid", cid);
			listFragment.setArguments(bundle);
			fragmentList.add(listFragment);
		}
		
		vp_scroll.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
		// Needs at least one category, since fragmentList.get(0) fails on an empty list. The
		// listener below moves the scrollable container to whichever page is selected, so header
		// scrolling follows that page's list.
		sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
		
		pagerSlidingTabStrip.setViewPager(vp_scroll);
		pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
			}			
			@Override
			public void onPageScrolled(int i, float v, int i2) {}
			@Override
			public void onPageScrollStateChanged(int i) {}
		});
		vp_scroll.setCurrentItem(0);
	}
	
	private void preInit() {
		// Copies the ids and names of data into two parallel arrays, index for index; they must be
		// rebuilt whenever data changes.
		cids = new String[data.size()];
		titles = new String[data.size()];
		for(int i = 0; i < data.size(); i++){	
			cids[i] = data.get(i).get("id");
			titles[i] = data.get(i).get("name");
		}	
	}
	
    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
		// Pulling is allowed only on the first tab and only when the scrollable layout permits it;
		// then the library's default check decides whether the content sits at its top.
		return vp_scroll.getCurrentItem() == 0 && sl_root.isCanPullToRefresh() ?
				PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public void onRefreshBegin(final PtrFrameLayout frame) {
		// The size check keeps a refresh from failing before the pages exist, for instance while
		// categories have not loaded.
		if(fragmentList.size() > vp_scroll.getCurrentItem()){
    		fragmentList.get(vp_scroll.getCurrentItem()).pullToRefresh();
    	}
       
    }
	/**
	 * onRefreshBegin leaves the frame refreshing and this ends it; it is public so code outside
	 * the fragment can call it. The null check covers a call before the views are bound.
	 */
	public void refreshComplete() {
		if(pfl_root != null) {
			pfl_root.refreshComplete();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_page1:
			vp_scroll.setCurrentItem(0);
			break;
		case R.id.ly_page2:
			vp_scroll.setCurrentItem(1);
			break;
		case R.id.tv_signature:
			// The signature text is opened as a link; startActivity throws
			// ActivityNotFoundException if no app handles the resulting intent.
			Uri uri = Uri.parse(tv_signature.getText().toString());
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    startActivity(intent);
			break;			
		default:
			break;
		}
	}	
	
	/**
	 * Keeps the lists it is given; getCount follows the size of fragmentList, and titles are
	 * matched to pages by position.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		private List<String> titleList;
		private List<ScrollAbleFragment2> fragmentList;
		public MyFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment2> fragmentList, List<String> titleList) {
			super(fm);
			this.fragmentList = fragmentList;
			this.titleList = titleList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
		
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
	}		
	/**
	 * 获取买啥专题id
	 */
	private void getCategoryCids() {
		addRequest(new GetMSCategoryCidsRequest(), new APIDelegate<JSONDeserializable>() {
			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				if(response != null && response.isSuccess()) {
					try {
						// The static cache is cleared before refilling so that a repeated fetch
						// does not duplicate categories. Tabs are built only after a successful
						// parse, and once: onResume asks again while the first answer is on its way.
						Data.MS_CATEGORY_CIDS.clear();
						JSONObject object = response.getJSONContent();
						JSONArray array = JSONHelper.optJSONArray(object, "list");
						for(int i = 0; i < array.length(); i++) {
							JSONObject o = array.getJSONObject(i);
							Map<String, String> map = new HashMap<String, String>();
							String id = JSONHelper.optString(o, "id");
							map.put("id", id);
							String name = JSONHelper.optString(o, "name");
							map.put("name", name);
							Data.MS_CATEGORY_CIDS.add(map);
						}
						if(data.size() == 0) {
							data.addAll(Data.MS_CATEGORY_CIDS);
							preInit();
							initView();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			}
		});	
	}
	
	/**
	 * Sends the token as a parameter; since getMethod returns GET, the constructor appends the
	 * encoded parameters to the URL.
	 */
	class GetMSCategoryCidsRequest extends APISimpleRequest {
		static final String API = "https://open.api.example/oauth/ms_category";

		public GetMSCategoryCidsRequest() {
			super(API);
			addParameter("token", MyApplication.getTokenString());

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
	 * Follows the same pattern as the category request, with an extra type parameter of 1.
	 */
	class GetCartNumRequest extends APISimpleRequest {
		public static final String API = "https://open.api.example/oauth/cart_number";

		public GetCartNumRequest() {
			super(API);
			addParameter("token", MyApplication.getTokenString());
			addParameter("type", "1");
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
	
	class MyHeadPicAdapter extends PagerAdapter {
		List<ImageView> imageViews = new ArrayList<ImageView>();
		List<Map<String, String>> banners = new ArrayList<Map<String, String>>();
		public MyHeadPicAdapter(Context context, List<Map<String, String>> banners) {
			this.banners = banners;
			ImageView imageView;
			// One ImageView is built per banner up front, three per banner when there are fewer
			// than three, so the pages beside the shown one never need a view already in the
			// pager. Pages reuse these views instead of creating new ones.
			for (int i = 0; i < (this.banners.size() < 3 ? this.banners.size() * 3 : this.banners.size()); i++) {
				imageView = new ImageView(context);
				// Every view is given the pager's own LayoutParams object, with its width set to
				// the screen width.
				ViewGroup.LayoutParams layoutParams = vpImage.getLayoutParams();
				layoutParams.width = MyApplication.getScreenSize().x;
				imageView.setLayoutParams(layoutParams);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				PicassoUtils.PicassoLoadImage(context, imageView, banners.get(i % banners.size()).get("img_url"), true);
				
				// index is the banner this view shows; with 2 banners and 6 views, view 4 shows
				// banner 0.
				final int index = i % banners.size();
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(v.getContext(), "im android " + index, Toast.LENGTH_SHORT).show();
					}
				});
				imageViews.add(imageView);
			}
		}

		@Override
		public int getCount() {
			// An empty list gives no pages, which also keeps instantiateItem from taking a modulo
			// by zero; otherwise the count is effectively endless, so the carousel can keep
			// advancing.
			if(banners.size() == 0){
				return 0;
			}else{
				return Integer.MAX_VALUE;
			}	
			
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps the endless position onto a built view; with 3 banners, position 7 shows
			// banner 7 % 3 = 1.
			int p = position % imageViews.size();
			container.addView(imageViews.get(p), 0);
			return imageViews.get(p);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Uses the same mapping as instantiateItem, so the view removed is the one that
			// position added.
			int p = position % imageViews.size();
			container.removeView(imageViews.get(p));
		}
	}
		
	@Override
	public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
		// Clears isLoading on any failed request so getBanners can run again; the base class
		// decides the rest of the handling and the return value.
		isLoading = false;
		return super.onRequestFailed(response);
	}
	
}
