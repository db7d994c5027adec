/*
 * Small working replacement for the maker's iOS-style action sheet (com.bradevan.widget, not in
 * the tree): a dialog at the bottom, built in code, with a title, one row per item (icon and
 * text) and a "取消" row. Tapping an item calls the listener with its index and closes the sheet.
 */
package com.bradevan.widget.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IOSActionSheet0Dialog {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /** Each value is a colour string that Color.parseColor reads. */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout items;
    private int itemCount;

    public IOSActionSheet0Dialog(Context context) {
        this.context = context;
    }

    public IOSActionSheet0Dialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = IOSDialogViews.dp(context, 8);
        root.setPadding(margin, margin, margin, margin);

        items = IOSDialogViews.panel(context);
        txtTitle = IOSDialogViews.text(context, "", 13, Color.GRAY, false);
        txtTitle.setId(android.R.id.title);
        txtTitle.setVisibility(View.GONE);
        items.addView(txtTitle);

        TextView cancel = IOSDialogViews.text(context, "取消", 18, IOSDialogViews.BLUE, true);
        LinearLayout cancelPanel = IOSDialogViews.panel(context);
        cancelPanel.addView(cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;

        root.addView(items);
        root.addView(cancelPanel, cancelParams);
        dialog = IOSDialogViews.dialog(context, root, 1.0f, Gravity.BOTTOM);
        return this;
    }

    public IOSActionSheet0Dialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /** strItems and resIds are parallel: item i shows text strItems[i] with icon resIds[i]. */
    public IOSActionSheet0Dialog addSheetItems(String[] strItems, int[] resIds, SheetItemColor color,
                                               final OnSheetItemClickListener listener) {
        for (int i = 0; i < strItems.length; i++) {
            final int index = itemCount++;
            TextView item = IOSDialogViews.text(context, strItems[i], 18, Color.parseColor(color.getName()), false);
            item.setCompoundDrawablesWithIntrinsicBounds(resIds[i], 0, 0, 0);
            item.setCompoundDrawablePadding(IOSDialogViews.dp(context, 8));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            items.addView(IOSDialogViews.line(context, false));
            items.addView(item);
        }
        return this;
    }
}
