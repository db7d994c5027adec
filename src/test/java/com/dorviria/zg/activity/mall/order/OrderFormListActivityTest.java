/*
 * Walks the order list screen through its status tabs against the test server. It covers paging
 * with a page size of 2, paying and deleting an unpaid order, confirming receipt, asking for a
 * refund, opening the order detail, and a failed tab switch. One order is placed through server
 * calls before the screen opens, and the test reads order status back from server.store. count
 * leaves headers and footers out, and tab waits until both the adapter and the ListView's children
 * hold the expected rows.
 */
package com.dorviria.zg.activity.mall.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.mall.KeepBackActivity;
import com.dorviria.zg.activity.payment.PayCashierDeskActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.ui.listView.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFormListActivityTest {
    private ShopServer server;
    private OrderFormListActivity orders;

    /**
     * Counts the wrapped adapter's rows, which leaves out the XListView header and footer.
     */
    private int count() {
        return ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter().getCount();
    }

    private XListView list() {
        return (XListView) orders.findViewById(R.id.order_form_list_listView);
    }

    /** The item view of the first order shown (row 0, item 0). */
    private View firstItem() {
        // Child 1 is the first row, after the header, and item 0 is its first order.
        return ((LinearLayout) list().getChildAt(1).findViewById(R.id.item_order_form_list_container)).getChildAt(0);
    }

    private void tab(int id, int rows) {
        orders.findViewById(id).performClick();
        // Waiting on the child count too, which includes the header, makes sure the rows are laid
        // out before their views are clicked.
        Shop.until(() -> count() == rows && list().getChildCount() > rows);
    }

    private JSONObject order(String orderId) {
        synchronized (server.store) {
            return server.store.find("orders", "order_id", orderId);
        }
    }

    @Test
    public void byStatusPagedDeleteReceiveRefundAndDetail() throws Exception {
        server = Shop.server();
        Shop.login("13800000000", "123456");
        String token = "token=" + MyApplication.getTokenString();
        Shop.call("cart_add", token + "&type=1&id=1002");
        String cartid = Shop.call("cart_list", token + "&type=1").getJSONObject("data").getJSONArray("list")
                .getJSONObject(0).getJSONArray("child").getJSONObject(0).getString("id");
        String unionId = Shop.call("order_add", token + "&cartid=" + cartid + "&address_id=1").getJSONObject("data").getString("order_id");
        synchronized (server.store) {
            // Page size 2 makes the all-orders list need the footer to load a second page: 2 rows,
            // then 4.
            server.store.data.getJSONObject("mall").put("page_size", 2);
        }

        orders = Robolectric.buildActivity(OrderFormListActivity.class, new Intent().putExtra("status", -1)).setup().visible().get();
        Shop.until(() -> count() == 2);
        list().getMFooterView().performClick();
        Shop.until(() -> count() == 4);

        // Tab 1 shows the one order just placed, under its union id. Its button opens the cashier
        // desk for 128.00, the price of goods 1002.
        tab(R.id.order_form_list_1, 1);
        assertEquals("订单号：" + unionId, ((TextView) list().getChildAt(1).findViewById(R.id.tv_list_mallname)).getText().toString());
        list().getChildAt(1).findViewById(R.id.item_order_form_list_comment).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PayCashierDeskActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("128.00", pay.getStringExtra("price"));
        // Deleting the order removes its whole union from the store.
        list().getChildAt(1).findViewById(R.id.item_order_form_list_delete).performClick();
        Shop.until(() -> count() == 0);
        assertEquals("订单删除成功！", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            assertNull(server.store.find("order_unions", "union_id", unionId));
        }

        tab(R.id.order_form_list_3, 1);
        firstItem().findViewById(R.id.order_receive).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认收货？", dialog.getContentText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Shop.until(() -> count() == 0);
        // Confirming receipt sets order 902 to status 4 and removes it from tab 3.
        assertEquals("4", order("902").getString("status"));

        tab(R.id.order_form_list_4, 2);
        firstItem().findViewById(R.id.order_back).performClick();
        Intent back = shadowOf(orders).getNextStartedActivity();
        assertEquals(KeepBackActivity.class.getName(), back.getComponent().getClassName());
        KeepBackActivity keepBack = Robolectric.buildActivity(KeepBackActivity.class, back).setup().get();
        // Submitting the refund form moves order 903 to status 5, after which it shows under tab
        // 5.
        keepBack.findViewById(R.id.keep_back_submit).performClick();
        Shop.until(keepBack::isFinishing);
        assertEquals("5", order("903").getString("status"));
        tab(R.id.order_form_list_5, 1);

        firstItem().findViewById(R.id.layout_container).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        // The detail screen gets the order id and shows the first goods title once it has loaded.
        assertEquals("903", detail.getStringExtra("order_id"));
        OrderDetailActivity detailScreen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        Shop.until(() -> ((TextView) detailScreen.findViewById(R.id.order_detail_name)).getText().length() > 0);
        assertEquals("进口全脂牛奶 1L×12", ((TextView) detailScreen.findViewById(R.id.order_detail_name)).getText().toString());

        // A tab switch that fails empties the list, and the ListView then shows no row of the old tab.
        server.stop();
        orders.findViewById(R.id.order_form_list_all).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        Shop.until(() -> !loading.isShowing());
        // Only the header and footer remain as children, so no row of the old tab is still laid
        // out.
        assertEquals(list().getHeaderViewsCount() + list().getFooterViewsCount(), list().getChildCount());
    }
}
