/*
 * Shows shopping categories as swipeable tabs: a PluginScrollView title strip above a ViewPager
 * with one RePaiPageCategoryFragment per top-level category, each given its cid. Categories come
 * from the shared Data.rePaiCategoryList when it already has entries; otherwise they come from
 * GetRePaiCategoryRequest, whose answer also fills that shared list. Setup runs preInit, initView
 * and loadData in that order. preInit builds the parallel cids/titles arrays and the child
 * fragments, initView links the title strip to the pager, and loadData attaches the adapter. A
 * cart button opens the cart, or the login screen when the user is logged out.
 */
package com.dorviria.zg.activity.repai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.activity.repai.fenlei.RePaiPageCategoryFragment;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.ui.viewpagerindicator.CustomViewPager;
import com.dorviria.zg.ui.viewpagescrollview.PluginScrollView;
import com.dorviria.zg.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智购惠
 *
 */

public class RePaiPageFragment extends BaseFragment {
    private int page = 1;
    private List<BaseFragment> fragmentList;
    private MViewPageAdapter viewPagerAdapter;
    @Res(R.id.viewpagerLayout)
    private CustomViewPager viewPager;
    @Res(R.id.horizontalScrollView)
    private PluginScrollView mPluginScrollView;
    /**
     * cids[i] and titles[i] describe the same category as dataList.get(i) and pager page i.
     */
    private String[] cids;
    private String[] titles;
    /**
     * dataList is null until init runs. Once it is non-empty, the pages have been built, and
     * getCategoryCids checks this before building them again.
     */
    private List<RePaiCategorys> dataList;
    @Res(R.id.goCart)
    private LinearLayout goCart;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_repei_page;
    }

    @Override
    public void onResume() {
        if (viewPager != null && viewPager.getAdapter() == null) {
        }
        super.onResume();
        // dataList is null if onResume comes before init. When it is empty, categories are
        // requested again, or copied from the shared list if that list already has entries.
        if (dataList != null) {
            if (dataList.size() == 0) {
                if (Data.rePaiCategoryList.size() == 0) {
                    getCategoryCids();
                } else {
                    dataList.addAll(Data.rePaiCategoryList);
                }
            }
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        goCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goCart();
            }
        });
        //加载分类id
        if (Data.rePaiCategoryList.size() == 0) {
            getCategoryCids();
        } else {
            // The shared list already has categories, so the pages are built at once without a
            // request.
            dataList.addAll(Data.rePaiCategoryList);
            preInit();
            initView();
            loadData();
        }
    }

    public void initView() {
        viewPager.setCurrentItem(0);
        // The off-screen limit equals the category count, so each category page stays alive once
        // created instead of being destroyed when it scrolls out of range.
        viewPager.setOffscreenPageLimit(Data.rePaiCategoryList.size());
        mPluginScrollView.setViewPager(viewPager);
        mPluginScrollView.setTitles(titles);
        mPluginScrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView title = (TextView) v;
                String text = title.getText().toString();
                // Tabs are matched by visible text. If two titles are equal, setCurrentItem runs
                // for each match and the last one wins: with titles {A,B,A}, a click on A ends on
                // page 2.
                for (int i = 0; i < titles.length; i++) {
                    if (titles[i].equals(text)) {
                        viewPager.setCurrentItem(i, true);
                    }
                }
            }
        });
        postInit();
    }

    private void preInit() {
        cids = new String[dataList.size()];
        titles = new String[dataList.size()];

        // Example: categories (cid 5, "Food") and (cid 9, "Toys") give cids {5,9}, titles
        // {Food,Toys}, and two fragments whose "cid" arguments are 5 and 9.
        for (int j = 0; j < dataList.size(); j++) {
            cids[j] = dataList.get(j).getCid();
            titles[j] = dataList.get(j).getName();
        }

        fragmentList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            RePaiPageCategoryFragment fragment = new RePaiPageCategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cid", cids[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
    }

    private void postInit() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {// 翻页时同步选中标题
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted title in step with the page after a swipe.
                mPluginScrollView.buttonSelected(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    private void loadData() {
        // The child fragment manager is used because the pages live inside this fragment.
        // fragmentList must already have been built by preInit.
        viewPagerAdapter = new MViewPageAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(viewPagerAdapter);
    }

    /**
     * 调整跳转到购物车
     */
    public void goCart() {
        // Logged-in users go straight to the cart with type 3. Others see a toast and are sent to
        // the login screen, started with request code 100 and need_login_action set.
        if (MyApplication.getLoginState()) {
            Intent intent = new Intent(getActivity(), MyCartPageActivity.class);
            intent.putExtra("type", 3);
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
     * 获取智购惠cid
     */
    private void getCategoryCids() {
        APICollectionRequest<GetRePaiListContent> request = new GetRePaiCategoryRequest();
        addRequest(request, new APIDelegate<GetRePaiListContent>() {
            @Override
            public void onResponse(APIResponse<GetRePaiListContent> response) {
                // Failed or empty responses are ignored. The pager then has no pages until a later
                // onResume finds dataList and the shared list both empty and asks again.
                if (response != null && response.isSuccess()) {
                    if (response.getContentObject() != null) {
                        GetRePaiListContent content = response.getContentObject();
                        if (content.getCates() != null && dataList.isEmpty()) {
                            // The cache is cleared first so entries from an earlier load do not
                            // mix with the new ones. A second answer (init and onResume both ask)
                            // is dropped.
                            Data.rePaiCategoryList.clear();
                            for (RePaiCategorys category : content.getCates()) {
                                Data.rePaiCategoryList.add(category);
                            }
                            dataList.addAll(Data.rePaiCategoryList);
                            preInit();
                            initView();
                            loadData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Serves the fragments built in preInit, in list order; no fragment is created here.
     */
    class MViewPageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentsList = null;
        private FragmentManager fm;

        private Map<String, BaseFragment> historyMap;

        public MViewPageAdapter(FragmentManager fm, List<BaseFragment> fragmentsList) {
            super(fm);
            this.fm = fm;
            this.fragmentsList = fragmentsList;
            historyMap = new HashMap<>();
        }

        @Override
        public Fragment getItem(int arg) {
            // getCount returns the list size, so arg is always below it and the modulo leaves it
            // unchanged: page 2 of 3 gives 2 % 3 = 2.
            return fragmentsList.get(arg % fragmentsList.size());
        }

        @Override
        public int getCount() {
            // Both branches return the list size, so an empty fragmentList means zero pages.
            return fragmentsList.size() == 0 ? 0 : fragmentsList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

}
