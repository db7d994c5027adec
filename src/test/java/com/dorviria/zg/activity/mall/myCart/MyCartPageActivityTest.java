/*
 * Exercises the shopping cart screen against the test server: ticking lines and the totals they
 * give, quantity changes by button and by typing, deletion, checkout, the logged-out and
 * failed-load paths, and the rules for jyh goods. The screen keeps its state in static lists of
 * Data that the tests read directly. cartList_cart holds the shown groups and idList_cart the
 * ticked lines. Goods go into the cart through the server's cart_add call before the screen opens.
 * setUp clears Data.jyh_id so an event choice left by one test does not carry into the next.
 */
package com.dorviria.zg.activity.mall.myCart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.mall.order.MakeSureOrderDetailsActivity;
import com.dorviria.zg.model.Data;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCartPageActivityTest {
    private MyCartPageActivity cart;

    @Before
    public void setUp() {
        Shop.server();
        Shop.login("13800000000", "123456");
        Data.jyh_id = "";
    }

    /**
     * Adds goods on the server for the logged-in token. type picks the cart tab: these tests use 1
     * for maisha goods and 2 for jyh goods.
     */
    static JSONObject add(String id, int type, int quantity) throws Exception {
        return Shop.call("cart_add", "token=" + com.dorviria.zg.app.MyApplication.getTokenString()
                + "&id=" + id + "&type=" + type + "&quantity=" + quantity);
    }

    private void open(int type) {
        // Waits for the scroll area, and for the list to hold more children than there are groups:
        // the header plus every group row.
        cart = Robolectric.buildActivity(MyCartPageActivity.class, new Intent().putExtra("type", type)).setup().visible().get();
        Shop.until(() -> cart.findViewById(R.id.ll_scroll).getVisibility() == View.VISIBLE
                && ((MyListView) cart.findViewById(R.id.listView_cart)).getChildCount() > Data.cartList_cart.size());
    }

    /** The item view j of group i (child 0 of the list is its header). */
    private View item(int i, int j) {
        // i + 1 skips the header child. Each group lays out its items as children of its
        // container.
        View group = ((MyListView) cart.findViewById(R.id.listView_cart)).getChildAt(i + 1);
        return ((LinearLayout) group.findViewById(R.id.adapter_listView_cart_container)).getChildAt(j);
    }

    private String lines() throws Exception {
        // Fetches the raw tab-1 cart list as text, so tests can search it for a quantity or
        // product id saved on the server.
        return Shop.call("cart_list", "token=" + com.dorviria.zg.app.MyApplication.getTokenString() + "&type=1").toString();
    }

    @Test
    public void selectChangeQuantityDeleteAndCheckOut() throws Exception {
        add("1001", 1, 1);
        add("1002", 1, 2);
        open(1);
        assertEquals(2, Data.cartList_cart.size());

        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        // Checkout with nothing ticked shows a dialog instead of leaving the screen.
        assertEquals("您尚未选择任何商品！", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        ((CheckBox) cart.findViewById(R.id.cb_cart_all)).setChecked(true);
        // Ticking all gives 325.00. Unticking goods 1001 leaves 256.00, so 1001 costs 69.00 at
        // quantity 1 and 1002 costs 128.00 each at quantity 2.
        assertEquals("合计:325.00", ((TextView) cart.findViewById(R.id.tv_cart_Allprice)).getText().toString());
        ((CheckBox) item(0, 0).findViewById(R.id.cb_choice)).setChecked(false);
        assertEquals("合计:256.00", ((TextView) cart.findViewById(R.id.tv_cart_Allprice)).getText().toString());

        item(1, 0).findViewById(R.id.tv_add).performClick();
        // The plus button raises 1002 from 2 to 3. The wait is on the local model, and the server
        // copy is checked after it.
        Shop.until(() -> "3".equals(Data.cartList_cart.get(1).getChilds()[0].getQuantity()));
        assertTrue(lines().contains("\"quantity\":\"3\""));

        item(0, 0).findViewById(R.id.tv_delete).performClick();
        // Deleting 1001 leaves one group.
        Shop.until(() -> Data.cartList_cart.size() == 1);
        assertTrue(!lines().contains("\"product_id\":\"1001\""));

        // The list is rebuilt after the delete, so the item view is looked up again once it
        // exists.
        Shop.until(() -> item(0, 0) != null);
        ((CheckBox) item(0, 0).findViewById(R.id.cb_choice)).setChecked(true);
        // With only 1002 left at quantity 3, the total is 3 × 128.00 = 384.00.
        assertEquals("合计:384.00", ((TextView) cart.findViewById(R.id.tv_cart_Allprice)).getText().toString());
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(MakeSureOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // From the cart, the confirm screen gets flag 1 and the cart type.
        assertEquals(1, next.getIntExtra("flag", -1));
        assertEquals(1, next.getIntExtra("type", -1));
    }

    @Test
    public void deletingACheckedShopChecksNoOtherShop() throws Exception {
        add("1001", 1, 1);
        add("1002", 1, 1);
        add("1004", 1, 1);
        open(1);
        ((CheckBox) item(0, 0).findViewById(R.id.cb_choice)).setChecked(true);
        // Deletes the ticked line of the first group. The group left at index 0 must then have two
        // items and an unticked box, and no id may stay ticked.
        item(0, 0).findViewById(R.id.tv_delete).performClick();
        Shop.until(() -> Data.cartList_cart.size() == 1 && item(0, 1) != null);
        assertFalse(((CheckBox) item(0, 0).findViewById(R.id.cb_choice)).isChecked());
        assertEquals(0, Data.idList_cart.size());
    }

    @Test
    public void loggedOutOpensLogin() {
        // With the login flag off, opening the cart starts login once and nothing else, which the
        // second, null check confirms.
        com.dorviria.zg.app.MyApplication.setLoginState(false);
        cart = Robolectric.buildActivity(MyCartPageActivity.class).setup().get();
        assertEquals(com.dorviria.zg.activity.login.LoginActivity.class.getName(),
                shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void failedLoadHidesLoadingAndEmptyCartGoesShopping() {
        // A fresh server does not know the app's login, so the cart list answers with an error.
        Shop.server();
        cart = Robolectric.buildActivity(MyCartPageActivity.class).setup().visible().get();
        // Switching to the maisha tab shows a loading dialog. The wait shows the dialog is
        // dismissed even though the list call fails.
        cart.findViewById(R.id.maisha_item_layout).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Shop.until(() -> !loading.isShowing());

        Shop.login("13800000000", "123456");
        cart = Robolectric.buildActivity(MyCartPageActivity.class).setup().visible().get();
        // After login the cart is empty, and ll_cart turns visible. Go shopping then finishes the
        // screen.
        Shop.until(() -> cart.findViewById(R.id.ll_cart).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.tv_goShop).performClick();
        assertTrue(cart.isFinishing());
    }

    @Test
    public void typedQuantitiesAreSaved() throws Exception {
        add("1001", 1, 1);
        open(1);
        ((EditText) item(0, 0).findViewById(R.id.tv_num)).setText("4");
        // The main looper is advanced two seconds so that a delayed save of the typed text can run
        // before the model is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Shop.until(() -> "4".equals(Data.cartList_cart.get(0).getChilds()[0].getQuantity()));
        assertTrue(lines().contains("\"quantity\":\"4\""));

        add("2003", 2, 3);
        // Switching to the jyh tab rebuilds the list. The wait is on goods 2003's box showing the
        // quantity 3 it was added with.
        cart.findViewById(R.id.jyh_item_layout).performClick();
        Shop.until(() -> item(0, 0) != null && "3".equals(((EditText) item(0, 0).findViewById(R.id.tv_num)).getText().toString()));
        ((EditText) item(0, 0).findViewById(R.id.tv_num)).setText("1");
        Shop.until(() -> "1".equals(Data.cartList_cart.get(0).getChilds()[0].getQuantity()));
    }

    @Test
    public void jyhRulesOneEventAtATimeWithinItsMostPrice() throws Exception {
        add("2001", 2, 1);
        add("2002", 2, 1);
        add("2003", 2, 3);
        add("2004", 2, 1);
        open(2);
        ((CheckBox) item(0, 0).findViewById(R.id.cb_choice)).setChecked(true);
        // One ticked jyh item shows its saving of 20.00.
        assertEquals("为您节省：20.00元", ((TextView) cart.findViewById(R.id.tv_cart_price)).getText().toString());

        ((CheckBox) item(1, 1).findViewById(R.id.cb_choice)).setChecked(true);
        // Ticking an item of a second event is refused with a toast, and only the first id stays
        // chosen.
        assertEquals("只能对同一个活动商品进行付款！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Data.idList_cart.size());
        // Unticking one of two ticked items unticks their event's box; the item left keeps the event.
        ((CheckBox) item(0, 1).findViewById(R.id.cb_choice)).setChecked(true);
        ((CheckBox) item(0, 1).findViewById(R.id.cb_choice)).setChecked(false);
        ((CheckBox) item(1, 1).findViewById(R.id.cb_choice)).setChecked(true);
        // After a tick and untick inside event 1, the event-2 tick is still refused, so one id
        // remains.
        assertEquals(1, Data.idList_cart.size());

        ((CheckBox) item(0, 0).findViewById(R.id.cb_choice)).setChecked(false);
        ((CheckBox) item(1, 0).findViewById(R.id.cb_choice)).setChecked(true);
        // With event 1 cleared, ticking item 0 of event 2 goes over that event's price range. It
        // is refused, and nothing stays ticked.
        assertEquals("你所选物品总价格超过活动优惠区间，请拆单处理！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Data.idList_cart.size());

        // A tab switch drops the choice of event 1, so an item of event 2 alone is counted.
        add("1001", 1, 1);
        ((CheckBox) item(0, 0).findViewById(R.id.cb_choice)).setChecked(true);
        // Leaving for the maisha tab and coming back should drop the event-1 tick. The wait needs
        // both groups shown and the first item unticked.
        cart.findViewById(R.id.maisha_item_layout).performClick();
        Shop.until(() -> Data.cartList_cart.size() == 1);
        cart.findViewById(R.id.jyh_item_layout).performClick();
        Shop.until(() -> Data.cartList_cart.size() == 2 && item(1, 1) != null
                && !((CheckBox) item(0, 0).findViewById(R.id.cb_choice)).isChecked());
        ((CheckBox) item(1, 1).findViewById(R.id.cb_choice)).setChecked(true);
        assertEquals(1, Data.idList_cart.size());
        // The lone event-2 item is counted alone, at 189.00.
        assertEquals("合计:189.00", ((TextView) cart.findViewById(R.id.tv_cart_Allprice)).getText().toString());
    }
}
