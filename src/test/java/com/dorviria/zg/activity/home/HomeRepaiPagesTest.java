/*
 * Opens the home header's repai page from MainActivity and checks the URL its WebView loads. It
 * then passes an item link to the page's WebViewClient and checks that the started detail screen
 * gets the item's id and full link as extras.
 */
package com.dorviria.zg.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.repai.detail.RePaiProductDetailActivity;
import com.dorviria.zg.activity.repai.homeHead.RepaiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** H8: the repai pages of the home header load their page; an item link in them opens the repai detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeRepaiPagesTest {

    @Test
    public void repaiPageItemOpensDetail() {
        Shop.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Waits for the header image to be inflated before clicking it.
        Shop.until(() -> main.findViewById(R.id.iv2) != null);
        main.findViewById(R.id.iv2).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(RepaiWebViewActivity.class.getName(), page.getComponent().getClassName());

        RepaiWebViewActivity web = Robolectric.buildActivity(RepaiWebViewActivity.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webView);
        // The shadow WebView records the last URL passed to loadUrl instead of rendering it.
        assertEquals("http://m.repai.com/weibo/clear?target=present&tcid=0", shadowOf(view).getLastLoadedUrl());
        String item = "http://m.repai.com/item/view/id/3001/?target=present";
        // Calling shouldOverrideUrlLoading directly simulates following the link; the 3001 in the
        // link's path is the id the detail intent is expected to carry.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, item);
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(RePaiProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("id"));
        assertEquals(item, detail.getStringExtra("url"));
    }
}
