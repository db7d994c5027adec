/*
 * Opens the JYH event page screen with an event id in the "id" extra, first for an event the test
 * server knows and then for one it does not. For event 1, the title view and the HTML given to the
 * WebView by loadDataWithBaseURL both come from the server's answer. For event 99, the only sign
 * is the toast text.
 */
package com.dorviria.zg.activity.home.juyouhui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** H7: a JYH event's page, from the server; an unknown event shows the server's message. */
@RunWith(RobolectricTestRunner.class)
public class JyhDetailWebActivityTest {

    private static JyhDetailWebActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JyhDetailWebActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(JyhDetailWebActivity.class, intent).setup().get();
    }

    @Test
    public void eventPage() {
        Shop.server();
        JyhDetailWebActivity a = open("1");
        TextView title = (TextView) a.findViewById(R.id.jyh_web_title);
        Shop.until(() -> "家居好物节".contentEquals(title.getText()));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.jyh_web_view)).getLastLoadDataWithBaseURL().data.contains("满199减50"));
        // The unknown event is opened on a second screen; the first one is left as it is.
        open("99");
        Shop.until(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
