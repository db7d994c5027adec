/*
 * Clicks each of the main screen's five bottom tabs in turn. After each click, exactly one
 * fragment in the support fragment manager is visible, and it is the fragment class listed for
 * that tab.
 */
package com.dorviria.zg.activity.main;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.home.HomePageFragment;
import com.dorviria.zg.activity.home.juyouhui2.JyhIndexFragment;
import com.dorviria.zg.activity.maisha.MaishaPageFragment;
import com.dorviria.zg.activity.repai.page.RepaiPageFragment;
import com.dorviria.zg.activity.userCenter.MinePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void bottomTabsSwitchTheContent() {
        Shop.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        Class<?>[] shown = {HomePageFragment.class, JyhIndexFragment.class, MaishaPageFragment.class,
                RepaiPageFragment.class, MinePageFragment.class};
        // The order of the RadioGroup's children matches the order of the array, so child i must
        // show shown[i].
        for (int i = 0; i < shown.length; i++) {
            tabs.getChildAt(i).performClick();
            Shop.until(() -> true);
            List<Class<?>> visible = new ArrayList<>();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) visible.add(f.getClass());
            }
            assertEquals(1, visible.size());
            assertEquals(shown[i], visible.get(0));
        }
    }
}
