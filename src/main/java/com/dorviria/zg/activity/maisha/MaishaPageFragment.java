/*
 * Shows a shop section page: an auto-sliding promotion banner pager at the top, a cart badge, and
 * a tabbed pager with one MaishaListFragment per category, all inside a ScrollableLayout wrapped
 * in a pull-to-refresh frame. Banners and categories come from the shared Data.MS_PROMO and
 * Data.MS_CATEGORY_CIDS caches when those are filled; otherwise they are requested and the caches
 * are refilled from the response. The tabs and the refresh setup are built only once categories
 * are in data, by preInit followed by initView. A SlideRunnable posted on a Handler advances the
 * banner pager every DURATION ms; onPause removes it and onResume posts it again. A pull gesture
 * is handed to the current tab's pullToRefresh, and refreshComplete closes the header.
 */
package com.dorviria.zg.activity.maisha;

import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.scrollablelayout.ScrollableLayout;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.base.base.ScrollAbleFragment;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.maisha.events.MSRecommendListActivity;
import com.dorviria.zg.activity.maisha.fenlei.MaishaListFragment;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.ui.viewpagerindicator.CirclePageIndicator;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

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

public class MaishaPageFragment extends BaseFragment implements PtrHandler {

    public static final int MAISHA_DETAIL = 422;
    @Res(R.id.sl_root)
    private ScrollableLayout sl_root;

    @Res(R.id.pfl_root)
    private PtrClassicFrameLayout pfl_root;

    @Res(R.id.indicator)
    private CirclePageIndicator indicator;
    @Res(R.id.vp_scroll)
    private ViewPager vp_scroll;

    @Res(R.id.pagerStrip)
    private PagerSlidingTabStrip pagerSlidingTabStrip;

    @Res(R.id.cart_num)
    private TextView cart_num;

    @Res(R.id.goCart)
    private LinearLayout goCart;

    /**
     * 分类标签
     */
    private List<Map<String, String>> data;

    /**
     * Filled by preInit so that both arrays line up index for index with data.
     */
    private String[] cids;
    private String[] titles;

    /**
     * Holds one page per category, in data order, so an index here matches a pager position and a
     * tab. MyFragmentPagerAdapter holds this same list.
     */
    private final List<ScrollAbleFragment> fragmentList = new ArrayList<ScrollAbleFragment>();

    @Override
    public void onResume() {
        // Fetches banners only if the pager has no adapter yet, meaning none were ever shown.
        // Otherwise restarts the slide timer that onPause removed.
        if (vpImage != null && vpImage.getAdapter() == null) {
            getBanners();
        } else if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, DURATION);
        }
        super.onResume();
        // Refreshes the cart badge on every resume, because the cart may have changed on another
        // screen.
        getCartNum();

        // data is only non-null once init has run. An empty list means categories have not arrived
        // yet.
        if (data != null && data.size() == 0) {
            if (Data.MS_CATEGORY_CIDS.size() == 0) {
                getCategoryCids();
            } else {
                data.addAll(Data.MS_CATEGORY_CIDS);
            }
        }
    }

    @Override
    public void onPause() {
        // Stops the auto-slide while the page is hidden. onResume posts it again.
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
        }
        super.onPause();
    }

    @Override
    protected void onReload() {
        // A null runnable means banners were never shown, so they are requested again.
        if (slideRunnable == null) {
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
        // Points the static field at this fragment. Nothing here ever clears it.
        instance = this;

        data = new ArrayList<Map<String, String>>();

        // 获取广告图片
        getBanners();
        // With cached categories the tabs are built at once. Otherwise getCategoryCids builds them
        // when its response arrives.
        if (Data.MS_CATEGORY_CIDS.size() == 0) {
            getCategoryCids();
        } else {
            data.addAll(Data.MS_CATEGORY_CIDS);
            preInit();
            initView();
        }
    }

    public static MaishaPageFragment instance;

    /**
     * Prevents overlapping banner loads. It is reset by the response, by the cached path, and by
     * onRequestFailed.
     */
    private boolean isLoading;

    // 获取广告
    private void getBanners() {
        if (!isLoading) {
            isLoading = true;

            // The cached path repeats the response path below, but without a request.
            if (Data.MS_PROMO.size() > 0) {
                isLoading = false;

                // The adapter keeps a reference to this same list, so it is refilled in place
                // rather than replaced.
                banners.clear();
                banners.addAll(Data.MS_PROMO);
                // The adapter is created and set only once. Later calls only notify it of changes.
                if (headerAdapter == null) {
                    headerAdapter = new MyHeadPicAdapter(getActivity(), banners);
                    vpImage.setAdapter(headerAdapter);
                }
                headerAdapter.notifyDataSetChanged();
                bannerTitle.setText(banners.get(0).get("promo_name"));

                // The runnable is reused. Removing its pending post keeps only one slide timer
                // queued.
                if (slideRunnable == null) {
                    slideRunnable = new SlideRunnable();
                } else {
                    handler.removeCallbacks(slideRunnable);
                }

                // The pager reports Integer.MAX_VALUE pages, so the indicator is given the real
                // banner count to draw its dots.
                indicator.setRealCount(banners.size());
                indicator.setViewPager(vpImage);
                // Registers the runnable as page listener, so a drag by the user pauses the
                // auto-advance.
                indicator.setOnPageChangeListener(slideRunnable);

                handler.postDelayed(slideRunnable, DURATION);
            } else {
                APIDelegate<JSONDeserializable> delegate = new APIDelegate<JSONDeserializable>() {

                    @Override
                    public void onResponse(APIResponse<JSONDeserializable> response) {
                        isLoading = false;

                        // On an unsuccessful response or missing content, only isLoading is reset
                        // and the banners stay as they were.
                        if (response != null && response.isSuccess() && response.getContentObject() != null) { // 当接口返回来数据时
                            try {
                                String id;
                                String promo_name;
                                String attach_id;
                                String content;
                                String sort;
                                String status;
                                String add_time;
                                String img_url;
                                JSONObject obj = response.getJSONContent();
                                JSONArray arr = JSONHelper.optJSONArray(obj, "ms_promo");
                                Data.MS_PROMO.clear();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject arrObj = arr.getJSONObject(i);
                                    Map<String, String> map = new HashMap<String, String>();

                                    id = JSONHelper.optString(arrObj, "id");
                                    map.put("id", id);
                                    promo_name = JSONHelper.optString(arrObj, "promo_name");
                                    map.put("promo_name", promo_name);
                                    attach_id = JSONHelper.optString(arrObj, "attach_id");
                                    map.put("attach_id", attach_id);
                                    content = JSONHelper.optString(arrObj, "content");
                                    map.put("content", content);
                                    sort = JSONHelper.optString(arrObj, "sort");
                                    map.put("sort", sort);
                                    status = JSONHelper.optString(arrObj, "status");
                                    map.put("status", status);
                                    add_time = JSONHelper.optString(arrObj, "add_time");
                                    map.put("add_time", add_time);
                                    img_url = JSONHelper.optString(arrObj, "img_url");
                                    map.put("img_url", img_url);

                                    // The shared cache is refilled with each parsed banner and
                                    // then copied into banners.
                                    Data.MS_PROMO.add(map);
                                }
                                // With no promotion the pager keeps no adapter, so a later resume
                                // asks again.
                                if (Data.MS_PROMO.size() == 0) {
                                    return;
                                }

                                banners.clear();
                                banners.addAll(Data.MS_PROMO);
                                if (headerAdapter == null) {
                                    headerAdapter = new MyHeadPicAdapter(getActivity(), banners);
                                    vpImage.setAdapter(headerAdapter);
                                }
                                headerAdapter.notifyDataSetChanged();
                                bannerTitle.setText(banners.get(0).get("promo_name"));

                                if (slideRunnable == null) {
                                    slideRunnable = new SlideRunnable();
                                } else {
                                    handler.removeCallbacks(slideRunnable);
                                }

                                indicator.setRealCount(banners.size());
                                indicator.setViewPager(vpImage);
                                indicator.setOnPageChangeListener(slideRunnable);

                                handler.postDelayed(slideRunnable, DURATION);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                };
                GetMSCategoryCidsRequest request = new GetMSCategoryCidsRequest();
                // The request is set to always inform about the cache, and its response is read
                // for an "ms_promo" array.
                request.setAlwaysInformCache(true);
                addRequest(request, delegate);
            }
        }
    }

    private void initView() {
        getCartNum();
        goCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCart();
            }
        });

        pagerSlidingTabStrip.setUnderlineColor(getResources().getColor(R.color.top_bar_under_line2));
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.text_bg));
        // Requires data to have at least one category, because the first fragment becomes the
        // scroll container.
        initFragmentPager(vp_scroll, pagerSlidingTabStrip, sl_root);

        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });

        // Registering this fragment as the PtrHandler sends pull checks and refresh starts to
        // checkCanDoRefresh and onRefreshBegin. The header stays visible until refreshComplete is
        // called.
        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        pfl_root.setKeepHeaderWhenRefresh(true);
    }

    private void initFragmentPager(ViewPager viewPager, PagerSlidingTabStrip pagerSlidingTabStrip, final ScrollableLayout scrollableLayout) {
        List<String> titleList = new ArrayList<String>();
        // Builds the titles and fragments in the same loop, so tab i shows the title of category i
        // and lists that category's cid.
        for (int i = 0; i < data.size(); i++) {
            String title = data.get(i).get("name");
            titleList.add(title);
            String cid = data.get(i).get("id");

            MaishaListFragment msFra = new MaishaListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", cid);
            msFra.setArguments(bundle);
            fragmentList.add(msFra);
        }
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        // Tells the ScrollableLayout which child scrolls. onPageSelected updates it whenever the
        // tab changes.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    private void preInit() {
        // Both arrays are sized from data and filled in the same order as data.
        cids = new String[data.size()];
        titles = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            cids[i] = data.get(i).get("id");
            titles[i] = data.get(i).get("name");
        }

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // A pull is allowed only when the ScrollableLayout permits it and the content itself can
        // be pulled down. Otherwise the answer is false.
        return sl_root.isCanPullToRefresh() ? PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view2) : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // The bound check skips the call when there is no page at the current index, for example
        // before the tabs are built.
        if (fragmentList.size() > vp_scroll.getCurrentItem()) {
            fragmentList.get(vp_scroll.getCurrentItem()).pullToRefresh();
        }
    }

    public void refreshComplete() {
        // Does nothing if pfl_root is null.
        if (pfl_root != null)
            pfl_root.refreshComplete();
    }

    /**
     * Returns pages and titles by position from the two lists passed in, so both must have the
     * same length.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<ScrollAbleFragment> fragmentList;
        private List<String> titleList;

        public MyFragmentPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragmentList, List<String> titleList) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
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

    private void getCartNum() {
        // Only logged-in users are asked for a count. Otherwise the badge is hidden and reset to
        // "0".
        if (MyApplication.getLoginState()) {
            addRequest(new GetCartNumRequest(), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    if (response != null && response.isSuccess()) {
                        JSONObject json;
                        try {
                            json = response.getJSONContent();
                            int cart_number = JSONHelper.optInt(json, "cart_number");
                            // For example, a count of 3 shows "3". A count of 0 or below,
                            // including a missing field read as 0, hides the badge.
                            if (cart_number > 0) {
                                cart_num.setText(cart_number + "");
                                cart_num.setVisibility(View.VISIBLE);
                            } else {
                                cart_num.setText("0");
                                cart_num.setVisibility(View.INVISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), "后台数据出错");
                        }
                    } else {
                        // A failed or null response also hides the badge.
                        cart_num.setText("0");
                        cart_num.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } else {
            cart_num.setText("0");
            cart_num.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sends the token and type "1". Because getMethod returns GET, the URL is rebuilt with those
     * parameters as a query string, so they must be added before that check.
     */
    class GetCartNumRequest extends APISimpleRequest {
        public static final String API = "https://open.shop.example/oauth/cart_number";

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

    public void goCart() {
        // Logged-in users go straight to the cart with type 1. Others see a toast and are sent to
        // login for a result with request code 100.
        if (MyApplication.getLoginState()) {
            Intent intent = new Intent(getActivity(), MyCartPageActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), "请先登录");
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            intent.putExtra("need_login_action", true);
            startActivityForResult(intent, 100);
        }
    }


    /**
     * 获取标签接口
     */
    class GetMSCategoryCidsRequest extends APISimpleRequest {
        /**
         * Same GET pattern as GetCartNumRequest, but the only parameter is the token.
         */
        static final String API = "https://open.shop.example/oauth/ms_category";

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


    // 为获得分类标签
    private void getCategoryCids() {
        // Parses the "list" array into maps holding "id" and "name" and refills the shared cache.
        // The tabs are built only while data is still empty.
        addRequest(new GetMSCategoryCidsRequest(), new APIDelegate<JSONDeserializable>() {
            @Override
            public void onResponse(APIResponse<JSONDeserializable> response) {

                if (response != null && response.isSuccess()) {
                    try {
                        // Clears the shared cache before refilling it so repeated successful loads
                        // do not duplicate categories. data is filled and the arrays and views are
                        // built from it once: onResume asks again while the first answer is on its way.
                        Data.MS_CATEGORY_CIDS.clear();
                        JSONObject obj = response.getJSONContent();
                        JSONArray arr = JSONHelper.optJSONArray(obj, "list");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject arrObj = arr.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();

                            String id = JSONHelper.optString(arrObj, "id");
                            map.put("id", id);
                            String name = JSONHelper.optString(arrObj, "name");
                            map.put("name", name);

                            Data.MS_CATEGORY_CIDS.add(map);
                        }
                        if (data.size() == 0) {
                            data.addAll(Data.MS_CATEGORY_CIDS);
                            preInit();
                            initView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // Clears the loading guard so that a failed request does not block later getBanners calls.
        // The result comes from the base class.
        isLoading = false;
        return super.onRequestFailed(response);
    }

    /**
     * 广告片
     */
    @Res(R.id.imagepager)
    private ViewPager vpImage;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between automatic banner slides, and before the first one.
     */
    private static final int DURATION = 5000;
    @Res(R.id.title)
    private TextView bannerTitle;
    private SlideRunnable slideRunnable;
    /**
     * Filled from Data.MS_PROMO and shared by reference with the adapter. The slide runnable also
     * reads the banner titles from it.
     */
    private List<Map<String, String>> banners = new ArrayList<Map<String, String>>();

    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {

        /**
         * True only while the banner pager is idle. Dragging or settling sets it false, so the
         * timer skips the advance.
         */
        private boolean runing = true;

        public SlideRunnable() {
        }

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

        /**
         * Each tick moves one page forward if the pager is idle, updates the title, and posts
         * itself again. It loops until removeCallbacks is called. For example, with 3 banners a
         * move from item 7 to item 8 shows the title of banner 8 % 3 = 2.
         */
        @Override
        public void run() {
            if (runing) {
                vpImage.setCurrentItem(vpImage.getCurrentItem() + 1);
            }
            // The title is updated even when no advance happened, so it follows pages that the
            // user swiped to.
            bannerTitle.setText(banners.get(vpImage.getCurrentItem() % banners.size()).get("promo_name"));
            handler.postDelayed(slideRunnable, DURATION);
        }

    }

    private MyHeadPicAdapter headerAdapter;

    class MyHeadPicAdapter extends PagerAdapter {

        List<ImageView> imageViews = new ArrayList<ImageView>();
        /**
         * Assigned in the constructor to the list passed in, which is the fragment's banners list.
         */
        List<Map<String, String>> banners = new ArrayList<Map<String, String>>();
        Context mContext;

        /**
         * Builds one ImageView per banner up front, three per banner when there are fewer than
         * three, so the pages beside the shown one never need a view that is already in the pager.
         * Each one takes the banner pager's layout params with the width set to the screen width,
         * and clicking it opens MSRecommendListActivity with that banner's id.
         */
        public MyHeadPicAdapter(final Context context, final List<Map<String, String>> banners) {
            this.banners = banners;
            mContext = context;
            for (int i = 0; i < (this.banners.size() < 3 ? this.banners.size() * 3 : this.banners.size()); i++) {
                ImageView imageView = new ImageView(context);
                ViewGroup.LayoutParams params = vpImage.getLayoutParams();
                // Every image is sized to the full screen width.
                params.width = MyApplication.getScreenSize().x;
                imageView.setLayoutParams(params);

                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // With fewer than 3 banners the views wrap around. For example, 2 banners give 6
                // views, and view 4 shows banner 4 % 2 = 0.
                final Map<String, String> ban = banners.get(i % banners.size());
                PicassoUtils.PicassoLoadImage(context, imageView, ban.get("img_url"), true);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MSRecommendListActivity.class);
                        intent.putExtra("id", ban.get("id"));
                        startActivity(intent);
                    }
                });
                imageViews.add(imageView);
            }
        }

        @Override
        public int getCount() {
            // An almost endless count lets the pager keep moving forward. An empty list gives no
            // pages at all.
            return banners.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps the virtual position back onto a built view, e.g. with 3 banners position 7
            // gives 7 % 3 = 1. Only reached when banners is non-empty, since getCount is 0
            // otherwise.
            int p = position % imageViews.size();
            // Inserts the view at index 0 and returns it as the page key, which isViewFromObject
            // compares by identity.
            container.addView(imageViews.get(p), 0);
            return imageViews.get(p);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Uses the same modulo mapping as instantiateItem, so the view removed is the one that
            // was added for this position.
            int p = position % imageViews.size();
            container.removeView(imageViews.get(p));
        }
    }
}
