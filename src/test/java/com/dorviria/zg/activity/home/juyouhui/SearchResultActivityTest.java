/*
 * Searches through the real search screen and checks the results screen it starts. A maisha search
 * with an empty keyword pages from 5 rows to 8 with a pull from the end of the list, and a shop
 * filter cuts the list. A keyword with no goods ends with an empty list. A JYH search lists events
 * whose rows open their own event. Every search builds a fresh results screen from the intent the
 * search screen started.
 */
package com.dorviria.zg.activity.home.juyouhui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.main.SearchActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H3: search from the search screen: maisha goods (paged, shop filter), an empty result, JYH events. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    /**
     * The keyword and the type button, whose view id is passed as type, reach SearchResultActivity
     * through the search screen, the way the app sends them.
     */
    private static SearchResultActivity search(String key, int type) {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.search_key)).setText(key);
        s.findViewById(type).performClick();
        s.findViewById(R.id.search_btn).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().visible().get();
    }

    private static int rows(SearchResultActivity a) {
        return ((ListView) a.findViewById(android.R.id.list)).getAdapter().getCount();
    }

    /** Pulls the result list up from its end, as a finger does. */
    private static void pullUp(SearchResultActivity a) {
        PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.product_list_productListView);
        // Selecting the last row puts the list at its end, which a pull up needs. Idling the main
        // looper lets the selection take effect before the touches arrive.
        view.getRefreshableView().setSelection(rows(a) - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y coordinate, all at x 10 with one timestamp: down at 400,
        // a small move to 380, then up to 100. In all, that is a 300 px drag upward.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 380}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            view.onTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 10, e[1], 0));
        }
    }

    @Test
    public void searchPagesFilterAndEmpty() {
        Shop.server();
        SearchResultActivity all = search("", R.id.search_type_ms);
        Shop.until(() -> rows(all) == 5);
        pullUp(all);
        Shop.until(() -> rows(all) == 8);
        // the second answer adds no second pair of groups
        ExpandableListView filter = (ExpandableListView) all.findViewById(R.id.product_select_productSelectListView);
        // The filter holds two groups; group 1 is the shop group used below.
        assertEquals(2, ((ShaixuanAdapter) filter.getExpandableListAdapter()).getData().size());

        // the shop filter: 京东 holds 7 of the goods
        all.findViewById(R.id.product_list_fenlei).performClick();
        filter.expandGroup(1);
        // The group is expanded first because a child has a flat list position only while its
        // group is open. The packed position for group 1, child 2 is turned into that flat index,
        // which performItemClick takes.
        filter.performItemClick(null, filter.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 2)), 0);
        all.findViewById(R.id.product_select_selectDoneBtn).performClick();
        // Seven goods at two a row make 4 rows, the last one half full.
        Shop.until(() -> rows(all) == 4);
        // The adapter keeps the selection as the string "true", not as a boolean.
        assertEquals("true", ((ShaixuanAdapter) filter.getExpandableListAdapter()).getData().get(1).get(2).getSelected());
        ListView list = (ListView) all.findViewById(android.R.id.list);
        View cell = list.getAdapter().getView(0, null, list);
        assertEquals("京东", ((TextView) cell.findViewById(R.id.title)).getText().toString());

        SearchResultActivity none = search("没有这种商品", R.id.search_type_ms);
        // With no results the row count is 0 before and after the request, so the hidden progress
        // bar is what shows the search has ended.
        Shop.until(() -> none.findViewById(R.id.pb_ms_detail).getVisibility() == View.GONE);
        assertEquals(0, rows(none));

        SearchResultActivity jyh = search("数码", R.id.search_type_jyh);
        Shop.until(() -> rows(jyh) == 2);
        ((ListView) jyh.findViewById(android.R.id.list)).getAdapter().getView(0, null, null).performClick();
        // The first event row opens the event whose id is 2.
        assertEquals("2", shadowOf(jyh).getNextStartedActivity().getStringExtra("id"));
    }
}
