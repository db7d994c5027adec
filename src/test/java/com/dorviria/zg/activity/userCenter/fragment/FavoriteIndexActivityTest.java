/*
 * Checks the favourites screen's tabs. Two favourites are added through the server, and both the
 * all tab and the maisha tab then list two entries. Tapping the first maisha row opens its detail
 * with id 1003. Recreating the screen must reuse its two restored tab fragments.
 */
package com.dorviria.zg.activity.userCenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.userCenter.FavoriteIndexActivity;
import com.dorviria.zg.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** U4 favourites, one tab per kind, as the detail screens' favourite calls add them. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteIndexActivityTest {

    private static ListView list(FavoriteListFragment tab) {
        return (ListView) tab.findView(android.R.id.list);
    }

    /**
     * Checking a radio button switches tabs. Idling the main looper lets the fragment transaction
     * run, and the fragment of the wanted class is then picked from the manager. If none matches,
     * the test fails with the class as the message.
     */
    private static FavoriteListFragment tab(FavoriteIndexActivity index, int button, Class<?> kind) {
        ((RadioButton) index.findViewById(button)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) return (FavoriteListFragment) f;
        }
        throw new AssertionError(kind);
    }

    /**
     * Rows are indexed past the header views, so i = 0 is the first favourite. The row view is
     * built fresh from the adapter rather than read from the screen.
     */
    private static String title(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list)
                .findViewById(R.id.goods_title)).getText().toString();
    }

    @Test
    public void favouritesByKind() throws Exception {
        Shop.server();
        Shop.login("13800000000", "123456");
        String token = "token=" + MyApplication.getTokenString();
        Shop.call("member_maisha_favorite_add", token + "&mid=1001");
        Shop.call("member_maisha_favorite_add", token + "&mid=1003");

        ActivityController<FavoriteIndexActivity> controller = Robolectric.buildActivity(FavoriteIndexActivity.class).setup().visible();
        FavoriteIndexActivity index = controller.get();
        FavoriteListFragment all = tab(index, R.id.shoucang, ShoucangFragment.class);
        Shop.until(() -> all.getCount() == 2);
        FavoriteListFragment maisha = tab(index, R.id.m_shoucang, MShoucangFragment.class);
        Shop.until(() -> maisha.getCount() == 2);
        assertEquals("澳洲婴儿奶粉 900g", title(list(maisha), 0));
        // The first row is goods 1003, the one added last, so this list puts the newest favourite
        // first.
        list(maisha).performItemClick(null, list(maisha).getHeaderViewsCount(), 0);
        Intent detail = shadowOf(index).getNextStartedActivity();
        assertEquals("com.dorviria.zg.activity.maisha.MsDetailActivity", detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("id"));

        // recreated (a rotation): the restored tabs are taken back, none is added a second time
        FavoriteIndexActivity turned = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The two tabs shown before recreation come back as two fragments. The count is checked
        // again after switching tabs, so showing a tab must reuse its restored fragment instead of
        // adding another.
        assertEquals(2, turned.getSupportFragmentManager().getFragments().size());
        assertTrue(tab(turned, R.id.shoucang, ShoucangFragment.class).isVisible());
        assertEquals(2, turned.getSupportFragmentManager().getFragments().size());
    }
}
