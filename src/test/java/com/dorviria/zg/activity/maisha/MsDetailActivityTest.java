/*
 * Drives the goods detail screen under Robolectric against the test shop server with a logged-in
 * user. The first test checks the loaded detail, the browsing history, the cart badge, favourite,
 * share, buy now and the shop page. The second covers the identity prompt, opening without an id,
 * and share before any detail exists. Each test starts the server and logs in before opening the
 * activity, because the screen loads from the server and the history and favourite lists are read
 * back by token. The open helper waits until the detail is shown, and first reads a user list back
 * through Shop.call.
 */
package com.dorviria.zg.activity.maisha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.mall.order.MakeSureOrderDetailsActivity;
import com.dorviria.zg.activity.userCenter.EditProfileActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.ui.webView.WebViewActivity;
import com.dorviria.zg.util.NewUtility;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MsDetailActivityTest {

    /**
     * Builds the activity, runs it to visible, then waits for the detail scroll view to turn
     * visible so callers can read its filled views. A null id leaves the extra out, as when the
     * screen is opened from a push.
     */
    private static MsDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsDetailActivity.class);
        if (id != null) intent.putExtra("id", id);
        MsDetailActivity a = Robolectric.buildActivity(MsDetailActivity.class, intent).setup().visible().get();
        Shop.until(() -> a.findViewById(R.id.sv_masha_detail).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The id of the first entry of the user's list on the server. */
    private static String first(String list) {
        try {
            // Asks the server for the named list with the current token and takes the id of its
            // first entry. optJSONObject gives null on an empty list, so an empty list returns
            // null instead of throwing. Any other failure becomes an AssertionError that fails the
            // test.
            JSONObject o = Shop.call(list, "token=" + MyApplication.getTokenString()).getJSONObject("data").getJSONArray("list").optJSONObject(0);
            return o == null ? null : o.getString("id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void detailHistoryCartFavouriteShareBuyNowAndShopPage() {
        Shop.server();
        Shop.login("13800000000", "123456");
        MsDetailActivity a = open("1001");
        assertEquals("进口全脂牛奶 1L×12", ((TextView) a.findViewById(R.id.title)).getText().toString());
        String malls = ((TextView) a.findViewById(R.id.detail_mall)).getText().toString();
        assertTrue(malls.contains("苏宁易购") && malls.contains("74.00") && malls.contains("国美在线"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.sell_flag_1).getVisibility());
        // Opening the detail should put goods 1001 at the head of the browsing history. The
        // condition is retried through Shop.until rather than asserted once.
        Shop.until(() -> "1001".equals(first("member_goods_history_list")));

        TextView badge = (TextView) a.findViewById(R.id.cart_num);
        // The handlers are called directly with a null view instead of a click. After one item is
        // added, the badge should turn visible and read 1.
        a.addCart(null);
        Shop.until(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("商品已成功放入购物车！", ShadowToast.getTextOfLatestToast());

        a.favourite(null);
        Shop.until(() -> a.getString(R.string.product_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1001", first("member_maisha_favorite_list"));

        // The share list is reset from the app's share_urls resource so the share starts from a
        // known list. With that list, share ends in the failure dialog.
        Data.SHARE_URL_LIST.clear();
        Data.SHARE_URL_LIST.addAll(Arrays.asList(a.getResources().getStringArray(R.array.share_urls)));
        a.share(null);
        Shop.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(a.getString(R.string.product_detail_share_failure), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        a.buyNow(null);
        // Buy now starts order confirmation with flag 0, type 1 and the goods id, while the cart
        // route sends flag 1.
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(MakeSureOrderDetailsActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(0, buy.getIntExtra("flag", -1));
        assertEquals(1, buy.getIntExtra("type", 0));
        assertEquals("1001", buy.getStringExtra("product_id"));

        // qukankan opens the goods page in the web view, with a url that ends in the goods id.
        a.qukankan(null);
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://item.mall.example/1001.html", shop.getStringExtra("url"));
    }

    @Test
    public void crossBorderGoodsAskForIdentityAndPushOpeningGoesBackToMain() {
        Shop.server();
        Shop.login("13800000000", "123456");
        // the identity check fails for a user without identity details: buying asks to complete the profile
        MsDetailActivity a = open("1003");
        a.buyNow(null);
        // button1 is the dialog's positive button, and pressing it should lead to the profile
        // editor.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals(EditProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // opened without an id (from a push) it shows NewUtility.id and goes back to the main screen
        NewUtility.id = "1002";
        MsDetailActivity push = open(null);
        assertEquals("保湿面霜 50ml", ((TextView) push.findViewById(R.id.title)).getText().toString());
        // Back on a screen opened without an id starts the main screen and finishes this one.
        push.back(null);
        assertEquals(MainActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
        assertTrue(push.isFinishing());

        // share tapped on goods whose detail never came does nothing
        Robolectric.buildActivity(MsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsDetailActivity.class)
                .putExtra("id", "9999")).setup().get().share(null);
    }
}
