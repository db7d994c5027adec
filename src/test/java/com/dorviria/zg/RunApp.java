/*
 * Drives the whole app in one Robolectric test: the splash screen runs first, and the main screen
 * is then built from the intent the splash started. Each tab is clicked and given about three
 * seconds of main-looper work. Then its visible texts are printed and the window is drawn into a
 * PNG. NATIVE graphics mode lets that drawing produce real pixels.
 */
package com.dorviria.zg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the replacement server, then the launcher under Robolectric, then each
 * tab of MainActivity, printed and saved as target/screens/TAB.png. Run: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // false skips the token request that Shop.server otherwise makes after starting the
        // server.
        Shop.server(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper until the splash calls finish, failing after Shop.until's 10-second
        // limit.
        Shop.until(splash::isFinishing);
        // getNextStartedActivity consumes the intent the splash started, so MainActivity is built
        // with that intent's extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        new File("target/screens").mkdirs();
        RadioGroup tabs = main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.performClick();
            // A fixed three-second window is used instead of a condition. Each pass idles the main
            // looper once (the condition is always true) and then sleeps 100 ms so background
            // answers can arrive.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                Shop.until(() -> true);
                Thread.sleep(100);
            }
            System.out.println("== tab " + tab.getText() + ":");
            StringBuilder texts = new StringBuilder();
            collect(main.findViewById(R.id.main_content), texts);
            System.out.println(texts);
            shot(main, new File("target/screens/tab" + i + ".png"));
        }
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not visible is skipped with its whole subtree, so only visible non-empty
        // texts are printed, separated by " | ".
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void shot(Activity a, File file) throws Exception {
        View v = a.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of 0 makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
