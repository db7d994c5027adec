/*
 * Lists the user's group purchases page by page. loadData requests the page number held in the
 * page field, and each accepted response is added to data, which builds up across pages and is
 * passed whole to appendData. onRefresh clears the list and goes back to page 1, onLoadMore moves
 * to the next page, and both set canLoad again. bindView attaches an ItemViewHolder to each row,
 * which shows prices, times and a status label; its buttons open the order detail, or store the id
 * in Data.GROUP_PURCHASE_id and open the group detail screen.
 */
package com.dorviria.zg.activity.userCenter.groupPurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseListFragmentActivity;
import com.dorviria.zg.activity.mall.order.OrderDetailActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.AutomaticViewHolder;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.model.GroupPurchaseBean;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.content.GetGroupPurchasesContent;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupPurchaseListActivity extends BaseListFragmentActivity<GroupPurchaseBean> {

	private XListView listView_group_purchase;

	private LinearLayout top_bar_back;

	/**
	 * A 1-based page number sent to the server; only onRefresh and onLoadMore change it.
	 */
	private int page = 1;

	/**
	 * Set true before each refresh or load-more and false once a response's list has been added,
	 * so later responses before the next reset are not added again.
	 */
	private boolean canLoad = true;
	/**
	 * Holds all rows received so far; appendData always gets this whole list, not just the latest
	 * page.
	 */
	private List<GroupPurchaseBean> data;

	public GroupPurchaseListActivity() {
		super(R.layout.activity_group_purchase_list_item);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_group_purchase_list;
	}

	@Override
	protected void initListView(ListView listView) {
		super.initListView(listView);

		MyApplication.instance.addActivity(this);
		top_bar_back = (LinearLayout) findViewById(R.id.top_bar_back);
		top_bar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GroupPurchaseListActivity.this.finish();

			}
		});

		data = new ArrayList<GroupPurchaseBean>();
	}

	private void initView() {

	}

	@Override
	public void onRefresh() {
		// Reset before calling super, so the base class acts on a cleared list and page 1.
		data.clear();
		page = 1;
		canLoad = true;
		super.onRefresh();
	}

	@Override
	public void onLoadMore() {
		page++;
		canLoad = true;
		super.onLoadMore();
	}

	@Override
	protected void loadData(int start, int end, long timestamp) {
		// Paging is driven by the page field; of the start and end indexes, only end + 1 reaches
		// setPageOptions, for example end 19 gives 20.
		APICollectionRequest<GetGroupPurchasesContent> request = new GetGroupPurchaseListRequest(page);
		request.setPageOptions(0, 0, end + 1);
		request.setAlwaysInformCache(getCount() == 0);
		addRequest(request, new APIDelegate<GetGroupPurchasesContent>() {

			@Override
			public void onResponse(APIResponse<GetGroupPurchasesContent> response) {
				
				 // Each check guards the next chained getter; if any fails, appendData gets a
				 // count of 0 and null data.
				 if(response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getGroupPurchaseBeans() != null) {
					 int totalCount = response.getContentObject().getTotalRecords();
					 List<GroupPurchaseBean> list = response.getContentObject().getGroupPurchaseBeans();
					 // only the first response after a refresh or load-more is appended
					 if(canLoad){
						 data.addAll(list);
						 canLoad = false;
					 }
					 // Called even when canLoad was already false, again with the full accumulated
					 // list.
					 appendData(totalCount, data, timestamp);
				 } else {
						appendData(0, null, timestamp);
				}
			}
		});
	
	}

	class GetGroupPurchaseListRequest extends APICollectionRequest<GetGroupPurchasesContent> {
		private static final String API = "https://open.shop.example/oauth/my_group";

		public GetGroupPurchaseListRequest(int page) {
			super(API, GetGroupPurchasesContent.class);
			addParameter("token", MyApplication.getTokenString());
			addParameter("page", page);
			// Method GET puts the token and page into the URL query string.
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}

	@Override
	public void bindView(Context context, View itemView, GroupPurchaseBean itemData, int position) {
		// The holder is cached in the row's tag, so its views are looked up only the first time a
		// row is bound.
		ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
		if (itemViewHolder == null) {
			itemViewHolder = new ItemViewHolder(itemView);
			itemView.setTag(itemViewHolder);
		}
		
		itemViewHolder.bindData(itemData);
	}

	private class ItemViewHolder extends AutomaticViewHolder implements View.OnClickListener {
		private TextView name;
		private TextView price;
		private TextView saleprice;
		private TextView time;
		private TextView endtime;
		private TextView proceeding;
		private Button button1;
		private Button button2;
		private GroupPurchaseBean item;

		public ItemViewHolder(View root) {
			super(root);
			name = (TextView) root.findViewById(R.id.name);
			price = (TextView) root.findViewById(R.id.price);
			saleprice = (TextView) root.findViewById(R.id.saleprice);
			time = (TextView) root.findViewById(R.id.time);
			endtime = (TextView) root.findViewById(R.id.endtime);
			proceeding = (TextView) root.findViewById(R.id.proceeding);
			button1 = (Button) root.findViewById(R.id.button1);
			button2 = (Button) root.findViewById(R.id.button2);
			root.setOnClickListener(this);
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
		}

		void bindData(GroupPurchaseBean item) {
			if (item == null) {
				return;
			}
			this.item = item;
			name.setText(item.getName());
			price.setText(item.getPrice());
			saleprice.setText(item.getSaleprice());
			time.setText(FormatUtil.formatLongDateToString_1000(Long.parseLong(item.getTime())));
			endtime.setText(FormatUtil.formatLongDateToString_1000(Long.parseLong(item.getEndtime())));
			
			Date date = new Date();
			long now = date.getTime();
			
			// Uses the same order as the detail screen's counter; for example with endtime "1060"
			// and now = 1,100,000 ms, end is 1,060,000, which is past, so a proceeding of "0"
			// shows failed.
			long end = Long.parseLong(item.getEndtime()) * 1000;
			if(item.getStatus().equals("1")){
				if(item.getProceeding().equals("0")){
					if(end-now>=0){
						proceeding.setText("进行中");
					}else{
						proceeding.setText("拼团失败");
					}
					
				}else{
					proceeding.setText("拼团完成");
				}
			}else{
				proceeding.setText("订单取消");
			}
		}

		public Bitmap getBitmapFromResources(Activity act, int resId) {
			Resources res = act.getResources();
			return BitmapFactory.decodeResource(res, resId);
		}

		@Override
		public void onClick(View v) {
			if (v == root) {
			}
			if(v == button1){
				Intent intent = new Intent(GroupPurchaseListActivity.this,OrderDetailActivity.class);
				// The order screen gets its id as an intent extra, while the group screen below
				// reads its id from a static field.
				intent.putExtra("order_id", item.getOrderid());
				startActivity(intent);
			}
			if(v == button2){
				Intent intent = new Intent(GroupPurchaseListActivity.this,GroupPurchaseActivity.class);
				// Must be set before startActivity, because GroupPurchaseActivity reads this field
				// when it loads its data.
				Data.GROUP_PURCHASE_id = item.getId();
				startActivity(intent);
			}
		}
	}

}
