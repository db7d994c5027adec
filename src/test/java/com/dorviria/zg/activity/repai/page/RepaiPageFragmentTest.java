package com.dorviria.zg.activity.repai.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.activity.repai.detail.RePaiProductDetailActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.model.Data;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class RepaiPageFragmentTest {

    @Test
    public void categoryTabsPagedGridRefreshAndCart() throws Exception {
        ShopServer server = Shop.server();
        Shop.login("13800000000", "123456");
        Shop.call("cart_add", "token=" + MyApplication.getTokenString() + "&id=3002&type=3&sku=1:1&quantity=2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_tab_repai).performClick();
        // the home tab's loading dialog covers the screen until its page has loaded
        Shop.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        Shop.until(() -> main.findViewById(R.id.vp_scroll) != null
                && ((ViewPager) main.findViewById(R.id.vp_scroll)).getAdapter() != null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_scroll);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("数码", pager.getAdapter().getPageTitle(1));
        TextView badge = (TextView) main.findViewById(R.id.cart_num);
        Shop.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());

        // page 1 holds 10 goods and the footer; scrolling to the footer loads the last 2
        RecyclerView list = (RecyclerView) ((RepaiListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0)).getScrollableView();
        Shop.until(() -> list.getAdapter().getItemCount() == 11);
        // scrolled again from the top while a load that started first is still on its way
        Shop.until(() -> {
            list.scrollToPosition(list.findViewHolderForAdapterPosition(0) != null ? 10 : 0);
            return list.getAdapter().getItemCount() == 12;
        });

        // a pull starts at the top of the list
        list.scrollToPosition(0);
        Shop.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        // the pull's callback (the library's own pull animates on a clock that Robolectric holds)
        RepaiPageFragment.instance.onRefreshBegin((PtrFrameLayout) main.findViewById(R.id.pfl_root));
        // page 1 again, with the footer that the last page took away
        Shop.until(() -> list.getAdapter().getItemCount() == 11);
        Shop.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RePaiProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("id"));

        main.findViewById(R.id.goCart).performClick();
        Intent cart = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCartPageActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(3, cart.getIntExtra("type", 0));

        // a load more that fails leaves the list free: once the server is back, that page loads
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        Shop.until(() -> {
            list.scrollToPosition(list.findViewHolderForAdapterPosition(0) != null ? 10 : 0);
            return ShadowToast.shownToastCount() > toasts;
        });
        Shop.server();
        Shop.until(() -> {
            list.scrollToPosition(list.findViewHolderForAdapterPosition(0) != null ? 10 : 0);
            return list.getAdapter().getItemCount() == 12;
        });
    }

    @Test
    public void noCategoriesShowNoTabs() throws Exception {
        Shop.server().store.data.put("repai_categories", new JSONArray());
        Data.rePaiCategoryList.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.main_tab_repai).performClick();
        Shop.until(() -> main.findViewById(R.id.vp_scroll) != null
                && ((ViewPager) main.findViewById(R.id.vp_scroll)).getAdapter() != null);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_scroll)).getAdapter().getCount());
    }
}
