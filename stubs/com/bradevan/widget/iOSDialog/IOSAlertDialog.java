/*
 * Small working replacement for the maker's iOS-style alert (com.bradevan.widget, not in the
 * tree): a centred dialog built in code with a title, a message and up to two buttons (negative
 * left, id android.R.id.button2; positive right, id android.R.id.button1). A button calls its
 * listener; the listener closes the dialog (as every caller does).
 */
package com.bradevan.widget.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IOSAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;
    private View btnLine;

    public IOSAlertDialog(Context context) {
        this.context = context;
    }

    public IOSAlertDialog builder() {
        LinearLayout panel = IOSDialogViews.panel(context);
        txtTitle = IOSDialogViews.text(context, "", 18, Color.BLACK, true);
        txtTitle.setId(android.R.id.title);
        txtTitle.setVisibility(View.GONE);
        txtMsg = IOSDialogViews.text(context, "", 16, Color.BLACK, false);
        txtMsg.setId(android.R.id.message);
        txtMsg.setVisibility(View.GONE);
        LinearLayout buttons = new LinearLayout(context);
        btnNeg = IOSDialogViews.button(context, android.R.id.button2, false);
        btnLine = IOSDialogViews.line(context, true);
        btnLine.setVisibility(View.GONE);
        btnPos = IOSDialogViews.button(context, android.R.id.button1, true);
        buttons.addView(btnNeg);
        buttons.addView(btnLine);
        buttons.addView(btnPos);
        panel.addView(txtTitle);
        panel.addView(txtMsg);
        panel.addView(IOSDialogViews.line(context, false));
        panel.addView(buttons);
        dialog = IOSDialogViews.dialog(context, panel, 0.85f, Gravity.CENTER);
        return this;
    }

    public IOSAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        txtMsg.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text, OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text, OnClickListener listener) {
        setButton(btnNeg, text, listener);
        return this;
    }

    private void setButton(Button button, String text, OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
        btnLine.setVisibility(btnPos.getVisibility() == View.VISIBLE && btnNeg.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }
}
