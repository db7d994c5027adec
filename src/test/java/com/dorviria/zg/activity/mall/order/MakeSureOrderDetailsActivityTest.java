/*
 * Tests the order confirmation screen against the test server. It covers totals and freight from
 * the cart, the pay screen reached on submit and the orders stored, jyh and repai orders with sku
 * stock, and retries after short stock and a refused order_add. It also covers a refused load and
 * the missing-address and identity prompts. The cart helper fills the server cart and copies every
 * line id of the type into Data.idList_cart, which the confirm screen reads when opened with flag
 * 1. Server state is read and changed directly through server.store, inside synchronized blocks on
 * the store.
 */
package com.dorviria.zg.activity.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.payment.PayCashierDeskActivity;
import com.dorviria.zg.activity.userCenter.EditProfileActivity;
import com.dorviria.zg.address.MemberAddressAddActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.model.Data;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MakeSureOrderDetailsActivityTest {
    /**
     * The server started in setUp, kept so tests can inspect and edit its store.
     */
    private ShopServer server;
    private MakeSureOrderDetailsActivity confirm;
    /**
     * Kept so a test can pause and resume the same confirm screen after another screen adds an
     * address.
     */
    private org.robolectric.android.controller.ActivityController<MakeSureOrderDetailsActivity> controller;

    @Before
    public void setUp() {
        server = Shop.server();
        Shop.login("13800000000", "123456");
    }

    /** Puts goods in the cart and selects all the lines of that type, as the cart screen does. */
    static void cart(int type, String... idAndSku) throws Exception {
        String token = "token=" + MyApplication.getTokenString();
        for (String s : idAndSku) {
            // Each entry is an id, optionally followed by a space and a sku. With a sku, the line
            // is added with quantity 2; without one, no quantity is sent.
            String[] p = s.split(" ");
            Shop.call("cart_add", token + "&type=" + type + "&id=" + p[0] + (p.length > 1 ? "&sku=" + p[1] + "&quantity=2" : ""));
        }
        JSONArray groups = Shop.call("cart_list", token + "&type=" + type).getJSONObject("data").getJSONArray("list");
        // The selection is cleared first, so ids left by an earlier call do not reach the next
        // order.
        Data.idList_cart.clear();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray child = groups.getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < child.length(); j++) Data.idList_cart.add(child.getJSONObject(j).getString("id"));
        }
    }

    private void open(int type) {
        controller = Robolectric.buildActivity(MakeSureOrderDetailsActivity.class,
                new Intent().putExtra("flag", 1).putExtra("type", type)).setup().visible();
        confirm = controller.get();
        // The adapter is set once the confirm data has loaded, so after this wait the rows can be
        // read.
        Shop.until(() -> ((MyOrderListView) confirm.findViewById(R.id.listView_order)).getAdapter() != null);
    }

    /** The first item of the first group. */
    private View item() {
        // Child 0 of the order list is a header, so the first group is child 1.
        View group = ((MyOrderListView) confirm.findViewById(R.id.listView_order)).getChildAt(1);
        return ((LinearLayout) group.findViewById(R.id.adapter_listView_order_container)).getChildAt(0);
    }

    private EditText message() {
        return (EditText) item().findViewById(R.id.et_ps);
    }

    private String text(int id) {
        return ((TextView) confirm.findViewById(id)).getText().toString();
    }

    private Intent submit() {
        confirm.findViewById(R.id.tv_order_buy_or_del).performClick();
        // Submit is done once the confirm screen finishes, and the next started screen must be the
        // cashier desk.
        Shop.until(confirm::isFinishing);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayCashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        return pay;
    }

    private JSONObject union(String id) throws Exception {
        synchronized (server.store) {
            return server.store.find("order_unions", "union_id", id);
        }
    }

    @Test
    public void maishaFromCartWithMessageToPayScreen() throws Exception {
        cart(1, "1001", "1002");
        open(1);
        // 69.00 for 1001 and 128.00 for 1002, one each, plus 8.00 freight make the 205.00 total.
        assertEquals("总计：205.00", text(R.id.tv_order_Allprice));
        assertEquals("(含运费：8.00)", text(R.id.tv_order_freight));
        message().setText("请尽快发货");

        Intent pay = submit();
        assertEquals("205.00", pay.getStringExtra("price"));
        // The order name is the first goods title followed by the count of goods.
        assertEquals("进口全脂牛奶 1L×12等2件商品", pay.getStringExtra("order_name"));
        String unionId = pay.getStringExtra("order_id");
        // The order_id extra is the union id, under which the store keeps both the union and its
        // orders.
        assertTrue(union(unionId) != null);
        synchronized (server.store) {
            JSONObject first = server.store.find("orders", "union_id", unionId);
            // The order is saved with status 1 and the typed message, and the cart is emptied.
            assertEquals("1", first.getString("status"));
            assertEquals("请尽快发货", first.getString("msg"));
            assertEquals(0, server.store.list("carts").length());
        }
    }

    @Test
    public void jyhAndRepaiOrders() throws Exception {
        cart(2, "2001", "2002");
        open(2);
        assertEquals("总计：226.00", text(R.id.tv_order_Allprice));
        assertEquals("226.00", submit().getStringExtra("price"));

        // A repai line with a sku goes in at quantity 2. Submitting must use up that sku's stock,
        // leaving 0.
        cart(3, "3001 1627207:1;20509:12");
        open(3);
        assertEquals("总计：84.00", text(R.id.tv_order_Allprice));
        message().setText("红色");
        Intent pay = submit();
        assertEquals("84.00", pay.getStringExtra("price"));
        synchronized (server.store) {
            assertEquals("红色", server.store.find("orders", "union_id", pay.getStringExtra("order_id")).getString("msg"));
            assertEquals(0, server.store.product(3, "3001").getJSONObject("sku_stock")
                    .getJSONObject("1627207:1;20509:12").getInt("quantity"));
        }
    }

    /** A repai order tried again after short stock and a refused order_add carries only what the box shows. */
    @Test
    public void repaiRetriesAreUnblockedAndSendOnlyTheShownMessage() throws Exception {
        cart(3, "3001 1627207:1;20509:12");
        JSONObject address;
        synchronized (server.store) {
            // The sku's stock is cut to 1, against 2 in the cart, so the first submit fails. The
            // first address is kept so it can be put back later.
            server.store.product(3, "3001").getJSONObject("sku_stock").getJSONObject("1627207:1;20509:12").put("quantity", 1);
            address = server.store.list("addresses").getJSONObject(0);
        }
        open(3);
        // Short stock: the message typed is read once, then the quantity change rebuilds the row with an empty box.
        message().setText("红色");
        confirm.findViewById(R.id.tv_order_buy_or_del).performClick();
        Shop.until(() -> "很抱歉，库存不足，请减少数量重新下单".equals(ShadowToast.getTextOfLatestToast()));

        // The quantity dialog sets 1, and the row rebuilt for it must show an empty message box.
        item().findViewById(R.id.layout_num).performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        ((EditText) number.findViewById(android.R.id.edit)).setText("1");
        number.findViewById(android.R.id.button1).performClick();
        Shop.until(() -> "1".equals(((TextView) item().findViewById(R.id.tv_num)).getText().toString()));
        assertEquals("", message().getText().toString());

        // order_add refused (the address is gone): the loading dialog closes.
        synchronized (server.store) {
            // Without the address, order_add is refused: the failure toast must appear and the
            // loading dialog must be closed.
            server.store.list("addresses").remove(0);
        }
        confirm.findViewById(R.id.tv_order_buy_or_del).performClick();
        Shop.until(() -> "下单失败，请联系客服！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        synchronized (server.store) {
            // With the address back, the order goes through, and its message is the empty one the
            // box shows, not the text typed before the retry.
            server.store.list("addresses").put(address);
        }
        String unionId = submit().getStringExtra("order_id");
        synchronized (server.store) {
            assertEquals("", server.store.find("orders", "union_id", unionId).getString("msg"));
        }
    }

    /** A confirm load the server refuses hides the loading dialog, and submit waits for a list. */
    @Test
    public void refusedLoadUnblocksAndSubmitDoesNothing() {
        // A line id the server does not hold in the cart makes the load be refused.
        Data.idList_cart.clear();
        Data.idList_cart.add("999");
        confirm = Robolectric.buildActivity(MakeSureOrderDetailsActivity.class,
                new Intent().putExtra("flag", 1).putExtra("type", 1)).setup().visible().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        Shop.until(() -> !loading.isShowing());
        confirm.findViewById(R.id.tv_order_buy_or_del).performClick();
        // With no list loaded, submit starts nothing.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void noAddressPromptsToAddOneAndCrossBorderNeedsTheVerifiedName() throws Exception {
        synchronized (server.store) {
            // With the first address removed, submit should ask for an address and lead to the
            // add-address form.
            server.store.list("addresses").remove(0);
        }
        cart(1, "1003");
        open(1);
        confirm.findViewById(R.id.tv_order_buy_or_del).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请添加收货地址", dialog.getContentText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent add = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MemberAddressAddActivity.class.getName(), add.getComponent().getClassName());

        MemberAddressAddActivity form = Robolectric.buildActivity(MemberAddressAddActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.address_add_name)).setText("小红");
        ((EditText) form.findViewById(R.id.address_add_mobile)).setText("13900000000");
        ((EditText) form.findViewById(R.id.address_add_area)).setText("北京市 北京市 朝阳区");
        ((EditText) form.findViewById(R.id.address_add_address)).setText("建国路2号");
        form.findViewById(R.id.address_add_save).performClick();
        Shop.until(form::isFinishing);

        // Pausing and resuming the same confirm screen makes it show order_spinner once the new
        // address is available.
        controller.pause().resume();
        Shop.until(() -> confirm.findViewById(R.id.order_spinner).getVisibility() == View.VISIBLE);
        confirm.findViewById(R.id.tv_order_buy_or_del).performClick();
        // Goods 1003 need the verified name the user lacks, so a dialog with a 确定 button appears.
        // Pressing it leads to profile editing.
        Shop.until(() -> findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given text,
     * and returns null when none matches. It is used for a dialog button reached only by its
     * label.
     */
    static View findButton(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findButton(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
