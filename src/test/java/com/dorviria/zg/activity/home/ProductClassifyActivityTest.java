/*
 * Checks the category screen against the test server. Three categories load into the list, and
 * tapping 美妆 starts the search results screen with the category's name and code as extras. That
 * same intent is replayed into a real SearchResultActivity, whose list fills from the server. The
 * back button ends the category screen.
 */
package com.dorviria.zg.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.home.juyouhui.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H2: the categories from the server; a tap shows the maisha search results of that category. */
@RunWith(RobolectricTestRunner.class)
public class ProductClassifyActivityTest {

    @Test
    public void categoryOpensItsGoods() {
        Shop.server();
        ProductClassifyActivity a = Robolectric.buildActivity(ProductClassifyActivity.class).setup().visible().get();
        Shop.until(() -> a.findViewById(R.id.product_classify_listView) != null);
        ListView list = (ListView) a.findViewById(R.id.product_classify_listView);
        // The second category, at position 1, is the one the test taps below.
        Shop.until(() -> list.getAdapter().getCount() == 3);
        assertEquals("美妆", list.getAdapter().getItem(1));
        // The view is passed as null, so only the position and id, both 1, reach the click
        // handling.
        list.performItemClick(null, 1, 1);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("美妆", search.getStringExtra("key"));
        assertEquals("ms", search.getStringExtra("class_name"));

        // 美妆 holds two goods: one row of two
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        ListView found = (ListView) results.findViewById(android.R.id.list);
        // The results screen is built from the very intent the category screen started.
        Shop.until(() -> found.getAdapter().getCount() == 1);
        a.findViewById(R.id.activity_product_classify_top_bar_back).performClick();
        assertTrue(a.isFinishing());
    }
}
