/*
 * Generic list adapter that inflates one row layout per item and passes each row to a
 * caller-supplied ViewBinder. It also keeps a page count derived from the list size and page size,
 * plus a total size set by the caller. When the last row is drawn, it fires an optional listener
 * saying whether more items remain. The page count is recomputed only by setPageSize and
 * appendAll, and reset sets it to PAGE_INDEX.
 */
package com.dorviria.zg.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter 
 * @param <I> 适配数据
 */
public class CommonAdapter<I> extends BaseAdapter {
	
	
	private Context context;
	private LayoutInflater inflater;
	private List<I> data;
	
	/**
	 * 用于将数据填充到每个ITEM对象中
	 */
	private ViewBinder<I> viewBinder;

	private int itemLayoutId;

	/**
	 * 分页属性
	 */
	public static final int PAGE_SIZE = 10;
	
	public static final int PAGE_INDEX = 1;
	
	private int pageSize = PAGE_SIZE;

	private int pageIndex;

	private int totalSize;

	
	/***
	 * 滚动到最后监听器
	 */
	private OnShowLastListener onShowLastListener;

	/*
	 * 构造方法
	 */
	public CommonAdapter(Context context, List<I> data,
			ViewBinder<I> viewBinder, int itemLayoutId) {
		if (viewBinder == null) {
			throw new NullPointerException();
		}
		// A null list becomes an empty one so later size and addAll calls work; otherwise the
		// caller's own list object is kept, so its later changes show in the adapter.
		if (data == null) {
			data = new ArrayList<I>();
		}
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.viewBinder = viewBinder;
		this.itemLayoutId = itemLayoutId;
	}
	
	/**
	 * 设置分页大小
	 * 
	 * @param pageSize
	 *            分页大小
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
		// Ceiling division: 23 items with pageSize 10 gives 2 + 1 = 3 pages. A pageSize of 0
		// throws ArithmeticException here.
		pageIndex = data.size() / pageSize
				+ (data.size() % pageSize == 0 ? 0 : 1);
	}

	/**
	 * 获取分页大小
	 * 
	 * @return 返回分页大小
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * 获取有多少页
	 * 
	 * @return 页数
	 */
	public int getPageIndex() {
		return pageIndex;
	}
	
	/**
	 * 获取数据总数量大小(可能和现有数据量大小不一样,目的是用户自定的大小)
	 * 
	 * @return
	 */
	public int getTotalSize() {
		return totalSize;
	}
	
	/**
	 * 删除某项数据对象
	 * 
	 * @param position
	 *            ---position of data
	 * @return remove result
	 */
	public boolean removeItem(int position) {
		// The bounds check makes an out-of-range position return false instead of throwing from
		// List.remove.
		if (position >= 0 && position < data.size()
				&& data.remove(position) != null) {// check
			return true;
		}
		return false;
	}
	
	/**
	 * 用户对数据大小进行限定
	 * 
	 * @param totalSize
	 */
	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}
	
	/**
	 * 追加数据
	 * 
	 * @param data
	 */
	public void appendAll(List<I> data) {
		if (data == null || data.size() == 0) {
			return;
		}
		this.data.addAll(data);
		pageIndex = this.data.size() / pageSize
				+ (this.data.size() % pageSize == 0 ? 0 : 1);
	}
	
	/**
	 * 设置滚动到最后监听器 提供此方法可提高灵活度和适用度
	 * 
	 * @param onShowLastListener
	 */
	public void setOnShowLastListener(OnShowLastListener onShowLastListener) {
		this.onShowLastListener = onShowLastListener;
	}

	/**
	 * 滚动到最后监听
	 */
	public static interface OnShowLastListener {
		// 支持滚动到最后
		void onShowLast(CommonAdapter<?> adapter, boolean hasMore);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public I getItem(int position) {
		// Past the end this returns null, but a negative position still reaches List.get and
		// throws.
		return position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(itemLayoutId, parent, false);// 缓存加载过的布局
		}
		if (viewBinder != null) {
			viewBinder.bindView(context, convertView, data.get(position),
					position);// 绑定
		}
		// position > 0 means a one-item list never fires the listener. hasMore compares against
		// totalSize: with a total of 30 and 20 loaded it is true, and it stays false while
		// totalSize keeps its default 0.
		if (onShowLastListener != null && position > 0
				&& position == data.size() - 1) {
			onShowLastListener
					.onShowLast(this, (totalSize > data.size() ? true : false));
		}
		return convertView;
	}
	
	/**
	 * 清空数据
	 */
	public void reset() {
		data.clear();
		// The list is empty here, yet the page count is set to 1, not 0.
		pageIndex = CommonAdapter.PAGE_INDEX;
	}
	
	/**
	 * ViewBinder
	 */
	public interface ViewBinder<I> {

		void bindView(Context context, View view, I item, int position);

	}
}
