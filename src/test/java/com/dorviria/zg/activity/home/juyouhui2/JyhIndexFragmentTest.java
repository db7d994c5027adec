/*
 * Runs the JYH tab inside the main screen against the test server, with one goods already in the
 * cart. The banner's answer is held back until the screen is paused, and after resuming the banner
 * is checked to slide one page in 5 s. Events load 3 a page through the list footer. A refused
 * load-more is retried against a fresh server. Taps on event rows, the banner and the cart button
 * are then checked by the intents they start, logged in and then logged out.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.home.juyouhui.JyhDetailWebActivity;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.ui.webView.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.ApiError;
import server.ShopServer;

/** H4: the JYH tab: events 3 a page (an empty page past the last), banner, cart badge, go to cart. */
@RunWith(RobolectricTestRunner.class)
public class JyhIndexFragmentTest {

    @Test
    public void pagedEventsBannerBadgeAndCart() throws Exception {
        ShopServer server = Shop.server();
        Shop.login("13800000000", "123456");
        // One goods is put in the cart before the main screen opens, so the badge should read 1
        // once the tab loads.
        Shop.call("cart_add", "token=" + MyApplication.getTokenString() + "&id=2001&type=2");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        // the banner answers while the screen is paused (for 2 s): after resuming it slides one page each 5 s
        synchronized (server.store) {
            main.findViewById(R.id.main_tab_jyh).performClick();
            Shop.until(() -> main.findViewById(R.id.jyh_index_listView) != null);
            controller.pause();
        }
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        Shop.until(() -> banner.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.resume();
        int shown = banner.getCurrentItem();
        // Ten steps of 500 ms add up to the 5 s of one slide, so the page index should rise by
        // exactly one.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            banner.computeScroll(); // as drawn frames do, so a slide comes to rest
        }
        assertEquals(shown + 1, banner.getCurrentItem());
        XListView list = (XListView) main.findViewById(R.id.jyh_index_listView);
        Shop.until(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 3);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        TextView badge = (TextView) main.findViewById(R.id.cart_num);
        Shop.until(() -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);

        // page 2 holds the last event; the probe of page 3 finds none, so load-more ends.
        // A load-more that the server refuses is asked for again by the next one.
        TextView hint = (TextView) list.getMFooterView().getChildAt(0);
        Shop.until(() -> hint.getVisibility() == View.VISIBLE);
        // From here on, every jyh_app_index call fails with the message 系统繁忙.
        server.route("jyh_app_index", call -> {
            throw new ApiError("系统繁忙");
        });
        list.getMFooterView().performClick();
        // After the refused load, the footer reads 查看更多 again, so the next tap asks for the same
        // page once more.
        Shop.until(() -> "查看更多".contentEquals(hint.getText()));
        Shop.server(); // a fresh server that answers again
        list.getMFooterView().performClick();
        // Four events: 3 from page 1 and 1 from page 2. The empty page 3 then hides the hint.
        Shop.until(() -> rows.getWrappedAdapter().getCount() == 4 && hint.getVisibility() == View.GONE);

        // a row with goods opens its goods list, one without opens the event page
        rows.getView(list.getHeaderViewsCount(), null, list).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchJyhResultActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("id"));
        assertEquals("家居好物节", goods.getStringExtra("title"));
        // The fourth event, id 4, has no goods, so its row opens the event page instead of a goods
        // list.
        rows.getView(list.getHeaderViewsCount() + 3, null, list).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(JyhDetailWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("4", page.getStringExtra("id"));

        Shop.until(() -> banner.getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://m.dorviria.example/jyh/index?id=1", ad.getStringExtra("url"));

        main.findViewById(R.id.goCart).performClick();
        // The JYH tab's cart button sends type 2, where the maisha tab sends 1.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
        MyApplication.setLoginState(false);
        main.findViewById(R.id.goCart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
