/*
 * Fetches banner ads and shows them in an effectively endless ViewPager that moves forward
 * automatically every DURATION milliseconds. loadData uses isLoading to avoid overlapping
 * requests, and both the success delegate and onRequestFailed clear that flag. On success it
 * builds a BannerAdapter, binds the CirclePageIndicator to the real banner count and posts a
 * SlideRunnable, which also listens for page-scroll state. onPause removes the pending slide, and
 * onResume either reloads when no adapter is set or reschedules the slide.
 */
package com.dorviria.zg.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.logging.UsageTracker;
import com.dorviria.zg.model.AdBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.content.GetBannersContent;
import com.dorviria.zg.net.api.request.GetBannersRequest;
import com.dorviria.zg.ui.viewpagerindicator.CirclePageIndicator;
import com.dorviria.zg.ui.webView.WebViewActivity;

public class BannerFragment extends BaseFragment {
    private String url = "https://open.vendor.example/oauth/index";
    private ViewPager viewPager;
    private Handler handler = new Handler();
    /**
     * Created on the first successful load and reused afterwards. It stays null until banners have
     * been shown, and onReload uses that to decide whether to fetch again.
     */
    private SlideRunnable slideRunnable;
    private static final int DURATION = 5000;
    private CirclePageIndicator indicator;
    private boolean isLoading;

    @Override
    protected int getContentViewId() {
        return R.layout.layout_banner_fragment;
    }

    @Override
    public void onResume() {
        // A pager without an adapter means no load has succeeded yet, so the fetch is retried.
        // Otherwise the pending post is removed before reposting, so only one slide timer runs.
        if(viewPager != null && viewPager.getAdapter() == null){
            loadData();
        }
        else if(slideRunnable != null){
            handler.removeCallbacks(slideRunnable);
            handler.postDelayed(slideRunnable, DURATION);
        }
        super.onResume();
    }

    @Override
    protected void onReload() {
        if (slideRunnable == null) {
            loadData();
        }
        super.onReload();
    }

    @Override
    public void onPause() {
        if (slideRunnable != null) {
            handler.removeCallbacks(slideRunnable);
        }
        super.onPause();
    }

    private void loadData() {
        if (!isLoading) {
            isLoading = true;
            APIDelegate<GetBannersContent> listener = new APIDelegate<GetBannersContent>() {
                @Override
                public void onResponse(APIResponse<GetBannersContent> response) {
                    isLoading = false;
                    // The banner array only needs to be non-null. An empty array still gets an
                    // adapter, and that adapter's getCount then returns 0.
                    if (response != null && response.isSuccess() && response.getContentObject().getBanners() != null) {
                        AdBean[] banners = response.getContentObject().getBanners();
                        BannerAdapter adapter = new BannerAdapter(getActivity(), banners, viewPager);
                        viewPager.setAdapter(adapter);
                        indicator.setRealCount(banners.length);
                        indicator.setViewPager(viewPager);
                        // Reusing the runnable and removing its pending callbacks before posting
                        // again keeps a single slide loop running when the data is reloaded.
                        if (slideRunnable == null) {
                            slideRunnable = new SlideRunnable();
                        }
                        else {
                            handler.removeCallbacks(slideRunnable);
                        }
                        indicator.setOnPageChangeListener(slideRunnable);
                        handler.postDelayed(slideRunnable, DURATION);
                    }
                }
            };
            APIRequest<GetBannersContent> request = new GetBannersRequest();
            request.setAlwaysInformCache(true);
            addRequest(request, listener);
        }
    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        isLoading = false;
        return super.onRequestFailed(response);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        viewPager = (ViewPager) findView(R.id.viewPager);
        indicator = (CirclePageIndicator) findView(R.id.indicator);
        loadData();
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    /**
     * Reports Integer.MAX_VALUE pages for a non-empty array and maps each position onto the
     * banners by modulo, so swiping never reaches an end. Each page is a horizontal LinearLayout
     * as wide as the screen, holding num banner items side by side.
     */
    class BannerAdapter extends PagerAdapter {
        private Context context;
        private AdBean[] banners;
        private ViewPager viewPager;
        private int num;
        public BannerAdapter(Context context, AdBean[] banners, ViewPager viewPager) {
            this.context = context;
            this.banners = banners;
            this.viewPager = viewPager;
            // One banner per page by default. setNum changes the item count only for pages
            // instantiated afterwards.
            num = 1;
        }

        @Override
        public int getCount() {
            return banners.length == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout linearLayout = new LinearLayout(context);
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.width = MyApplication.getScreenSize().x;
            linearLayout.setLayoutParams(params);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Each item gets an equal share of the screen width. For example, a 1080-pixel screen
            // with num = 2 gives 540-pixel items.
            layoutParams.width = params.width / num;
            for (int i = 0; i < num; i++) {
                // Item i shows the banner i places after the page's base index, wrapping around.
                // With 3 banners and num = 2, position 7 gives 7 % 3 = 1, so items 1 and 2.
                // Position 8 gives 2, then 3, which wraps to 0.
                int p = position % banners.length + i;
                if (p >= banners.length) {
                    p %= banners.length;
                }
                final AdBean ban = banners[p];
                View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_header_banner_item, null);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                TextView title = (TextView) view.findViewById(R.id.title);
                PicassoUtils.PicassoLoadImage(context, img, ban.getImg_url(), true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = ban.getUrl();
                        String title = ban.getTitle();
                        // The title doubles as the description, and the URL is passed in both link
                        // positions.
                        String desc = ban.getTitle();
                        WebViewActivity.openLink(context, url, title, url, desc);
                        UsageTracker.event(UsageTracker.BannerPressed);
                    }
                });
                title.setText(ban.getTitle());
                linearLayout.addView(view, i, layoutParams);
            }
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the image of each of the num children before removing the page. num must not
            // have grown since this page was built.
            for (int i = 0; i < num; i++) {
                ImageView img = (ImageView) ((LinearLayout) object).getChildAt(i).findViewById(R.id.img);
                img.setImageBitmap(null);
            }
            container.removeView((View) object);
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Each run advances the pager one page and then reposts itself, so the loop continues until
     * its callbacks are removed. While the user drags or the pager settles, the advance is skipped
     * but the reposting still happens.
     */
    private class SlideRunnable implements Runnable, ViewPager.OnPageChangeListener {
        private boolean runing = true;
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            runing = state == ViewPager.SCROLL_STATE_IDLE;
        }

        @Override
        public void run() {
            if (runing) {
                // Because getCount is Integer.MAX_VALUE, adding one keeps moving forward through
                // the modulo-mapped banners.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            handler.postDelayed(slideRunnable, DURATION);
        }
    }
}
