/*
 * Builds one list row per SkusEntity, showing the property name and one selectable chip per
 * ValuesEntity inside a PredicateLayout. The positions list comes from the caller and holds the
 * chosen value index for each row. getView marks that chip selected and non-clickable, and wires
 * every other chip to report its row and chip index through SkuIsSelectedListener. The adapter
 * only reads positions, so a new choice shows only after the listener's owner updates that list
 * and the rows are bound again. The listener is read when a chip is clicked, so
 * setOnSelectedChanged must come first.
 */
package com.dorviria.zg.activity.repai.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.ui.waterfallView.PredicateLayout;

import java.util.List;

class RePaiSkusAdapter extends BaseAdapter {

    private Context mContext; // 传递过来的Context
    private List<SkusEntity> mList; // 传递过来的List
    private SkuIsSelectedListener listener;
    /**
     * Shared with the caller by reference; entry n is the selected value index for row n.
     */
    private List<Integer> positions;

    public RePaiSkusAdapter(Context c, List<SkusEntity> lists, List<Integer> positions) {
        this.mContext = c;
        this.mList = lists;
        this.positions = positions;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SkusEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // A recycled row keeps its HolderView in the tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holderView = new HolderView();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.activity_repai_product_detail_skus_item, parent, false);
            holderView.tv_propName = (TextView) convertView.findViewById(R.id.tv_propName);
            holderView.layout_sku_container = (PredicateLayout) convertView
                    .findViewById(R.id.layout_sku_container);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }
        SkusEntity skusEntity = mList.get(position);
        holderView.tv_propName.setText(skusEntity.getPropName() + ":");

        List<ValuesEntity> valuesEntityList = skusEntity.getValues();
        // Rows past the end of positions default to their first value. For example, with positions
        // [2], row 0 selects its third chip and row 1 its first.
        int selectedPosition = 0;
        if (position < positions.size()) {
            selectedPosition = positions.get(position);
        }

        HolderItemView mHolder;
        // Chips are rebuilt on every bind because a recycled row may have shown a different
        // property with a different number of values.
        holderView.layout_sku_container.removeAllViews();

        //为内部布局增加TextView
        for (int i = 0; i < valuesEntityList.size(); i++) {
            mHolder = new HolderItemView();
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_repai_product_detail_skus_item_textview, null);
            mHolder.parent_layout = (LinearLayout) v.findViewById(R.id.parent_layout);
            mHolder.tv_name = (TextView) v.findViewById(R.id.tv_name);
            v.setTag(mHolder);
            ValuesEntity valuesEntity = valuesEntityList.get(i);
            mHolder.tv_name.setText(valuesEntity.getName());
            // The selected chip is made unclickable, so tapping it again fires no callback. Its
            // text view is the only one marked selected; the other chips are freshly inflated and
            // keep their default state.
            if (i == selectedPosition) {
                mHolder.parent_layout.setClickable(false);
                mHolder.parent_layout.setSelected(true);
                mHolder.tv_name.setSelected(true);
            } else {
                mHolder.parent_layout.setClickable(true);
                mHolder.parent_layout.setSelected(false);
            }
            // Copies the loop index into a final local so each click handler captures its own chip
            // index, while position identifies the row.
            final int index = i;
            mHolder.parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.setSelected(position, index);
                }
            });
            holderView.layout_sku_container.addView(v);
        }
        return convertView;
    }

    public void setOnSelectedChanged(SkuIsSelectedListener listener) {
        this.listener = listener;
    }

    interface SkuIsSelectedListener {
        /**
         * propertyIndex is the row (property) position; valueIndex is the chip's position within
         * that row.
         */
        public void setSelected(int propertyIndex, int valueIndex);
    }

    class HolderView {
        private TextView tv_propName;
        private PredicateLayout layout_sku_container;
    }

    class HolderItemView {
        private TextView tv_name;
        private LinearLayout parent_layout;
    }
}
