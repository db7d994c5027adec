/*
 * Small working replacement for the maker's iOS-style number dialog (com.bradevan.widget, not in
 * the tree): a centred dialog built in code with a title, a "-" button, the number (an EditText,
 * id android.R.id.edit), a "+" button and two buttons (negative left, android.R.id.button2;
 * positive right, android.R.id.button1). The value stays within [min, max] (at first 1 and
 * Integer.MAX_VALUE); with recycle on, stepping past one bound goes to the other. "+" and "-"
 * first call their listener, then step unless the listener turned the step off with
 * setCanAdd(false)/setCanSub(false); a step the other way, or setValue, turns it on again. The
 * bottom buttons only call their listeners; callers dismiss the dialog.
 */
package com.bradevan.widget.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IOSNumSetTypeOneAlertDialog {

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private EditText editValue;
    private Button btnSub;
    private Button btnAdd;
    private Button btnNeg;
    private Button btnPos;
    private View btnLine;
    private OnClickListener addListener;
    private OnClickListener subListener;
    private int value = 1;
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;
    private boolean recycle;

    public IOSNumSetTypeOneAlertDialog(Context context) {
        this.context = context;
    }

    public IOSNumSetTypeOneAlertDialog builder() {
        LinearLayout panel = IOSDialogViews.panel(context);
        txtTitle = IOSDialogViews.text(context, "", 18, Color.BLACK, true);
        txtTitle.setId(android.R.id.title);
        txtTitle.setVisibility(View.GONE);

        LinearLayout numberRow = new LinearLayout(context);
        numberRow.setGravity(Gravity.CENTER);
        int size = IOSDialogViews.dp(context, 44);
        btnSub = IOSDialogViews.flatButton(context, "-", 22, true);
        btnAdd = IOSDialogViews.flatButton(context, "+", 22, true);
        editValue = new EditText(context);
        editValue.setId(android.R.id.edit);
        editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        editValue.setGravity(Gravity.CENTER);
        numberRow.addView(btnSub, new LinearLayout.LayoutParams(size, size));
        numberRow.addView(editValue, new LinearLayout.LayoutParams(IOSDialogViews.dp(context, 100), size));
        numberRow.addView(btnAdd, new LinearLayout.LayoutParams(size, size));
        btnSub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(v, subListener, -1);
            }
        });
        btnAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                step(v, addListener, 1);
            }
        });

        LinearLayout buttons = new LinearLayout(context);
        btnNeg = IOSDialogViews.button(context, android.R.id.button2, false);
        btnLine = IOSDialogViews.line(context, true);
        btnLine.setVisibility(View.GONE);
        btnPos = IOSDialogViews.button(context, android.R.id.button1, true);
        buttons.addView(btnNeg);
        buttons.addView(btnLine);
        buttons.addView(btnPos);

        panel.addView(txtTitle);
        panel.addView(numberRow);
        panel.addView(IOSDialogViews.line(context, false));
        panel.addView(buttons);
        dialog = IOSDialogViews.dialog(context, panel, 0.85f, Gravity.CENTER);
        showValue(value);
        return this;
    }

    public IOSNumSetTypeOneAlertDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public IOSNumSetTypeOneAlertDialog setAddButton(OnClickListener listener) {
        addListener = listener;
        return this;
    }

    public IOSNumSetTypeOneAlertDialog setSubButton(OnClickListener listener) {
        subListener = listener;
        return this;
    }

    public IOSNumSetTypeOneAlertDialog setPositiveButton(String text, OnClickListener listener) {
        setButton(btnPos, text, listener);
        return this;
    }

    public IOSNumSetTypeOneAlertDialog setNegativeButton(String text, OnClickListener listener) {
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

    public void setMaxValue(int max) {
        maxValue = max;
        showValue(getValue());
    }

    public void setMinValue(int min) {
        minValue = min;
        showValue(getValue());
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    public void setValue(int value) {
        showValue(value);
        setCanAdd(true);
        setCanSub(true);
    }

    /** The number shown (as typed, when it is a number), kept within the bounds. */
    public int getValue() {
        try {
            value = Integer.parseInt(editValue.getText().toString().trim());
        } catch (NumberFormatException e) {
            // not a number: the last value stands
        }
        return Math.max(minValue, Math.min(maxValue, value));
    }

    public void setCanAdd(boolean canAdd) {
        btnAdd.setEnabled(canAdd);
        btnAdd.setTextColor(canAdd ? IOSDialogViews.BLUE : Color.LTGRAY);
    }

    public void setCanSub(boolean canSub) {
        btnSub.setEnabled(canSub);
        btnSub.setTextColor(canSub ? IOSDialogViews.BLUE : Color.LTGRAY);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void step(View v, OnClickListener listener, int delta) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (!(delta > 0 ? btnAdd : btnSub).isEnabled()) {
            return;
        }
        long next = (long) getValue() + delta;
        if (next > maxValue) {
            next = recycle ? minValue : maxValue;
        } else if (next < minValue) {
            next = recycle ? maxValue : minValue;
        }
        showValue((int) next);
        if (delta > 0) {
            setCanSub(true);
        } else {
            setCanAdd(true);
        }
    }

    private void showValue(int newValue) {
        value = Math.max(minValue, Math.min(maxValue, newValue));
        editValue.setText(String.valueOf(value));
        editValue.setSelection(editValue.getText().length());
    }
}
