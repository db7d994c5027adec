/*
 * Opens one JYH event's goods list against the test server and checks its paging, its price sort
 * and its share. Ten goods a page at two a row give 5 rows, and the footer loads the rest. The
 * price bar sorts one way and then the other, each time reloading from page 1. Share fails into a
 * SweetAlertDialog. An event without goods shows the header's no-data line.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.ui.listView.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** H5: one JYH event's goods, two a row, 10 a page, sorted by price both ways; share; an event without goods. */
@RunWith(RobolectricTestRunner.class)
public class SearchJyhResultActivityTest {

    private static SearchJyhResultActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchJyhResultActivity.class);
        return Robolectric.buildActivity(SearchJyhResultActivity.class, intent.putExtra("id", id)).setup().visible().get();
    }

    private static HeaderViewListAdapter rows(SearchJyhResultActivity a) {
        return (HeaderViewListAdapter) ((XListView) a.findViewById(R.id.jyh_list_listView)).getAdapter();
    }

    /**
     * Builds row 0 fresh from the wrapped adapter, so header views don't shift the index, and
     * reads its first cell's title.
     */
    private static String first(SearchJyhResultActivity a) {
        XListView list = (XListView) a.findViewById(R.id.jyh_list_listView);
        return ((TextView) rows(a).getWrappedAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void pagedSortedGoodsAndShare() throws Exception {
        Shop.server();
        SearchJyhResultActivity a = open("1");
        XListView list = (XListView) a.findViewById(R.id.jyh_list_listView);
        // Ten goods at two a row give 5 rows. Page 2 adds one more row, and after it the footer
        // hint is hidden.
        Shop.until(() -> rows(a).getWrappedAdapter().getCount() == 5);
        assertEquals("【苏宁易购】不锈钢保温杯", first(a));
        list.getMFooterView().performClick();
        Shop.until(() -> rows(a).getWrappedAdapter().getCount() == 6);
        assertEquals(View.GONE, list.getMFooterView().getChildAt(0).getVisibility());

        // the price bar in the list: first high to low, then low to high, each from page 1
        View price = rows(a).getView(2, null, list).findViewById(R.id.jyh_list_fist_item_price);
        price.performClick();
        Shop.until(() -> first(a).endsWith("羽绒被"));
        // Each sort starts again from page 1, so the list is back to 5 rows.
        assertEquals(5, rows(a).getWrappedAdapter().getCount());
        price.performClick();
        Shop.until(() -> first(a).endsWith("实木衣架10只"));

        rows(a).getWrappedAdapter().getView(0, null, list).findViewById(R.id.kuang_1).performClick();
        // After the low-to-high sort, the first cell of row 0 opens goods 2009.
        assertEquals("2009", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        Data.SHARE_URL_LIST.clear();
        // The share address list is filled from the app's resource array. The share still ends in
        // the failure dialog, with the event id kept in shareInfoMap.
        Data.SHARE_URL_LIST.addAll(Arrays.asList(a.getResources().getStringArray(R.array.share_urls)));
        a.findViewById(R.id.jyh_list_share).performClick();
        Shop.until(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(a.getString(R.string.product_detail_share_failure), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        assertEquals("1", Data.shareInfoMap.get("id"));

        // an event without goods shows the no-data line
        SearchJyhResultActivity empty = open("3");
        ViewGroup header = (ViewGroup) rows(empty).getView(0, null, null);
        // The no-data line is the header's last child.
        Shop.until(() -> header.getChildAt(header.getChildCount() - 1).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(empty).getWrappedAdapter().getCount());
    }
}
