/*
 * Feeds an expandable filter list in which each group row is labelled from an integer id and each
 * child row is a selectable entry. The group list holds the ids, and the data list holds the child
 * entries at the same outer index. Row views are recycled through holder objects kept in each
 * view's tag. A child row shows its entry's name and a check marker, which appears only when the
 * entry's selected flag is "true". getData returns the same nested list that was passed in, so
 * selection changes made through it reach the rows on their next bind.
 */
package com.dorviria.zg.activity.home.juyouhui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorviria.zg.R;

import java.util.ArrayList;
import java.util.List;

public class ShaixuanAdapter extends BaseExpandableListAdapter {

	/**
	 * Holds group ids, not positions: bindGroupView maps id 0 to TYPE and 1 to SELLER, and any
	 * other id leaves the label text as it was.
	 */
	private List<Integer> group;
	/**
	 * The outer index matches the group position; an inner list may be null, which
	 * getChildrenCount reports as zero children.
	 */
	private ArrayList<ArrayList<ShaixuanItem>> data;
	private LayoutInflater mInflater;
	/**
	 * Both labels are read from string resources once, in the constructor.
	 */
	private String TYPE, SELLER;
	Context mContext;
	// 控制价格范围是否展开
	public boolean isPriceScopeExpand = false;

	public ShaixuanAdapter(Context context, List<Integer> group, ArrayList<ArrayList<ShaixuanItem>> productSelectData) {
		this.group = group;
		this.data = productSelectData;
		TYPE = context.getResources().getString(R.string.product_select_type);
		SELLER = context.getResources().getString(R.string.product_select_seller);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its group, so the same id repeats in every group.
		return childPosition;
	}

	public ArrayList<ArrayList<ShaixuanItem>> getData() {
		return data;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		// Inflation and findViewById run only for a fresh row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.product_select_child, null);
			holder = new ChildViewHolder();
			holder.selectItem = (TextView) convertView.findViewById(R.id.product_select_selectItem);
			holder.selectChecked = (TextView) convertView.findViewById(R.id.product_select_selectChecked);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		bindChildView(holder, groupPosition, childPosition);
		return convertView;
	}

	private void bindChildView(ChildViewHolder holder, int groupPosition, int childPosition) {
		ShaixuanItem item = data.get(groupPosition).get(childPosition);
		
		// A MallBean shows its mname and any other item is read as a CateBean's cname; a null name
		// is shown as an empty string.
		if(item instanceof MallBean){
			holder.selectItem.setText(((MallBean)item).getMname() == null ? "" : ((MallBean)item).getMname());
			}else{
				holder.selectItem.setText(((CateBean)item).getCname() == null ? "" : ((CateBean)item).getCname());
			}
		// The selected flag is a string, and only an exact "true" shows the marker; "TRUE" or null
		// hide it.
		holder.selectChecked.setVisibility("true".equals(item.getSelected()) ? View.VISIBLE : View.GONE);
	}


	@Override
	public int getChildrenCount(int groupPosition) {
		// A null inner list counts as zero children instead of failing on size().
		return data.get(groupPosition) == null ? 0 : data.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.product_select_group, null);
			holder = new GroupViewHolder();
			holder.groupName = (TextView) convertView.findViewById(R.id.product_select_groupName);
			holder.groupImg = (ImageView) convertView.findViewById(R.id.product_select_groupImg);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		this.bindGroupView(holder, groupPosition, isExpanded);
		return convertView;
	}

	private void bindGroupView(GroupViewHolder holder, int groupPosition, boolean isExpanded) {
		// The value in the group list is an Integer and is unboxed here, so it must not be null.
		int groupId = (Integer) this.getGroup(groupPosition);
		holder.groupName.setTextColor(mContext.getResources().getColor(R.color.search_orange));
		switch (groupId) {
		case 0:
			holder.groupName.setText(TYPE);
			break;
		case 1:
			holder.groupName.setText(SELLER);
			break;
		default:
			break;
		}

		// The arrow follows the expansion state the list passes in on every bind.
		if (isExpanded ) {
			holder.groupImg.setImageResource(R.drawable.arrow_up);
		} else {
			holder.groupImg.setImageResource(R.drawable.arrow_down);
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 分组控件
	 */
	private static class GroupViewHolder {
		TextView groupName;
		ImageView groupImg;
	}

	/**
	 * 子目录控件
	 */
	private static class ChildViewHolder {
		TextView selectItem;
		TextView selectChecked;
	}
}
