/*
 * Edits a profile through its screen. The screen is given the server's profile with the nickname
 * blanked, and the test waits until the nickname field shows the server's value. A 5-character id
 * number is refused with a toast. An 18-character one lets the save finish the screen, after which
 * the profile and member info calls both return the new nickname, and the profile returns the new
 * real name.
 */
package com.dorviria.zg.activity.userCenter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.model.PersonBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    @Test
    public void editedProfileIsSavedAndABadIdNumberRefused() throws Exception {
        Shop.server();
        Shop.login("13800000000", "123456");
        String token = "token=" + MyApplication.getTokenString();
        PersonBean person = new PersonBean();
        // The person extra is filled from the server's own profile answer, so every field except
        // the blanked nickname matches what the server holds.
        person.deserialize(Shop.call("member_profile", token).getJSONObject("data"));
        person.setNickname(""); // so that 小明 shows only once the screen's own profile answer is in
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("person", person)).setup().get();
        Shop.until(() -> ((EditText) edit.findViewById(R.id.edit_profile_nickname)).getText().toString().equals("小明"));

        ((EditText) edit.findViewById(R.id.edit_profile_nickname)).setText("阿明");
        ((EditText) edit.findViewById(R.id.edit_profile_realname)).setText("王小明");
        ((EditText) edit.findViewById(R.id.edit_profile_idcard)).setText("12345");
        edit.findViewById(R.id.edit_profile_save).performClick();
        // The refusal comes from the screen's id number check, and the screen stays open for a
        // second attempt.
        Shop.until(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) edit.findViewById(R.id.edit_profile_idcard)).setText("11010519491231002X");
        edit.findViewById(R.id.edit_profile_save).performClick();
        Shop.until(edit::isFinishing);
        JSONObject saved = Shop.call("member_profile", token).getJSONObject("data");
        assertEquals("阿明", saved.getString("nickname"));
        assertEquals("王小明", saved.getString("realname"));
        // member_info is checked too, so the edit must also reach the record that call reads, not
        // only the profile.
        assertEquals("阿明", Shop.call("member_info", token).getJSONObject("data").getString("nickname"));
    }
}
