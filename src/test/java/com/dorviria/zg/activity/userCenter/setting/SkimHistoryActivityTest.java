/*
 * Records two browse-history entries through the API as the logged-in user, then opens the history
 * screen and checks that its rows list the goods newest first, so the goods added second (2003)
 * come before 1002.
 */
package com.dorviria.zg.activity.userCenter.setting;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** U5 browse history: what member_goods_history_add recorded, newest first. */
@RunWith(RobolectricTestRunner.class)
public class SkimHistoryActivityTest {

    @Test
    public void historyNewestFirst() throws Exception {
        Shop.server();
        Shop.login("13800000000", "123456");
        String token = "token=" + MyApplication.getTokenString();
        Shop.call("member_goods_history_add", token + "&goods_id=1002&type=2");
        Shop.call("member_goods_history_add", token + "&goods_id=2003&type=3");

        SkimHistoryActivity history = Robolectric.buildActivity(SkimHistoryActivity.class).setup().visible().get();
        // The screen loads its list asynchronously, so the wait ends once both entries are
        // counted.
        Shop.until(() -> history.getCount() == 2);
        ListView list = (ListView) history.findViewById(android.R.id.list);
        String[] titles = {"无线蓝牙音箱", "保湿面霜 50ml"};
        for (int i = 0; i < 2; i++) {
            // The ListView's adapter includes its header rows, so positions are offset by
            // getHeaderViewsCount() to reach the goods rows.
            assertEquals(titles[i], ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
                    .findViewById(R.id.goods_title)).getText().toString());
        }
    }
}
