/*
 * Part of the small working replacement for the maker's iOS-style dialogs (com.bradevan.widget,
 * not in the tree): the views they share, built in code.
 */
package com.bradevan.widget.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class IOSDialogViews {

    static final int BLUE = Color.parseColor("#037BFF");

    private IOSDialogViews() {
    }

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A dialog without a title bar, on a clear window, with the given content and width share. */
    static Dialog dialog(Context context, View content, float widthShare, int gravity) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthShare);
        window.setAttributes(lp);
        return dialog;
    }

    /** A white vertical panel with round corners. */
    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        panel.setBackground(background);
        return panel;
    }

    static TextView text(Context context, CharSequence text, float sizeSp, int color, boolean bold) {
        return style(new TextView(context), text, sizeSp, color, bold);
    }

    /** A flat button: text only, no button frame. */
    static Button flatButton(Context context, CharSequence text, float sizeSp, boolean bold) {
        Button button = style(new Button(context), text, sizeSp, BLUE, bold);
        button.setBackground(null);
        button.setAllCaps(false);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    private static <V extends TextView> V style(V view, CharSequence text, float sizeSp, int color, boolean bold) {
        Context context = view.getContext();
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        int padding = dp(context, 12);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    static View line(Context context, boolean vertical) {
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#C6C6C6"));
        line.setLayoutParams(vertical
                ? new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    /** A button of the bottom row: weight 1, blue text, hidden until it is given a text. */
    static Button button(Context context, int id, boolean bold) {
        Button button = flatButton(context, "", 17, bold);
        button.setId(id);
        button.setVisibility(View.GONE);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, dp(context, 44), 1.0f));
        return button;
    }
}
