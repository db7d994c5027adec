/*
 * Drives one order through the shop server helper and the cashier desk screen. It logs in, adds
 * goods 1001 to the type-1 cart and reads back the cart line id, then places an order from that
 * line. It opens the cashier desk with the order's name, id and price taken from the order_add
 * answer. Pressing pay must toast that payment is unavailable, keep the screen open, and leave the
 * stored order's status at 1.
 */
package com.dorviria.zg.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.app.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class PayCashierDeskActivityTest {

    @Test
    public void payingAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        ShopServer server = Shop.server();
        Shop.login("13800000000", "123456");
        String token = "token=" + MyApplication.getTokenString();
        Shop.call("cart_add", token + "&type=1&id=1001");
        // The cart list nests its lines under groups, so the first group's first child is taken as
        // the line to order. Its id goes to order_add as cartid.
        String cartid = Shop.call("cart_list", token + "&type=1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getJSONArray("child").getJSONObject(0).getString("id");
        JSONObject order = Shop.call("order_add", token + "&cartid=" + cartid + "&address_id=1").getJSONObject("data");

        PayCashierDeskActivity pay = Robolectric.buildActivity(PayCashierDeskActivity.class, new Intent()
                .putExtra("order_name", order.getString("order_name")).putExtra("order_id", order.getString("order_id"))
                .putExtra("price", order.getString("price"))).setup().get();
        assertEquals("￥77.00", ((TextView) pay.findViewById(R.id.pay_price)).getText().toString());
        pay.findViewById(R.id.pay_submit).performClick();
        assertEquals("支付服务暂不可用，订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // The store is read while holding its monitor, so this lookup does not run in the middle
        // of an update made by code that locks the same object.
        synchronized (server.store) {
            assertEquals("1", server.store.find("orders", "union_id", order.getString("order_id")).getString("status"));
        }
    }
}
