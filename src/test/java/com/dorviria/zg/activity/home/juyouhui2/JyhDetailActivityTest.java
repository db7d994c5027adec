/*
 * Walks one JYH goods' detail screen for a logged-in user against the test server, checking the
 * store the server keeps as well as the screen. Opening the page fills the title, the two prices
 * and the WebView, and writes a history entry. Add to cart raises the badge, favourite writes a
 * record, buy now and the cart icon start their screens, and "去看看" opens a web screen. Logging out
 * and an unknown id are checked last. The buy-now intent is then replayed into the confirm screen
 * after the server is stopped.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.activity.mall.order.MakeSureOrderDetailsActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.ui.webView.WebViewActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** H6: a JYH goods' detail: history, add to cart (the badge counts it), favourite, buy now, cart icon, "去看看". */
@RunWith(RobolectricTestRunner.class)
public class JyhDetailActivityTest {

    /**
     * The goods id goes in the "id" extra; the screen is made visible as well as set up.
     */
    private static JyhDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JyhDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(JyhDetailActivity.class, intent).setup().visible().get();
    }

    @Test
    public void detailCartFavouriteBuyAndLink() throws Exception {
        ShopServer server = Shop.server();
        Shop.login("13800000000", "123456");
        JyhDetailActivity a = open("2001");
        TextView title = (TextView) a.findViewById(R.id.title);
        Shop.until(() -> "不锈钢保温杯".contentEquals(title.getText()));
        // 79.00 is the price shown with the ￥ sign, and 99.00 is labelled as the mall price. The
        // confirm screen at the end totals 79.00.
        assertEquals("￥79.00", ((TextView) a.findViewById(R.id.small_tv_price_with_rate)).getText().toString());
        assertEquals("商城价:99.00", ((TextView) a.findViewById(R.id.small_tv_price)).getText().toString());
        // the details page fetches its script over https
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webC)).getLastLoadDataWithBaseURL().data.startsWith("<script type=\"text/javascript\" src=\"https://"));
        JSONArray history = server.store.list("history");
        // Opening the page adds one history entry, for goods 2001, to the server's store.
        Shop.until(() -> history.length() == 1);
        assertEquals("2001", history.getJSONObject(0).getString("goods_id"));

        TextView badge = (TextView) a.findViewById(R.id.cart_num);
        // The badge is hidden while the cart is empty; after one add to cart it reads 1.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        a.findViewById(R.id.jyh_detail_add_cart).performClick();
        Shop.until(() -> "1".contentEquals(badge.getText()) && badge.getVisibility() == View.VISIBLE);
        assertEquals("商品已成功放入购物车！", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.jyh_detail_favourite).performClick();
        Shop.until(() -> a.getString(R.string.product_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        // The favourite is stored with type "2", the same value the buy-now intent sends as its
        // type.
        assertEquals("2", server.store.list("favorites").getJSONObject(0).getString("type"));

        a.findViewById(R.id.jyh_detail_buy_now).performClick();
        // The buy-now intent is kept and replayed into the confirm screen at the end of the test.
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(MakeSureOrderDetailsActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("2001", buy.getStringExtra("product_id"));
        assertEquals(2, buy.getIntExtra("type", 0));
        a.findViewById(R.id.img_jyh_go_cart).performClick();
        assertEquals(MyCartPageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.jyh_detail_qukankan).performClick();
        Intent link = shadowOf(a).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
        // The web screen gets the goods' own page address and shows the goods' title.
        assertEquals("https://item.mall.example/2001.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("不锈钢保温杯", ((TextView) web.findViewById(R.id.web_view_title)).getText().toString());

        // logged out, adding asks for login; an unknown goods shows the server's message
        MyApplication.setLoginState(false);
        a.findViewById(R.id.jyh_detail_add_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The unknown id is opened on a new screen, while the first one stays open.
        open("9999");
        Shop.until(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));

        // buy now's confirm screen shows the total at the sale price shown on the page (the server is gone, so it stays)
        server.stop();
        MakeSureOrderDetailsActivity sure = Robolectric.buildActivity(MakeSureOrderDetailsActivity.class, buy).setup().get();
        assertEquals("总计：79.00", ((TextView) sure.findViewById(R.id.tv_order_Allprice)).getText().toString());
    }
}
