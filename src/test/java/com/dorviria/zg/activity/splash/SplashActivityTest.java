/*
 * Checks the splash screen's token step. With a server started by Shop.server(false), the token
 * state begins false; the splash fetches a token, sets the state true, starts the main screen and
 * finishes. With the default server, the existing token is kept.
 */
package com.dorviria.zg.activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void expiredTokenIsFetchedThenMainOpens() {
        Shop.server(false);
        assertFalse(MyApplication.getTokenState());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Shop.until(splash::isFinishing);
        assertTrue(MyApplication.getTokenState());
        // The fetched token must be 32 characters long.
        assertEquals(32, MyApplication.getTokenString().length());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void validTokenIsKept() {
        Shop.server();
        String token = MyApplication.getTokenString();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No wait is used here, so keeping a valid token must let the splash finish within setup.
        assertTrue(splash.isFinishing());
        assertEquals(token, MyApplication.getTokenString());
    }
}
