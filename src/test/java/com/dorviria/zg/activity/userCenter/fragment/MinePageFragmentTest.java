/*
 * Hosts the mine fragment in a bare fragment activity and checks it in three cases: logged out,
 * logged in, and with the login state set but the profile refused. open builds the host and
 * commits the fragment at once, so its views and its first started intent can be read as soon as
 * open returns. click taps a view and returns the next started intent, so each click's intent must
 * be read before the next click. The controller field drives pause and resume, and the receiver
 * count for the connection-change action must follow those calls.
 */
package com.dorviria.zg.activity.userCenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.activity.mall.order.OrderFormListActivity;
import com.dorviria.zg.activity.userCenter.EditProfileActivity;
import com.dorviria.zg.activity.userCenter.FavoriteIndexActivity;
import com.dorviria.zg.activity.userCenter.MinePageFragment;
import com.dorviria.zg.activity.userCenter.MoreActivity;
import com.dorviria.zg.activity.userCenter.groupPurchase.GroupPurchaseListActivity;
import com.dorviria.zg.activity.userCenter.setting.SkimHistoryActivity;
import com.dorviria.zg.address.MemberAddressActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.ui.XRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** U1 mine tab, U7 chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MinePageFragmentTest {
    /**
     * The broadcast action of the chat connection receiver; the tests send it and count the
     * receivers registered for it.
     */
    private static final String CONNECTION_CHANGED = "com.appkefu.lib.action.XMPP.CONNECTION_CHANGED";
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;

    /**
     * commitNow adds the fragment synchronously instead of queuing the transaction.
     */
    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MinePageFragment()).commitNow();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        host.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void loggedOutAsksForLogin() {
        Shop.server();
        open();
        assertEquals("未登录，点击登录", text(R.id.user_center_name));
        // Opening the fragment while logged out starts the login screen at once with flag 1;
        // tapping the user info later starts it with flag 0.
        Intent forced = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), forced.getComponent().getClassName());
        assertEquals(1, forced.getIntExtra("flag", -1));
        assertEquals(0, click(R.id.user_center_userInfo).getIntExtra("flag", -1));
        // The message entry also leads to the login screen and toasts a request to log in first.
        assertEquals(LoginActivity.class.getName(), click(R.id.fragment_mine_page_message_layout).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        XRefreshLayout pull = (XRefreshLayout) host.findViewById(R.id.fragment_mine_page_refreshLayout);
        // Each pair is an action and a y position, all at x 50: a press at 10, moves to 200 and
        // 400, then a release at 400. MotionEvent.obtain takes the down time, event time, action,
        // x, y and meta state.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
        assertTrue(((TextView) pull.getChildAt(0)).getText().toString().contains("最后更新"));
        assertFalse(pull.isRefreshing());

        // a chat state the screen does not know leaves the title; the receiver lives from resume to pause
        String state = text(R.id.kefu_state);
        // The broadcast carries no extras, so the fragment has no state to show and keeps its
        // title. setPackage limits delivery to this app.
        host.sendBroadcast(new Intent(CONNECTION_CHANGED).setPackage(host.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, text(R.id.kefu_state));
        // After two pause-and-resume rounds exactly one receiver is registered, so each resume
        // adds one and each pause removes it. A final pause leaves none.
        controller.pause().resume().pause().resume();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(CONNECTION_CHANGED)).size());
        controller.pause();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(CONNECTION_CHANGED)).size());
    }

    @Test
    public void loggedInProfileShortcutsChatAndLogout() {
        Shop.server();
        Shop.login("13800000000", "123456");
        open();
        Shop.until(() -> "小明".equals(text(R.id.user_center_name)));
        // seeded orders: one each awaiting shipment, awaiting receipt, received
        assertEquals(View.INVISIBLE, host.findViewById(R.id.mine_page_user_0).getVisibility());
        for (int id : new int[]{R.id.mine_page_user_1, R.id.mine_page_user_2, R.id.mine_page_user_3}) {
            assertEquals(View.VISIBLE, host.findViewById(id).getVisibility());
            assertEquals("1", text(id));
        }
        // The first shortcut opens the order list with status 2 and the all-orders entry with -1.
        // The 0 here is only the default for a missing extra.
        assertEquals(2, click(R.id.fragment_mine_page_user_1_layout).getIntExtra("status", 0));
        assertEquals(-1, click(R.id.query_all_dingdan).getIntExtra("status", 0));
        Object[][] shortcuts = {
                {R.id.fragment_mine_page_user_4_layout, OrderFormListActivity.class},
                {R.id.fragment_mine_page_group_purchase_layout, GroupPurchaseListActivity.class},
                {R.id.fragment_mine_page_myProduct_Favorite_layout, FavoriteIndexActivity.class},
                {R.id.fragment_mine_page_skimHistory_layout, SkimHistoryActivity.class},
                {R.id.fragment_mine_page_address_layout, MemberAddressActivity.class},
                {R.id.fragment_mine_page_cart_layout, MyCartPageActivity.class},
                {R.id.fragment_mine_page_more_layout, MoreActivity.class},
                {R.id.fragment_mine_page_editProfile_IV, EditProfileActivity.class}};
        // Each pair is a view id and the activity class that tapping it must start.
        for (Object[] s : shortcuts) {
            assertEquals(((Class<?>) s[1]).getName(), click((Integer) s[0]).getComponent().getClassName());
        }
        // Once logged in, the user info entry passes the loaded profile as the person extra.
        assertNotNull(click(R.id.user_center_userInfo).getSerializableExtra("person"));

        ((TextView) host.findViewById(R.id.kefu_state)).setText("");
        // The state text was just cleared, so the wait can end only after the chat entry sets the
        // not-connected label again.
        host.findViewById(R.id.fragment_mine_page_message_layout).performClick();
        Shop.until(() -> "(未连接)".equals(text(R.id.kefu_state)));
        // The message marker stays hidden after the chat entry is opened.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.mine_page_message).getVisibility());

        // Logging out clears the login state, and the wait ends on that. The screen then shows the
        // logged-out name and the login button and hides the order badges.
        host.findViewById(R.id.logout).performClick();
        Shop.until(() -> !MyApplication.getLoginState());
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("立即登录", text(R.id.btn_login));
        assertEquals("未登录，点击登录", text(R.id.user_center_name));
        assertEquals(View.INVISIBLE, host.findViewById(R.id.mine_page_user_1).getVisibility());
    }

    @Test
    public void profileRefusedShowsServerMessage() {
        Shop.server();
        // The login state is set without any login call, so the profile request is refused and its
        // message is shown as a toast. The name must not be filled in.
        MyApplication.setLoginState(true);
        open();
        Shop.until(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("小明".equals(text(R.id.user_center_name)));
        // chat still opens without a profile
        ((TextView) host.findViewById(R.id.kefu_state)).setText("");
        host.findViewById(R.id.fragment_mine_page_message_layout).performClick();
        Shop.until(() -> "(未连接)".equals(text(R.id.kefu_state)));
    }
}
