/*
 * Builds and shows a bottom-anchored dialog whose share options are laid out side by side in a
 * horizontal scroll row, each an icon over a label. Callers must construct it, call builder() to
 * inflate the layout and create the Dialog, then optionally set the title and cancel behaviour and
 * add items, and finally call show(). Items are only buffered in a list until show() calls
 * setSheetItems(), which clears the row and rebuilds one view per item. Tapping an item calls its
 * listener with the item's zero-based position and then dismisses the dialog; the cancel text just
 * dismisses it.
 */
package com.dorviria.zg.activity.share;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dorviria.zg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * IOS风格ActionSheet(水平展示)
 */
public class IOSActionSheetShareDialog {

    /**
     * Used for inflating views, building the Dialog and reading screen metrics; it must be able to
     * host a Dialog window.
     */
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    /**
     * Row inside the horizontal scroll view that receives one vertical LinearLayout per item.
     */
    private LinearLayout lLayout_content;
    private HorizontalScrollView sLayout_content;
    /**
     * Set to true by setTitle; no method shown here reads it.
     */
    private boolean showTitle = false;
    /**
     * Stays null until the first add call creates it; setSheetItems treats null and empty alike.
     */
    private List<SheetItem> sheetItemList;
    private Display display;

    /**
     * Number of items that share the screen width once there are more items than fit; expected to
     * be positive.
     */
    private int columns = 3;

    /**
     * Stored and returned as is; nothing in this class reads it.
     */
    private ShareEntity shareEntity;

    /**
     * Only caches the default display; the dialog views do not exist until builder() runs.
     */
    public IOSActionSheetShareDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Must run before any other setter or show(), since those use the views and the Dialog created
     * here.
     */
    public IOSActionSheetShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.ios_view_actionsheet_horizontal, null);

        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());

        // 获取自定义Dialog布局中的控件
        sLayout_content = (HorizontalScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Pins the window to the bottom-left corner, and the zero offsets below keep it flush with
        // the screen edges.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Makes the title visible; without this call the title keeps whatever visibility the layout
     * gives it.
     */
    public IOSActionSheetShareDialog setTitle(String title) {
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public IOSActionSheetShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSActionSheetShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    /**
     * @param strItem  菜单项文本
     * @param resId    菜单项图标
     * @param color    菜单项文本颜色
     * @param listener 菜单项点击事件
     */
    public IOSActionSheetShareDialog addSheetItem(String strItem, int resId,
                                                  SheetItemColor color, OnSheetItemClickListener listener) {
        // Items are appended, so repeated calls keep earlier items, and duplicates are shown
        // twice.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }
        sheetItemList.add(new SheetItem(strItem, resId, color, listener));
        return this;
    }


    /**
     * @param strItems  菜单项文本数组
     * @param resIds    菜单项图标数组
     * @param color     菜单项文本颜色
     * @param listener  菜单项点击事件
     */
    public IOSActionSheetShareDialog addSheetItems(String[] strItems, int[] resIds,
                                                   SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }

        // resIds must have at least as many entries as strItems, or indexing past its end throws.
        for (int i = 0; i < strItems.length; i++) {
            sheetItemList.add(new SheetItem(strItems[i], resIds[i], color, listener));
        }
        return this;
    }

    /**
     * @param strItems  菜单项文本数组
     * @param resIds    菜单项图标数组
     * @param color     菜单项文本颜色
     * @param listener  菜单项点击事件
     */
    public IOSActionSheetShareDialog addSheetItems(String[] strItems, int[] resIds,
                                                   SheetItemColor[] color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<SheetItem>();
        }

        // Both resIds and color must be at least as long as strItems; each item takes the colour
        // at its own index.
        for (int i = 0; i < strItems.length; i++) {
            sheetItemList.add(new SheetItem(strItems[i], resIds[i], color[i], listener));
        }
        return this;
    }

    /**
     * 设置主体内容
     */
    public void setSheetItems() {
        // With no items the row is left untouched, so the dialog shows only the title and cancel.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }

        int size = sheetItemList.size();
        // Clearing first means calling show() again rebuilds the row without duplicating views.
        lLayout_content.removeAllViews();
        for (int i = 1; i <= size; i++) {
            // index is final so the click listener can capture this item's zero-based position.
            final int index = i - 1;
            SheetItem sheetItem = sheetItemList.get(i - 1);
            String strItem = sheetItem.name;
            int resId = sheetItem.resId;
            SheetItemColor color = sheetItem.color;
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            // 实例化菜单项，设置其对应的文本和图标
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setBackgroundResource(R.drawable.actionsheet_middle_selector);

            // Width comes from the current display metrics, e.g. 1080 px wide: one item fills the
            // row, 2 items get 540 px each, and 5 items with 3 columns get 360 px each, so the
            // last two are reached by scrolling.
            float widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            //设置宽度
            if (size == 1) {
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(lp);
            } else if (size <= columns) {
                int width = (int) (widthPixels / size);
                LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(lp);
            } else {
                int width = (int) (widthPixels / columns);
                LayoutParams lp = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(lp);
            }

            //添加图标
            ImageView imageView = new ImageView(context);

            imageView.setImageResource(resId);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            //添加文本
            TextView textView = new TextView(context);
            textView.setText(strItem);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);

            // A null colour falls back to Blue; the enum holds "#RRGGBB" strings that
            // Color.parseColor accepts.
            if (color == null) {
                textView.setTextColor(Color.parseColor(SheetItemColor.Blue.getName()));
            } else {
                textView.setTextColor(Color.parseColor(color.getName()));
            }

            LayoutParams linearLayout_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(linearLayout_params);

            //添加点击事件
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(index);
                    dialog.dismiss();
                }
            });
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            lLayout_content.addView(linearLayout);

            //设置背景
            lLayout_content.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
        }

    }

    public int getColumns() {
        return columns;
    }

    /**
     * Only affects item widths the next time setSheetItems runs.
     */
    public void setColumns(int num) {
        this.columns = num;
    }

    public ShareEntity getShareEntity() {
        return shareEntity;
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /**
     * Items are laid out here rather than when added, so every add call must come before show().
     */
    public void show() {
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Plain holder of one item's label, icon resource, text colour and click listener.
     */
    public class SheetItem {
        String name;
        int resId;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        public SheetItem(String name, int resId, SheetItemColor color,
                         OnSheetItemClickListener itemClickListener) {
            super();
            this.name = name;
            this.resId = resId;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Each constant holds a hex colour string; setName changes it for every later use of that
     * constant across the app.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        private SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
