/*
 * Runs the two password flows end to end against a fresh server. One resets a forgotten password
 * with the SMS code the server generated; the other changes a password while logged in. Each flow
 * is proven by logging in again with the new password. Screens are chained by building each next
 * activity from the intent its predecessor started, while Shop.until drives the main looper until
 * server answers are handled.
 */
package com.dorviria.zg.activity.forgetPwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.login.LoginActivityTest;
import com.dorviria.zg.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Throws ClassCastException if the id is not an EditText, and NullPointerException if it is
     * not in the layout.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void resetByCodeThenLogin() throws Exception {
        // Shop.server() starts a fresh server and gets the app a token before the login screen is
        // built.
        ShopServer server = Shop.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_find_pwd).performClick();
        ActivityController<ForgetPassword1Activity> c1 = Robolectric.buildActivity(ForgetPassword1Activity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        ForgetPassword1Activity f1 = c1.get();

        type(f1, R.id.account_forgotpass_phone_input, "13800000000");
        Button codeBtn = f1.findViewById(R.id.account_forgotpass_verifycode_btn);
        codeBtn.performClick();
        // A code in the server's store shows the request reached the server.
        Shop.until(() -> server.store.data.has("sms_codes"));
        // While the countdown runs the button is disabled and its text ends with the countdown
        // suffix.
        assertFalse(codeBtn.isEnabled());
        assertTrue(codeBtn.getText().toString().endsWith("秒后重新获取"));

        // The code is read from the server's store under the phone number key, so the test enters
        // exactly what the server expects.
        type(f1, R.id.account_forgotpass_code_input,
                server.store.data.getJSONObject("sms_codes").getString("13800000000"));
        f1.findViewById(R.id.account_forgotpass_next_btn).performClick();
        // Peeking does not consume the intent, so the getNextStartedActivity that follows still
        // returns it.
        Shop.until(() -> shadowOf(f1).peekNextStartedActivity() != null);
        ForgetPassword2Activity f2 = Robolectric.buildActivity(ForgetPassword2Activity.class,
                shadowOf(f1).getNextStartedActivity()).setup().get();

        type(f2, R.id.account_forgotpass_set_password, "654321");
        type(f2, R.id.account_forgotpass_set_password2, "654321");
        f2.findViewById(R.id.account_forgotpass_set_confirm_btn).performClick();
        Shop.until(f2::isFinishing);
        assertEquals("重新密码设置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset is expected to finish the earlier login and step-one screens as well.
        assertTrue(login.isFinishing() && f1.isFinishing());
        // Destroying step one is expected to unregister every observer on the SMS content URI,
        // which the next assertion checks.
        c1.pause().stop().destroy();
        assertTrue(shadowOf(f1.getContentResolver()).getContentObservers(Uri.parse("content://sms/")).isEmpty());

        // The intent started by the reset screen opens a new login screen, where the new password
        // must work.
        Intent again = shadowOf(f2).getNextStartedActivity();
        LoginActivity login2 = Robolectric.buildActivity(LoginActivity.class, again).setup().get();
        LoginActivityTest.login(login2, "13800000000", "654321");
        Shop.until(login2::isFinishing);
        assertTrue(MyApplication.getLoginState());
    }

    @Test
    public void updatePasswordThenLogin() {
        Shop.server();
        // Logs in through the server directly, without the login screen.
        Shop.login("13800000000", "123456");
        UpdatePasswordActivity u = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        type(u, R.id.account_trans_change_old_password, "123456");
        type(u, R.id.account_trans_change_new_password, "abcdef");
        type(u, R.id.account_trans_change_confirm_password, "abcdef");
        u.findViewById(R.id.account_trans_change_confirm_btn).performClick();
        Shop.until(u::isFinishing);
        assertEquals("交易密码更新成功", ShadowToast.getTextOfLatestToast());

        // Clearing the login state makes the next login test the changed password from a
        // logged-out start.
        MyApplication.setLoginState(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivityTest.login(login, "13800000000", "abcdef");
        Shop.until(login::isFinishing);
        assertTrue(MyApplication.getLoginState());
    }
}
