/*
 * Builds a tab pager with one RepaiListFragment per category, plus a cart-count badge and a
 * pull-to-refresh frame around a ScrollableLayout. Categories come from the static
 * Data.rePaiCategoryList cache or, when it is empty, from a request whose answer fills the cache
 * and then builds the view. A pull is allowed only when the ScrollableLayout permits it, and it
 * goes to the selected tab's fragment. That fragment ends the refresh through the static instance
 * and refreshComplete. The cart count is asked for on each resume and in initView, but only when
 * logged in.
 */
package com.dorviria.zg.activity.repai.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.scrollablelayout.ScrollableLayout;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.base.base.ScrollAbleFragment;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.activity.repai.GetRePaiCategoryRequest;
import com.dorviria.zg.activity.repai.GetRePaiListContent;
import com.dorviria.zg.activity.repai.RePaiCategorys;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RepaiPageFragment extends BaseFragment implements PtrHandler {
    @Res(R.id.pagerStrip)
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    @Res(R.id.sl_root)
    private ScrollableLayout sl_root;
    @Res(R.id.pfl_root)
    private PtrClassicFrameLayout pfl_root;

    /**
     * One fragment per category, in the same order as the tab titles; onPageSelected and
     * onRefreshBegin index into it by page position.
     */
    private final List<ScrollAbleFragment> fragmentList = new ArrayList<>();
    @Res(R.id.vp_scroll)
    private ViewPager vp_scroll;
    @Res(R.id.cart_num)
    private TextView cart_num;
    /**
     * Null until init runs; empty means the categories have not arrived yet.
     */
    private List<RePaiCategorys> data;

    @Override
    public void onResume() {
        super.onResume();
        getCartNum();
        // While no categories are loaded, each resume either asks for them again or copies them
        // from a cache that is now filled.
        if (data != null && data.size() == 0) {
            if (Data.rePaiCategoryList.size() == 0)
                getCategoryCids();
            else {
                data.addAll(Data.rePaiCategoryList);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_repai_page_new;
    }
    /**
     * Static, so it points to the last fragment that ran init; RepaiListFragment uses it to stop
     * the pull header.
     */
    public static RepaiPageFragment instance;

    @Override
    protected void init(Bundle savedInstanceState) {
        instance = this;
        data = new ArrayList<RePaiCategorys>();

        // With an empty cache, the view is built only in getCategoryCids' success branch.
        if (Data.rePaiCategoryList.size() == 0)
            getCategoryCids();
        else {
            data.addAll(Data.rePaiCategoryList);
            initView();
        }
    }

    @Res(R.id.goCart)
    private LinearLayout goCart;

    /**
     * Needs data to be filled already, because the pager gets one page per entry at this moment.
     */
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

        // The first fragment, if any, is taken as the initial scroll container.
        initFragmentPager(vp_scroll, pagerSlidingTabStrip, sl_root);

        sl_root.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });
        // Keeps the header shown during a refresh, and this fragment decides both when a pull may
        // start and what it does.
        pfl_root.setEnabledNextPtrAtOnce(true);
        pfl_root.setLastUpdateTimeRelateObject(this);
        pfl_root.setPtrHandler(this);
        pfl_root.setKeepHeaderWhenRefresh(true);
    }

    private void initFragmentPager(ViewPager vp_scroll, PagerSlidingTabStrip pagerSlidingTabStrip, final ScrollableLayout sl_root) {
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String title = data.get(i).getName();
            titleList.add(title);

            String cid = data.get(i).getCid();
            RepaiListFragment listFragment = new RepaiListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", cid);
            listFragment.setArguments(bundle);
            fragmentList.add(listFragment);
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        vp_scroll.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList, titleList));
        // Guarded so an empty category list sets no scroll container and does not throw.
        if (fragmentList.size() > 0)
            sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        pagerSlidingTabStrip.setViewPager(vp_scroll);

        // Set on the strip because setViewPager makes the strip the pager's listener; the strip
        // then passes page changes on to this one.
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Points the ScrollableLayout at the new page, so its scrolling and pull check
                // follow the visible list.
                sl_root.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置默认选中第一页
        vp_scroll.setCurrentItem(0);

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Both checks must pass: the ScrollableLayout has to allow a pull, and the content must be
        // able to move down.
        return sl_root.isCanPullToRefresh() ? PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header) : false;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {

        // Guards an empty pager, where the current item is 0 but there is no fragment.
        if (fragmentList.size() > vp_scroll.getCurrentItem()) {
            fragmentList.get(vp_scroll.getCurrentItem()).pullToRefresh();
        }
    }

    /**
     * Null-checked because list fragments may call this before the view fields are set.
     */
    public void refreshComplete() {
        if (pfl_root != null) {
            pfl_root.refreshComplete();
        }


    }

    /**
     * Every path ends with the badge set: shown with the count when it is above 0, otherwise "0"
     * and hidden.
     */
    private void getCartNum() {
        if (MyApplication.getLoginState()) {
            addRequest(new GetCartNumRequest(), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    if (response != null && response.isSuccess()) {
                        try {
                            JSONObject json = response.getJSONContent();
                            int cart_number = JSONHelper.optInt(json, "cart_number");
                            // Example: 3 shows "3"; 0 hides the badge. INVISIBLE keeps its layout
                            // space, so nothing shifts.
                            if (cart_number > 0) {
                                cart_num.setText("" + cart_number);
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


    public void goCart() {
        if (MyApplication.getLoginState()) {
            Intent intent = new Intent(getActivity(), MyCartPageActivity.class);
            // The cart screen is opened with type 3, the same value the count request sends.
            intent.putExtra("type", 3);
            startActivity(intent);
        } else {
            ToastUtils.show(getActivity(), "请先登录");
            Intent intentLogin = new Intent();
            intentLogin.setClass(getActivity(), LoginActivity.class);
            intentLogin.putExtra("need_login_action", true);
            // When not logged in, starts login for a result with request code 100 and
            // need_login_action set.
            startActivityForResult(intentLogin, 100);
        }

    }

    private void getCategoryCids() {
        addRequest(new GetRePaiCategoryRequest(), new APIDelegate<GetRePaiListContent>() {
            @Override
            public void onResponse(APIResponse<GetRePaiListContent> response) {
                // The data.isEmpty() check means a later answer, after one has already filled data
                // and built the view, changes nothing.
                if (response != null && response.isSuccess() && response.getContentObject() != null
                        && response.getContentObject().getCates() != null && data.isEmpty()) {

                    // The shared cache is replaced only after a successful response with a
                    // categories array, then copied into this instance before the pager is built.
                    // A second answer (init and onResume both ask) is dropped.
                    Data.rePaiCategoryList.clear();
                    for (RePaiCategorys category : response.getContentObject().getCates()) {
                        Data.rePaiCategoryList.add(category);
                    }
                    data.addAll(Data.rePaiCategoryList);
                    initView();
                }
            }
        });

    }

    /**
     * Keeps the same list objects it is given, so it reads fragmentList and titleList as passed
     * in.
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
     * Sends a GET: getMethod returns Method.GET, so the constructor appends token and type to the URL as
     * query parameters.
     */
    class GetCartNumRequest extends APISimpleRequest {
        public static final String API = "https://open.shop-api.example/oauth/cart_number";

        /**
         * Parameters have to be added before the URL is rebuilt, because createParameterUrl reads
         * them from getParameters().
         */
        public GetCartNumRequest() {
            super(API);
            addParameter("token", MyApplication.getTokenString());
            addParameter("type", "3");
            // getMethod is overridden below to return GET, so this branch runs during
            // construction.
            if (getMethod() == Method.GET)
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }


}
