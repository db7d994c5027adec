/*
 * Runs the maisha tab of the main screen for a logged-in user against the test server. It checks
 * the banner with two promotions, the three category pages and category 1's grid, which pages
 * through a footer item. A load-more sent to a dead address gives its page back. A refresh resets
 * the grid to page 1. Taps start the detail, promotion and cart screens, and the cart badge picks
 * up a goods added through the server once the screen pauses and resumes. A second test empties
 * the promotions and expects no banner adapter.
 */
package com.dorviria.zg.activity.maisha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.maisha.events.MSRecommendListActivity;
import com.dorviria.zg.activity.maisha.fenlei.MaishaListFragment;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.api.APIQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONArray;

import java.time.Duration;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MaishaPageFragmentTest {

    @Test
    public void bannerCategoryGridsPagingRefreshAndCartBadge() throws Exception {
        ShopServer server = Shop.server();
        Shop.login("13800000000", "123456");
        // two promotions: the banner slides without putting one view into the pager twice
        server.store.list("ms_promo").remove(2);
        // The app's static promotion list is emptied, so the tab starts without any promotions
        // already held in it.
        Data.MS_PROMO.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        // Reset so that the wait below sees the instance this tab creates, not one left from
        // before.
        MaishaPageFragment.instance = null;
        main.findViewById(R.id.main_tab_maisha).performClick();

        Shop.until(() -> MaishaPageFragment.instance != null
                && ((ViewPager) MaishaPageFragment.instance.getView().findViewById(R.id.vp_scroll)).getAdapter() != null);
        View page = MaishaPageFragment.instance.getView();
        ViewPager pager = (ViewPager) page.findViewById(R.id.vp_scroll);
        // Three categories, one pager page each, with 美妆 second.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("美妆", pager.getAdapter().getPageTitle(1));
        TextView bannerTitle = (TextView) page.findViewById(R.id.title);
        Shop.until(() -> "粮油零食节".equals(bannerTitle.getText().toString()));

        // category 1 holds 12 goods: page 1 shows 10 and the footer, scrolling to the footer loads the last 2
        RecyclerView grid = (RecyclerView) ((MaishaListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).getScrollableView();
        // 10 goods plus the footer item make 11.
        Shop.until(() -> grid.getAdapter().getItemCount() == 11);
        // a load-more that fails (the app pointed at a dead port) frees the footer and gives its page back
        SharedPreferences settings = main.getSharedPreferences(APIQueue.SETTINGS, Context.MODE_PRIVATE);
        // commit returns once the change is saved, so the next request goes to the dead address.
        settings.edit().putString(APIQueue.SERVER, "http://127.0.0.1:1").commit();
        Shop.until(() -> {
            // Each check scrolls to the footer, at position 10, while the top is shown, and back
            // to the top otherwise. Every other check therefore brings the footer into view and
            // asks for the next page again.
            grid.scrollToPosition(grid.findViewHolderForAdapterPosition(0) != null ? 10 : 0);
            return main.getString(R.string.error_no_internet_connectivity).equals(ShadowToast.getTextOfLatestToast());
        });
        settings.edit().putString(APIQueue.SERVER, server.url()).commit();
        // scrolled again from the top while a load that started first is still on its way
        Shop.until(() -> {
            grid.scrollToPosition(grid.findViewHolderForAdapterPosition(0) != null ? 10 : 0);
            // 12 items are all 12 goods with no footer, since the last page is in.
            return grid.getAdapter().getItemCount() == 12;
        });

        // a pull starts at the top of the list
        grid.scrollToPosition(0);
        Shop.until(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // a pull (its animation waits for a clock that stands still here) hands the refresh to the shown tab,
        // and the first page shows its footer again
        MaishaPageFragment.instance.onRefreshBegin((PtrFrameLayout) page.findViewById(R.id.pfl_root));
        Shop.until(() -> grid.getAdapter().getItemCount() == 11);
        Shop.until(() -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first goods of category 1 has id 1001.
        assertEquals("1001", detail.getStringExtra("id"));

        ViewPager banner = (ViewPager) page.findViewById(R.id.imagepager);
        banner.getChildAt(0).performClick();
        Intent promo = shadowOf(main).getNextStartedActivity();
        assertEquals(MSRecommendListActivity.class.getName(), promo.getComponent().getClassName());

        // back on the tab the banner slides on, and the badge counts what was put into the cart meanwhile
        TextView badge = (TextView) page.findViewById(R.id.cart_num);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        // A maisha goods, type 1, is added through the server, not through the page.
        Shop.call("cart_add", "token=" + MyApplication.getTokenString() + "&id=1002&type=1");
        int shown = banner.getCurrentItem();
        controller.pause().resume();
        // Five seconds of idle time after resume are one slide, so the banner moves one page on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 1, banner.getCurrentItem());
        Shop.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        page.findViewById(R.id.goCart).performClick();
        Intent cart = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCartPageActivity.class.getName(), cart.getComponent().getClassName());
        // The maisha tab's cart button sends type 1, where the JYH tab sends 2.
        assertEquals(1, cart.getIntExtra("type", 0));
    }

    @Test
    public void noPromotionLeavesTheBannerEmpty() {
        // The server's promotion list is emptied from the front before the tab loads.
        JSONArray promos = Shop.server().store.list("ms_promo");
        while (promos.length() > 0) promos.remove(0);
        Data.MS_PROMO.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        MaishaPageFragment.instance = null;
        main.findViewById(R.id.main_tab_maisha).performClick();
        // isLoading is read by reflection. Once it is false the load has ended, so a missing
        // adapter is a result and not a load still under way.
        Shop.until(() -> MaishaPageFragment.instance != null
                && !(Boolean) ReflectionHelpers.getField(MaishaPageFragment.instance, "isLoading"));
        assertNull(((ViewPager) MaishaPageFragment.instance.getView().findViewById(R.id.imagepager)).getAdapter());
    }
}
