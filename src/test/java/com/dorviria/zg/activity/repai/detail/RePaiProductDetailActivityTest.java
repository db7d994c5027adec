/*
 * Exercises the product detail screen, opened with a goods id and a page url built from it. The
 * tests cover its SKU popup, a failed detail request, phone links in its web view, a refusal from
 * the server, and its request queue when the screen closes. start only builds the screen, while
 * open also keeps tapping add-to-cart until a popup or a toast shows. The popup field is set from
 * the latest popup after open, and text and chip read from it, so it must be set before either
 * helper is used.
 */
package com.dorviria.zg.activity.repai.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.net.api.APIQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RePaiProductDetailActivityTest {
    private View popup;

    /**
     * The id goes into the url extra as well; closedDetailStopsItsQueue builds the screen with the
     * id alone.
     */
    private Activity start(String id) {
        return Robolectric.buildActivity(RePaiProductDetailActivity.class, new Intent().putExtra("id", id)
                .putExtra("url", "http://m.repai.com/item/view/id/" + id + "/?target=present")).setup().get();
    }

    /** Opens the detail of goods id and, once its info has come, the SKU popup (or the reason for none). */
    private Activity open(String id) {
        Activity a = start(id);
        // Each round taps add-to-cart again, since a tap made before the detail has arrived does
        // nothing. The loop ends on a popup that is showing or on any toast, such as the reason
        // given for a refused goods id.
        Shop.until(() -> {
            a.findViewById(R.id.rp_add_cart).performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() || ShadowToast.getTextOfLatestToast() != null;
        });
        return a;
    }

    private String text(int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    /** Value chip i of SKU property row. */
    private View chip(int row, int i) {
        ViewGroup rows = (ViewGroup) popup.findViewById(R.id.listView_skus_container);
        // Each property row has its own container of value chips, so chip(1, 1) is the second
        // value of the second property.
        return ((ViewGroup) rows.getChildAt(row).findViewById(R.id.layout_sku_container)).getChildAt(i);
    }

    @Test
    public void chooseSkuAndQuantityThenAddToCart() throws Exception {
        Shop.server();
        Shop.login("13800000000", "123456");
        open("3001");
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Two property rows must be present before any chip is clicked; the popup can be showing
        // before they are.
        Shop.until(() -> ((ViewGroup) popup.findViewById(R.id.listView_skus_container)).getChildCount() == 2);
        assertEquals("￥39.00", text(R.id.tv_price));
        assertEquals("库存：5", text(R.id.tv_quantity));

        // The second value of the first property gives a combination with no stock. The stock then
        // reads 0, the quantity field is disabled, and confirming toasts that stock is short.
        chip(0, 1).performClick();
        EditText quantity = (EditText) popup.findViewById(R.id.et_quantity);
        assertEquals("库存：0", text(R.id.tv_quantity));
        assertFalse(quantity.isEnabled());
        popup.findViewById(R.id.rp_ok_add).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());

        Shop.until(() -> true);
        // Adding the second value of the second property switches the price to 45.00 and the stock
        // to 8, and the label lists both chosen values.
        chip(1, 1).performClick();
        assertEquals("￥45.00", text(R.id.tv_price));
        assertEquals("库存：8", text(R.id.tv_quantity));
        assertEquals("已选择颜色:黑色 尺码:L", text(R.id.tv_sku));
        // The quantity wraps at both ends: minus from 1 gives the stock of 8, and plus from 8
        // gives 1. Typing 20 is cut back to 8.
        popup.findViewById(R.id.tv_quantity_sub).performClick();
        assertEquals("8", quantity.getText().toString());
        popup.findViewById(R.id.tv_quantity_add).performClick();
        assertEquals("1", quantity.getText().toString());
        quantity.setText("20");
        assertEquals("8", quantity.getText().toString());
        quantity.setText("3");

        popup.findViewById(R.id.rp_ok_add).performClick();
        Shop.until(() -> "商品已成功放入购物车！".equals(ShadowToast.getTextOfLatestToast()));
        // The type-3 cart must now hold goods 3001 at 45.00, quantity 3, with the SKU key of the
        // chosen values. The whole cart text serves as the failure message.
        String cart = Shop.call("cart_list", "token=" + MyApplication.getTokenString() + "&type=3").toString();
        assertTrue(cart, cart.contains("\"product_id\":\"3001\"") && cart.contains("\"price\":\"45.00\"")
                && cart.contains("\"quantity\":\"3\"") && cart.contains("1627207:2;20509:12"));
    }

    @Test
    public void tapsWaitForTheDetail() {
        // With the server stopped, the detail request fails, and the wait ends on the toast that
        // reports it.
        Shop.server().stop();
        Activity a = start("3001");
        // the failed detail request is told, and cart, buy and share do nothing
        Shop.until(() -> ShadowToast.getTextOfLatestToast() != null);
        a.findViewById(R.id.rp_add_cart).performClick();
        a.findViewById(R.id.rp_buy).performClick();
        ArrayList<View> share = new ArrayList<>();
        // The share control is found by its visible text, and the first match is tapped.
        a.getWindow().getDecorView().findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        // None of the three taps may have shown a popup.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void serviceCallDialsTheShownNumber() {
        Shop.server();
        Activity a = start("3001");
        WebView web = (WebView) a.findViewById(R.id.rp_product_detail_webview);
        // Returning true means the client handles the tel link itself: it shows a dialog with the
        // number formatted. Confirming the dialog starts a call intent that carries the link
        // unchanged.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4005550100"));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("(400)555-0100", dialog.getContentText());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4005550100", call.getDataString());
    }

    @Test
    public void statusFalseShowsReason() {
        Shop.server();
        // The server refuses goods 9999, so open ends on the reason toast instead of a popup.
        open("9999");
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedDetailStopsItsQueue() {
        Shop.server();
        // The queue singleton is created before counting, so its threads are part of the baseline.
        // Only threads the screen adds can raise the count, and after destroy the count must fall
        // back to the baseline or below.
        APIQueue.getInstance();
        long before = Shop.volleyThreads();
        Robolectric.buildActivity(RePaiProductDetailActivity.class, new Intent().putExtra("id", "3001")).setup().destroy();
        Shop.until(() -> Shop.volleyThreads() <= before);
    }
}
