/*
 * Logs in, adds a second address through the API and opens the address list, where the account's
 * existing address appears first with the default label. The test then makes the added address the
 * default, which moves it to the top, deletes it, and confirms through the API that the remaining
 * address is left as the default.
 */
package com.dorviria.zg.address;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.Shop;
import com.dorviria.zg.app.MyApplication;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberAddressActivityTest {

    @Test
    public void listSetDefaultAndDelete() throws Exception {
        Shop.server();
        Shop.login("13800000000", "123456");
        String token = "token=" + MyApplication.getTokenString();
        Shop.call("member_address_add", token + "&name=小红&mobile=13900000000&area=北京市&address=建国路2号");
        // visible() attaches and lays out the list, which getChildCount and getChildAt below rely
        // on, since they count only rows that have been laid out.
        MemberAddressActivity screen = Robolectric.buildActivity(MemberAddressActivity.class).setup().visible().get();
        ListView list = (ListView) screen.findViewById(R.id.member_address_list);
        // Two rows: the account's existing address plus the one just added.
        Shop.until(() -> list.getChildCount() == 2);
        assertEquals("默认地址", ((TextView) list.getChildAt(0).findViewById(R.id.item_member_address_set_default)).getText().toString());

        // Setting the second row as default reorders the list, so the wait checks that the added
        // address has moved to row 0.
        list.getChildAt(1).findViewById(R.id.item_member_address_set_default).performClick();
        Shop.until(() -> "小红".equals(((TextView) list.getChildAt(0).findViewById(R.id.item_member_address_name)).getText().toString()));
        list.getChildAt(0).findViewById(R.id.item_member_address_delete).performClick();
        Shop.until(() -> list.getAdapter().getCount() == 1);
        JSONArray left = Shop.call("member_address_list", token).getJSONObject("data").getJSONArray("list");
        assertEquals("小明", left.getJSONObject(0).getString("name"));
        // After the default address is deleted, the remaining one reports default "1".
        assertEquals("1", left.getJSONObject(0).getString("default"));
    }
}
