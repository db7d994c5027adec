/*
 * Checks the login screen against the test server. Password login covers an empty password, a
 * wrong one and the right one, and the right one leaves a token the server's store maps to uid 1.
 * A stopped server ends the button's progress with the no-connection message. The QQ and Weibo
 * buttons each fail with a toast, and the screen stays open.
 */
package com.dorviria.zg.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dd.CircularProgressButton;
import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Fills the login form and taps the login button. */
    public static CircularProgressButton login(LoginActivity a, String name, String password) {
        ((EditText) a.findViewById(R.id.login_name)).setText(name);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        CircularProgressButton btn = a.findViewById(R.id.login_btn);
        btn.performClick();
        return btn;
    }

    @Test
    public void passwordLogin() throws Exception {
        ShopServer server = Shop.server();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();

        CircularProgressButton btn = login(a, "13800000000", "");
        // An empty password leaves an animation on the button.
        assertNotNull(btn.getAnimation());

        login(a, "13800000000", "654321");
        // Progress -1 is the button's error state, where getErrorText holds the server's message.
        Shop.until(() -> btn.getProgress() == -1);
        assertEquals("密码错误", btn.getErrorText());
        assertFalse(MyApplication.getLoginState());

        login(a, "13800000000", "123456");
        Shop.until(a::isFinishing);
        assertTrue(MyApplication.getLoginState());
        assertEquals("1", MyApplication.getUid());
        // The store maps the new token to uid 1, the same uid the app now holds.
        assertEquals("1", server.store.tokens.get(MyApplication.getTokenString()));
        // the password is not written to the preferences; the form still gets it back in this run
        assertFalse(a.getSharedPreferences("system", 0).getAll().containsValue("123456"));
        // A second login screen is built in the same run and finds the password in its form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("123456", ((EditText) again.findViewById(R.id.login_password)).getText().toString());
    }

    @Test
    public void failedRequestStopsProgressWithMessage() {
        // A stopped server makes the request fail as if there were no connection.
        Shop.server().stop();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CircularProgressButton btn = login(a, "13800000000", "123456");
        Shop.until(() -> btn.getProgress() == -1);
        assertEquals(a.getString(R.string.error_no_internet_connectivity), btn.getErrorText());
        assertFalse(MyApplication.getLoginState());
    }

    @Test
    public void thirdPartyLoginReportsFailure() {
        Shop.server();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_qq).performClick();
        // QQ is not installed on the test device, so the tap only shows a toast.
        assertEquals(a.getString(R.string.no_install_qq), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.login_weibo).performClick();
        Shop.until(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MyApplication.getLoginState());
        assertFalse(a.isFinishing());
    }
}
