/*
 * Covers the group purchase list, detail, invite and introduction screens against the shop server;
 * setUp logs in before each test. The list shows 3 rows, a tap on its footer brings a fourth, and
 * each row's buttons lead to the detail or to the order. The detail screen reads its group id from
 * Data.GROUP_PURCHASE_id rather than from an intent. For that reason detail sets the field before
 * building the screen, then waits for its layout to become visible.
 */
package com.dorviria.zg.activity.userCenter.groupPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.mall.TestTextSwitcherActivity;
import com.dorviria.zg.activity.mall.order.OrderDetailActivity;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.ui.listView.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** U6 my group purchases: paged list, detail running and failed, invite, introduction. */
@RunWith(RobolectricTestRunner.class)
public class GroupPurchaseTest {

    @Before
    public void setUp() {
        Shop.server();
        Shop.login("13800000000", "123456");
    }

    private static String text(View v, int id) {
        View t = v.findViewById(id);
        // Some fields are text switchers, whose current view holds the text on show.
        return (t instanceof TextSwitcher ? (TextView) ((TextSwitcher) t).getCurrentView() : (TextView) t).getText().toString();
    }

    @Test
    public void listPagesWithoutRepeatsAndOpensDetail() {
        GroupPurchaseListActivity list = Robolectric.buildActivity(GroupPurchaseListActivity.class).setup().visible().get();
        XListView view = (XListView) list.findViewById(android.R.id.list);
        Shop.until(() -> list.getCount() == 3);
        // The footer tap asks for the next page. A count of exactly 4, not 3 plus a whole page,
        // shows that no row of the first page came back twice.
        view.getMFooterView().performClick();
        Shop.until(() -> list.getCount() == 4);
        String[] expected = {"不锈钢保温杯 进行中", "纯棉四件套 拼团失败", "无线蓝牙音箱 拼团完成", "家用电饭煲4L 订单取消"};
        for (int i = 0; i < 4; i++) {
            // Rows are built from the adapter past any header views, so index i is the i-th group
            // purchase.
            View row = view.getAdapter().getView(i + view.getHeaderViewsCount(), null, view);
            assertEquals(expected[i], text(row, R.id.name) + " " + text(row, R.id.proceeding));
        }
        View first = view.getAdapter().getView(view.getHeaderViewsCount(), null, view);
        // The detail button stores the row's group id, 501, in the shared field that the detail
        // screen reads, rather than in the started intent.
        first.findViewById(R.id.button2).performClick();
        assertEquals("501", Data.GROUP_PURCHASE_id);
        assertEquals(GroupPurchaseActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        first.findViewById(R.id.button1).performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals("901", order.getStringExtra("order_id"));
        // The order intent is used unchanged to build the order detail, which must then show the
        // order's goods name.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, order).setup().get();
        Shop.until(() -> "进口全脂牛奶 1L×12".equals(text(detail.getWindow().getDecorView(), R.id.order_detail_name)));
    }

    private GroupPurchaseActivity detail(String id) {
        Data.GROUP_PURCHASE_id = id;
        GroupPurchaseActivity a = Robolectric.buildActivity(GroupPurchaseActivity.class).setup().get();
        // The later checks read the detail's fields, so they wait until its layout is visible.
        Shop.until(() -> a.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void detailRunningAndFailedInviteAndIntroduction() {
        GroupPurchaseActivity running = detail("501");
        View root = running.getWindow().getDecorView();
        assertTrue(text(root, R.id.left_time).startsWith("剩余："));
        assertEquals("拼团中", text(root, R.id.group_status));
        assertEquals("79.00", text(root, R.id.processing));
        // For group 501 the price shows as 79.00 and the saving as -20.00.
        assertEquals("-20.00", text(root, R.id.processing_sub));
        assertEquals("316不锈钢内胆，保温12小时", text(root, R.id.desc));
        GridView members = (GridView) running.findViewById(R.id.grid);
        assertEquals(2, members.getAdapter().getCount());
        assertEquals("阿花", text(members.getAdapter().getView(1, null, members), R.id.nickname));

        // The share url list is refilled from the app's resources, so the invite has urls to work
        // with. The dialog expected afterwards carries the share-failure text.
        Data.SHARE_URL_LIST.clear();
        Data.SHARE_URL_LIST.addAll(Arrays.asList(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.share_urls)));
        running.findViewById(R.id.invite_friend).performClick();
        Shop.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(running.getString(R.string.product_detail_share_failure),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        // The invite also fills the shared share map, here with a title made of a fixed prefix and
        // the goods name.
        assertEquals("【苏宁易购】不锈钢保温杯", Data.shareInfoMap.get("title"));

        running.findViewById(R.id.bottom).performClick();
        assertEquals(GroupPurchaseIntroduceActivity.class.getName(),
                shadowOf(running).getNextStartedActivity().getComponent().getClassName());
        // test is called directly with a null view and must start the text switcher screen.
        running.test(null);
        assertEquals(TestTextSwitcherActivity.class.getName(),
                shadowOf(running).getNextStartedActivity().getComponent().getClassName());

        // Group 502 shows the failed label both in place of the time left and as the status.
        View failed = detail("502").getWindow().getDecorView();
        assertEquals("拼团失败", text(failed, R.id.left_time));
        assertEquals("拼团失败", text(failed, R.id.group_status));
    }

    @Test
    public void closedDetailStopsItsCountdown() {
        Data.GROUP_PURCHASE_id = "501";
        ActivityController<GroupPurchaseActivity> c = Robolectric.buildActivity(GroupPurchaseActivity.class).setup();
        GroupPurchaseActivity a = c.get();
        // The countdown is posted to the handler once the detail has loaded. back followed by the
        // lifecycle down to destroy must remove it.
        Shop.until(() -> a.handler.hasCallbacks(a.runnable));
        a.back(null);
        c.pause().stop().destroy();
        assertFalse(a.handler.hasCallbacks(a.runnable));
    }

    @Test
    public void detailImageOnRelease403TakesNoNewQueue() {
        // With the release version set to 4.0.3, opening a second detail must not raise the volley
        // thread count, so its image load creates no new queue.
        ShadowBuild.setVersionRelease("4.0.3");
        detail("501");
        long before = Shop.volleyThreads();
        detail("502");
        assertTrue(Shop.volleyThreads() <= before);
    }

    @Test
    public void unknownGroupShowsEmptyDetail() {
        // An unknown group still makes the layout visible, but with an empty name.
        GroupPurchaseActivity a = detail("999");
        assertEquals("", text(a.getWindow().getDecorView(), R.id.name));
    }
}
