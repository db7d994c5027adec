/*
 * Shows a swipeable promo banner that advances one page every five seconds. Promos come from the
 * static Data.MS_PROMO cache when it has entries. Otherwise a GET request fetches them, parses its
 * "ms_promo" array into string maps, refills the cache and copies it into dataList. The adapter
 * reports an effectively endless page count and maps each position back onto the list by modulo.
 * SlideRunnable reposts itself on the shared handler and also listens for scroll state, so it
 * skips an advance while the user is dragging; onResume and onPause start and stop that posting.
 */
package com.dorviria.zg.activity.maisha;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.maisha.events.MSRecommendListActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.ui.viewpagerindicator.CirclePageIndicator;
import com.dorviria.zg.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* *
 * 脈沙 banner
 * */
public class BannerFragment extends BaseFragment {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Every slide post goes through this one Handler, so removeCallbacks on it cancels the pending
     * advance before a new one is posted.
     */
    private Handler handler = new Handler();
    private SlideRunnable slideRunnable;
    /**
     * Set when a load starts and cleared on a cache hit, on any response and in onRequestFailed.
     * It keeps init and the following onResume from sending two requests.
     */
    private boolean isLoading;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private static final int DURATION = 5000;
    /**
     * The adapter keeps this same list object, which is cleared and refilled before each new
     * adapter is built and is never replaced.
     */
    private List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();


    @Override
    protected int getContentViewId() {
        return R.layout.layout_maisha_banner_fragment;
    }

    @Override
    public void onResume() {
        // No adapter yet means the first load failed or is still pending, so a load is tried again
        // (isLoading ignores it if a request is in flight). Otherwise the timer restarts; removing
        // first keeps only one post queued, since two would double the slide speed.
        if (viewPager != null && viewPager.getAdapter() == null)
            loadData();
        else if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, DURATION);
        }
        super.onResume();
    }

    @Override
    protected void onReload() {
        // A null runnable means no banner has ever been shown, so only then is a reload needed.
        if (slideRunnable == null) {
            this.loadData();
        }
        super.onReload();
    }

    @Override
    public void onPause() {
        // Pausing drops the queued advance; onResume queues it again.
        if (slideRunnable != null)
            handler.removeCallbacks(slideRunnable);
        super.onPause();
    }

    private void loadData() {
        if (isLoading)
            return;
        isLoading = true;
        dataList.clear();

        // Cache hit: the adapter and timer are set up at once, with no network call.
        if (Data.MS_PROMO.size() > 0) {
            isLoading = false;
            dataList.addAll(Data.MS_PROMO);
            BannerAdapter adapter = new BannerAdapter(getActivity(), dataList, viewPager);
            viewPager.setAdapter(adapter);
            indicator.setRealCount(dataList.size());
            indicator.setViewPager(viewPager);
            // One runnable is reused, and any queued post is removed before posting so repeated
            // loads don't stack timers.
            if (slideRunnable == null)
                slideRunnable = new SlideRunnable();
            else
                handler.removeCallbacks(slideRunnable);
            indicator.setOnPageChangeListener(slideRunnable);
            handler.postDelayed(slideRunnable, DURATION);

        } else {

            APIDelegate<JSONDeserializable> delegate = new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    // Cleared whatever the outcome, so after a bad or empty response a later
                    // onResume or onReload can start a new load.
                    isLoading = false;
                    // Any other response is ignored and leaves the pager without an adapter.
                    if (response != null && response.isSuccess() && response.getContentObject() != null) {
                        try {
                            JSONObject object = response.getJSONContent();

                            JSONArray promoArray = JSONHelper.optJSONArray(object, "ms_promo");
                            // The previous promo list is dropped and rebuilt, with each entry
                            // mapping the same eight keys to the string values read from the item.
                            Data.MS_PROMO.clear();
                            for (int i = 0; i < promoArray.length(); i++) {
                                JSONObject promoObject = promoArray.getJSONObject(i);
                                Map<String, String> map = new HashMap<String, String>();
                                String id = JSONHelper.optString(promoObject, "id");
                                map.put("id", id);
                                String promo_name = JSONHelper.optString(promoObject, "promo_name");
                                map.put("promo_name", promo_name);
                                String attach_id = JSONHelper.optString(promoObject, "attach_id");
                                map.put("attach_id", attach_id);
                                String content = JSONHelper.optString(promoObject, "content");
                                map.put("content", content);
                                String sort = JSONHelper.optString(promoObject, "sort");
                                map.put("sort", sort);
                                String status = JSONHelper.optString(promoObject, "status");
                                map.put("status", status);
                                String add_time = JSONHelper.optString(promoObject, "add_time");
                                map.put("add_time", add_time);
                                String img_url = JSONHelper.optString(promoObject, "img_url");
                                map.put("img_url", img_url);

                                // Entries refill the shared cache, which is then copied into
                                // dataList for the adapter.
                                Data.MS_PROMO.add(map);

                            }

                            // dataList holds a copy of the cache entries, so the adapter's list
                            // changes only when loadData copies again.
                            dataList.clear();
                            dataList.addAll(Data.MS_PROMO);
                            Log.i("msbanner2", dataList.toString());
                            BannerAdapter adapter = new BannerAdapter(getActivity(), dataList, viewPager);
                            viewPager.setAdapter(adapter);


                            indicator.setRealCount(dataList.size());
                            indicator.setViewPager(viewPager);
                            if (slideRunnable == null)
                                slideRunnable = new SlideRunnable();
                            else
                                handler.removeCallbacks(slideRunnable);
                            indicator.setOnPageChangeListener(slideRunnable);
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

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // Clears the guard so onResume or onReload can try the load again.
        isLoading = false;
        return super.onRequestFailed(response);
    }

    /**
     * Request for the promo data, sending the current token as its only parameter.
     */
    class GetMSCategoryCidsRequest extends APISimpleRequest {
        static final String API = "https://open.shop.example/oauth/ms_category";

        public GetMSCategoryCidsRequest() {
            super(API);
            addParameter("token", MyApplication.getTokenString());
            // getMethod always returns GET and reads no fields, so calling it from the constructor
            // is fine and the parameters are always appended to the URL.
            if (getMethod() == Method.GET)
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));  // GET 请求把参数拼到 URL 上
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        viewPager = (ViewPager) findView(R.id.viewPager);
        indicator = (CirclePageIndicator) findView(R.id.indicator);
        this.loadData();

    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    /**
     * Pager adapter that puts num banners side by side on each page; num starts at 1.
     */
    class BannerAdapter extends PagerAdapter {
        private ViewPager viewPager;
        private Context context;
        private List<Map<String, String>> banners;
        private int num;

        public BannerAdapter(Context context, List<Map<String, String>> data, ViewPager pager) {
            this.context = context;
            this.banners = data;
            this.viewPager = pager;
            num = 1;
        }


        @Override
        public int getCount() {
            // Integer.MAX_VALUE lets forward swiping and auto-advance go on without end. Returning
            // 0 for an empty list means instantiateItem never runs, so it never takes a modulo by
            // zero.
            return banners.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final LinearLayout linearLayout = new LinearLayout(context);
            // This is the pager's own LayoutParams object; its width is set to the screen width
            // and it is also used as the page's params.
            final ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            layoutParams.width = MyApplication.getScreenSize().x;
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each banner gets an equal share of the width, so with num 1 one banner fills the
            // page.
            imageParams.width = layoutParams.width / num;
            for (int i = 0; i < num; i++) {
                // Example with 3 banners and num 2: position 7 gives 7%3+0 = 1 and then 2;
                // position 8 gives 2 and then 3, which wraps to 0.
                int p = position % banners.size() + i;
                if (p >= banners.size())
                    p %= banners.size();

                final Map<String, String> ban = banners.get(p);
                View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_header_banner_item, null);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                TextView title = (TextView) view.findViewById(R.id.title);
                PicassoUtils.PicassoLoadImage(context, img, ban.get("img_url"), true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap opens the recommend list for this banner's id.
                        Intent intent = new Intent(context, MSRecommendListActivity.class);
                        intent.putExtra("id", ban.get("id"));
                        startActivity(intent);
                    }
                });
                title.setText(ban.get("promo_name"));
                linearLayout.addView(view, i, imageParams);   // 添加view文件
            }
            container.addView(linearLayout);  // 添加view至容器
            return linearLayout;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the bitmap of each of the num banner images before the page is removed from
            // the container.
            for (int i = 0; i < num; i++) {
                LinearLayout linearLayout = (LinearLayout) object;
                View childView = linearLayout.getChildAt(i);
                ImageView img = (ImageView) childView.findViewById(R.id.img);
                img.setImageBitmap(null);
            }
            container.removeView((View) object);
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Auto-advance timer that is also registered as the page-change listener, so user scrolling
     * can pause it.
     */
    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {

        /**
         * False while the pager is dragging or settling, so a tick that lands during a swipe does
         * not move the page under the user.
         */
        private boolean runing = true;

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    runing = true;
                    break;
                default:
                    runing = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void run() {
            // A skipped tick still reposts below, so the loop keeps running until onPause or a
            // reload removes it. Adding 1 never reaches the end because getCount is
            // Integer.MAX_VALUE.
            if (runing)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // Posts the shared field, which is this same object, keeping one instance for
            // removeCallbacks to match.
            handler.postDelayed(slideRunnable, DURATION);
        }
    }


}
