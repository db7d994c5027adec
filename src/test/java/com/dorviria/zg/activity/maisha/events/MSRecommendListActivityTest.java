/*
 * Opens the goods list of promotion 1 against the test server and checks its heading and the first
 * page of rows. It then loads page 2 through the list footer and opens a goods detail from the
 * last row. Goods are laid out two per row, so the test asserts row counts, not goods counts.
 */
package com.dorviria.zg.activity.maisha.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.maisha.MsDetailActivity;
import com.dorviria.zg.ui.listView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MSRecommendListActivityTest {

    @Test
    public void promotionGoodsTwoPerRowPagedAndOpened() {
        Shop.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSRecommendListActivity.class).putExtra("id", "1");
        MSRecommendListActivity activity = Robolectric.buildActivity(MSRecommendListActivity.class, intent).setup().visible().get();
        XListView list = (XListView) activity.findViewById(R.id.ms_list_listView);
        Shop.until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("粮油零食节", ((TextView) activity.findViewById(R.id.ms_list_head_text)).getText().toString());
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Rows come from the adapter wrapped by HeaderViewListAdapter, so the header and footer
        // are left out. Ten goods on page 1 at two per row give 5 rows.
        assertEquals(5, rows.getCount());

        // the promotion has 12 goods: the footer loads page 2 with the last two, one row
        list.getMFooterView().performClick();
        // The two goods of page 2 fill a single extra row, giving 6.
        Shop.until(() -> rows.getCount() == 6);

        // Row 5 is the new sixth row, and kuang_1 is its first cell. Tapping it should open the
        // detail with id 1014.
        rows.getView(5, null, list).findViewById(R.id.kuang_1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1014", detail.getStringExtra("id"));
    }
}
