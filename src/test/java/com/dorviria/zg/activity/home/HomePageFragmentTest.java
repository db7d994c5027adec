/*
 * Builds MainActivity against a fresh server and checks the home tab by counting adapter items and
 * child views. Each click is checked by the target class and "id" extra of the intent it starts.
 * The test then toggles the layout and opens two top-bar screens. Next it refreshes, tears a
 * screen down mid-request and refreshes with the server stopped. Last, it starts a screen with no
 * active network. The asserted counts and ids are expected from the server's data.
 */
package com.dorviria.zg.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.home.juyouhui.JyhDetailWebActivity;
import com.dorviria.zg.activity.home.juyouhui2.JyhDetailActivity;
import com.dorviria.zg.activity.home.juyouhui2.SearchJyhResultActivity;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.main.SearchActivity;
import com.dorviria.zg.activity.maisha.MsDetailActivity;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.ui.listView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** H1: the home tab: slides, JYH rows with their goods strip, the maisha grid, list/grid toggle, refresh, offline. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    /**
     * Consumes the next started intent and returns its class name relative to the app package plus
     * the extra, such as ".activity.maisha.MsDetailActivity 1002"; throws NullPointerException if
     * nothing was started.
     */
    private static String started(MainActivity main, String extra) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra(extra);
    }

    @Test
    public void homeTab() throws Exception {
        ShopServer server = Shop.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The header list exists only after the fragment has inflated it, so the test waits before
        // looking it up.
        Shop.until(() -> main.findViewById(R.id.home_header_jyh_listView) != null);
        ListView jyh = (ListView) main.findViewById(R.id.home_header_jyh_listView);
        LinearLayout slides = (LinearLayout) main.findViewById(R.id.all_listView);
        XListView list = (XListView) main.findViewById(R.id.listView);
        // The XListView wraps its adapter for header and footer rows, so item counts are read from
        // the wrapped adapter.
        HeaderViewListAdapter grid = (HeaderViewListAdapter) list.getAdapter();
        // Waits for both conditions together so later counts are not read mid-load.
        Shop.until(() -> jyh.getAdapter() != null && grid.getWrappedAdapter().getCount() == 8);
        assertEquals(4, jyh.getAdapter().getCount());
        assertEquals(2, slides.getChildCount());

        slides.getChildAt(0).findViewById(R.id.home_header_item_img).performClick();
        assertEquals(".activity.home.juyouhui.JyhDetailWebActivity 3", started(main, "id"));
        // No recycled view is passed, so a fresh row is inflated for the clicks that follow.
        View row = jyh.getAdapter().getView(0, null, jyh);
        ViewGroup strip = (ViewGroup) row.findViewById(R.id.horizontal_layout);
        assertEquals(12, strip.getChildCount());
        strip.getChildAt(0).performClick();
        assertEquals(".activity.home.juyouhui2.JyhDetailActivity 2001", started(main, "id"));
        row.performClick();
        assertEquals(".activity.home.juyouhui2.SearchJyhResultActivity 1", started(main, "id"));
        // The fourth row opens the web detail while the first row opens the search result, so each
        // row picks its own target.
        jyh.getAdapter().getView(3, null, jyh).performClick();
        assertEquals(".activity.home.juyouhui.JyhDetailWebActivity 4", started(main, "id"));
        // The click goes to the kuang_1 view inside the first grid item, not to the item itself.
        grid.getWrappedAdapter().getView(0, null, list).findViewById(R.id.kuang_1).performClick();
        assertEquals(".activity.maisha.MsDetailActivity 1002", started(main, "id"));

        // Data.isTwoItem is static and may already have been flipped, so the test compares with
        // its value from before the click.
        boolean two = Data.isTwoItem;
        main.findViewById(R.id.sort_type).performClick();
        assertEquals(!two, Data.isTwoItem);
        main.findViewById(R.id.top_bar_back).performClick();
        assertEquals(ProductClassifyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.top_bar_query).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // pull to refresh (the list's refresh listener) loads the same page again, without doubling it
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().getFragments().get(0);
        // onRefresh is called directly instead of through a pull gesture.
        home.onRefresh();
        // getLatestDialog must not be null here, so the refresh is expected to have shown a
        // loading dialog. The grid staying at 8 shows the page was replaced, not appended.
        Shop.until(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getWrappedAdapter().getCount() == 8);
        assertEquals(2, slides.getChildCount());
        // Passing the old row as convertView checks that a recycled row rebuilds its strip to 12
        // children instead of adding more.
        assertEquals(12, ((ViewGroup) jyh.getAdapter().getView(0, row, jyh).findViewById(R.id.horizontal_layout)).getChildCount());

        // the home tab left before its answer arrives drops the answer
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class);
        // Any server code synchronized on the same store waits while this thread holds its
        // monitor, so the screen can be created and destroyed before its answer is sent.
        synchronized (server.store) {
            left.setup().pause().stop().destroy();
        }
        // About one second of looper idling lets late answers reach the destroyed screen; no
        // assertion follows, so this phase fails only if handling such an answer throws.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // a failed refresh still hides the loading box
        server.stop();
        // With the server stopped the request fails, and the wait checks that the loading dialog
        // is hidden anyway.
        home.onRefresh();
        Shop.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        // offline: the notice shows and nothing loads
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, a check such as NetworkUtils.isNetworkConnected returns
        // false for the screen built next.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Shop.until(() -> offline.findViewById(R.id.check_net) != null);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.check_net).getVisibility());
    }
}
