/*
 * Feeds a ViewPager with banner pages that seem endless: a non-empty array reports
 * Integer.MAX_VALUE pages, and each position maps to banners[position % length]. Each page is an
 * inflated banner item inside a LinearLayout as wide as the screen. Tapping a page opens the ad's
 * link in WebViewActivity and logs a usage event. The page object handed back to the pager is the
 * wrapper view itself, added to the container here and removed in destroyItem.
 */
package com.dorviria.zg.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.logging.UsageTracker;
import com.dorviria.zg.model.AdBean;
import com.dorviria.zg.ui.webView.WebViewActivity;

/**
 * 轮播图: 页数无限, 按 position % banners.length 取图; 点击在 WebViewActivity 中打开它的链接
 */
public class BannerAdapter extends PagerAdapter {
    private Context context;
    private AdBean[] banners;
    private ViewPager viewPager;

    public BannerAdapter(Context context, AdBean[] banners, ViewPager viewPager) {
        this.context = context;
        this.banners = banners;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // An empty array gives 0 pages, so instantiateItem is never reached with a zero modulus;
        // with 3 banners, position 7 shows banners[1].
        return banners.length == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout linearLayout = new LinearLayout(context);
        // The pager's own LayoutParams object is reused here, so setting its width to the screen
        // width applies to the pager as well as to this wrapper.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.width = MyApplication.getScreenSize().x;
        linearLayout.setLayoutParams(params);
        final AdBean ban = banners[position % banners.length];
        // Inflated without a parent; its size comes from the LinearLayout.LayoutParams given to
        // addView below (screen width, full height).
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_home_header_banner_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView title = (TextView) view.findViewById(R.id.title);
        PicassoUtils.PicassoLoadImage(context, img, ban.getImg_url(), true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.openLink(context, ban.getUrl(), ban.getTitle(), ban.getUrl(), ban.getTitle());
                UsageTracker.event(UsageTracker.BannerPressed);
            }
        });
        title.setText(ban.getTitle());
        linearLayout.addView(view, new LinearLayout.LayoutParams(params.width, LinearLayout.LayoutParams.MATCH_PARENT));
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Matches because instantiateItem returns the very view it added to the container.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
