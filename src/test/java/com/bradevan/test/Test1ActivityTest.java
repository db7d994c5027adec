/*
 * Robolectric test for Test1Activity. It checks the number text the activity shows, then drives
 * the activity's number dialog and action sheet, reaching them through reflection. Dialog controls
 * are found by their visible text in the window's view tree. Toasts are read through ShadowToast
 * to see what the dialog's confirm handler reported.
 */
package com.bradevan.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorviria.zg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Test1ActivityTest {

    /**
     * Depth-first walk that adds a view before its children; buttons are collected too because
     * Button extends TextView.
     */
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Returns the first TextView whose whole text equals s, or null, so a click on a missing label
     * throws NullPointerException.
     */
    private static TextView text(Dialog d, String s) {
        for (TextView t : texts(d.getWindow().getDecorView(), new ArrayList<TextView>()))
            if (s.equals(t.getText().toString())) return t;
        return null;
    }

    @Test
    public void numberTextAndDialogs() {
        Test1Activity a = Robolectric.buildActivity(Test1Activity.class).setup().get();
        TextView testText = a.findViewById(R.id.test_text);
        // The initial text is checked before any input: a currency sign and two decimals.
        assertEquals("￥15.86", testText.getText().toString());
        ((EditText) a.findViewById(R.id.edit_num)).setText(" 7 ");
        a.findViewById(R.id.button0).performClick();
        // Surrounding spaces are expected to be dropped, so " 7 " shows as "7".
        assertEquals("7", testText.getText().toString());
        ((EditText) a.findViewById(R.id.edit_num)).setText("  ");
        a.findViewById(R.id.button0).performClick();
        // A blank entry is expected to show "10" rather than an empty string.
        assertEquals("10", testText.getText().toString());

        // The screen builds its dialogs but nothing in it shows them: show them as a caller would.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(a, "alertDialog"), "show");
        // The latest created dialog is the one just shown through reflection.
        Dialog num = ShadowDialog.getLatestDialog();
        assertTrue(num.isShowing() && text(num, "请输入数量") != null);
        EditText value = num.findViewById(android.R.id.edit);
        // The number field is expected to start at "2" when the dialog opens.
        assertEquals("2", value.getText().toString());
        value.setText("20");
        text(num, "确定").performClick();
        // Confirming 20 is expected to toast "15" and confirming 1 to toast "2", so for both
        // entries the handler reports a value other than the one typed.
        assertEquals("15", ShadowToast.getTextOfLatestToast());
        text(num, "+").performClick();
        // After "+", the field is expected to read "2" even though "20" was typed before.
        assertEquals("2", value.getText().toString());
        value.setText("1");
        text(num, "确定").performClick();
        assertEquals("2", ShadowToast.getTextOfLatestToast());

        // The sheet's Dialog is read from a field named "dialog" inside the actionSheet0Dialog
        // object; if either field name is wrong, ReflectionHelpers throws.
        Dialog sheet = ReflectionHelpers.getField(ReflectionHelpers.getField(a, "actionSheet0Dialog"), "dialog");
        sheet.show();
        assertTrue(text(sheet, "测试") != null && text(sheet, "微信0") != null);
        text(sheet, "QQ0").performClick();
        // Choosing an item is expected to dismiss the sheet.
        assertFalse(sheet.isShowing());
    }
}
