/*
 * Registers through the real screens: the login screen's register button starts a register screen,
 * which the helper fills in and submits. A phone number the server already has is refused with a
 * toast, and that screen stays open. A new number finishes its screen with a success toast, and
 * logging in with the new credentials then finishes the login screen and sets the login state.
 */
package com.dorviria.zg.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * The click comes first so that the intent it starts can be read back and used to build the
     * register screen, just as the app would launch it.
     */
    private static RegisterActivity register(LoginActivity login, String phone, String password) {
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) r.findViewById(R.id.register_phone)).setText(phone);
        ((EditText) r.findViewById(R.id.register_password)).setText(password);
        r.findViewById(R.id.register_btn).performClick();
        return r;
    }

    @Test
    public void registerThenLogin() {
        Shop.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        RegisterActivity taken = register(login, "13800000000", "x");
        Shop.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(taken.isFinishing());

        RegisterActivity r = register(login, "13911112222", "abc123");
        Shop.until(r::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivityTest.login(login, "13911112222", "abc123");
        Shop.until(login::isFinishing);
        assertEquals(true, MyApplication.getLoginState());
        // A uid of 1 fails this check, so the session must belong to an account with some other
        // uid.
        assertFalse("1".equals(MyApplication.getUid()));
    }
}
