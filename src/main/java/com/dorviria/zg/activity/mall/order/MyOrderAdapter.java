/*
 * Backs a list with one row per CartMallBean, each row holding one nested item view per CartBean
 * child. getView fills the row header according to type, rebuilds the child views, and records
 * each child's message box and cart id per position, which getMsgs reads later. Tapping an item's
 * quantity area opens one shared number dialog. Confirming it calls doRequest, which sends the new
 * quantity, updates the bean on a "200" reply, hands the list back to the hosting
 * MakeSureOrderDetailsActivity and redraws. The rows share count, finalPrice, the dialog and the
 * static Data.jyh_price_now.
 */
package com.dorviria.zg.activity.mall.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bradevan.widget.iOSDialog.IOSNumSetTypeOneAlertDialog;
import com.dorviria.zg.R;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.CartBean;
import com.dorviria.zg.model.CartMallBean;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderAdapter extends BaseAdapter {
	/**
	 * A single dialog serves every item; each tap reinstalls its button listeners, so the item
	 * tapped last owns it.
	 */
	private IOSNumSetTypeOneAlertDialog alertDialog;
	private int count;
	private int type;
	/**
	 * Holds the running jyh total of whichever row was bound last, not of the tapped row; the add
	 * and sub buttons move it by one unit price.
	 */
	private double finalPrice;
	private Context mContext;
	private RequestQueue mRequestQueue;
	private ArrayList<ArrayList<EditText>> editTextList; // 每个商品可留言项
	private List<Map<String, String>> msgs;
	/**
	 * Parallel to editTextList: idLists.get(p).get(j) is the cart id for the box
	 * editTextList.get(p).get(j).
	 */
	private List<List<String>> idLists;
	private ArrayList<CartMallBean> arrayList = new ArrayList<CartMallBean>();;

	public MyOrderAdapter(Context context, ArrayList<CartMallBean> arrayList, int type) {
		mContext = context;
		this.arrayList = arrayList;
		this.type = type;
		this.msgs = new ArrayList<Map<String, String>>();
		this.editTextList = new ArrayList<ArrayList<EditText>>();
		this.idLists = new ArrayList<List<String>>();
		mRequestQueue = APIQueue.getInstance().getRequestQueue();
		// Cleared here and again at each bind, so it only ever holds the sum for one row.
		Data.jyh_price_now = 0.0;

		alertDialog = new IOSNumSetTypeOneAlertDialog(mContext);
		alertDialog.builder().setTitle("请输入数量");

	}

	@Override
	public int getCount() {
		// Yields arrayList.size() whenever the list is non-null.
		return arrayList != null && arrayList.size() == 0 ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are addressed by position alone; no item or id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View currentView, ViewGroup parent) {
		final HolderView holderView;

		// Inflates the row layout once and caches its header views in the tag, so recycled rows
		// skip the findViewById calls.
		if (currentView == null) {
			holderView = new HolderView();

			LayoutInflater inflater = LayoutInflater.from(mContext);
			currentView = inflater.inflate(R.layout.adapter_listview_order, parent, false);

			holderView.layout = (LinearLayout) currentView.findViewById(R.id.adapter_listView_order_container);
			holderView.iv_list_pic = (ImageView) currentView.findViewById(R.id.iv_list_pic);
			holderView.tv_list_mallname = (TextView) currentView.findViewById(R.id.tv_list_mallname);
			currentView.setTag(holderView);
		} else {
			holderView = (HolderView) currentView.getTag();
		}

		CartMallBean cartMallBean = arrayList.get(position);
		final CartBean[] cartBeans = cartMallBean.getChilds();

		// Type 1 shows the mall name, type 2 the jyh title, type 3 the mall name with a fallback;
		// any other value leaves whatever text a recycled row last held.
		if (type == 1) {

			holderView.tv_list_mallname.setText(cartMallBean.getMallname());
			PicassoUtils.PicassoLoadImage(mContext, holderView.iv_list_pic, cartMallBean.getMall_img());
			holderView.iv_list_pic.setVisibility(View.VISIBLE);

		} else if (type == 2) {
			holderView.tv_list_mallname.setText(cartMallBean.getJyhtitle());
			PicassoUtils.PicassoLoadImage(mContext, holderView.iv_list_pic, cartMallBean.getMall_img());
			holderView.iv_list_pic.setVisibility(View.VISIBLE);

		} else if (type == 3) {

			if (FormatUtil.isEmpty(cartMallBean.getMallname())) {
				holderView.tv_list_mallname.setText("29.90包邮");
			} else {
				holderView.tv_list_mallname.setText(cartMallBean.getMallname());

			}

			// Type 3 hides the picture when there is no image URL instead of loading an empty one.
			if (FormatUtil.isEmpty(cartMallBean.getMall_img())) {
				holderView.iv_list_pic.setVisibility(View.GONE);
			} else {
				PicassoUtils.PicassoLoadImage(mContext, holderView.iv_list_pic, cartMallBean.getMall_img());
				holderView.iv_list_pic.setVisibility(View.VISIBLE);

			}

		}

		// A recycled row still holds the previous row's item views, so they are cleared before
		// rebuilding.
		holderView.layout.removeAllViews();

		// Reset per row, so after the loop it is this row's sum; for children at 5.00×2 and 3.50×1
		// it ends at 13.5.
		Data.jyh_price_now = 0.0;
		final ArrayList<EditText> list = new ArrayList<EditText>(); // 留言editText
		final List<String> idList = new ArrayList<String>();
		// One entry per row: a rebind replaces the row's boxes and ids, which the loop below fills.
		if (position < editTextList.size()) {
			editTextList.set(position, list);
			idLists.set(position, idList);
		} else {
			// Inserting at index position works only when position equals the current size, that
			// is, when rows are first bound in order from 0.
			editTextList.add(position, list);
			idLists.add(position, idList);
		}

		for (int i = 0; i < cartBeans.length; i++) {
			ItemHolderView mHolder = new ItemHolderView();
			View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_listview_order_item, null);

			mHolder.iv_adapter_list_pic = (ImageView) view.findViewById(R.id.iv_adapter_list_pic);
			mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mHolder.tv_num = (TextView) view.findViewById(R.id.tv_num);
			mHolder.tv_type_color = (TextView) view.findViewById(R.id.tv_type_color);
			mHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			mHolder.et_ps = (EditText) view.findViewById(R.id.et_ps);
			mHolder.tv_freight = (TextView) view.findViewById(R.id.tv_freight);
			mHolder.layout_num = (LinearLayout) view.findViewById(R.id.layout_num);

			final CartBean cartBean = cartBeans[i];
			mHolder.tv_name.setText(cartBean.getTitle());
			// The quantity must parse as an int; a blank or non-numeric value throws
			// NumberFormatException.
			final int num = Integer.parseInt(cartBean.getQuantity());

			// A blank freight shows as 0.00.
			String freight = FormatUtil.isEmpty(cartBean.getFreight()) ? "0.00" : cartBean.getFreight();
			freight = FormatUtil.formatMoneyTwoDecimal(freight);

			// A blank jyh price counts as 0, so that item adds nothing to the row total.
			Data.jyh_price_now += Double.parseDouble(FormatUtil.isEmpty(cartBean.getJyh_price()) ? "0.00" : cartBean
					.getJyh_price()) * Integer.parseInt(cartBean.getQuantity());

			// A blank cap becomes 0, which makes the type-2 add check below refuse any increase.
			final double mostprice = Double.parseDouble(FormatUtil.isEmpty(cartBean.getMostprice()) ? "0.00" : cartBean
					.getMostprice()); // 最多购买价格

			mHolder.tv_num.setText(num + "");
			mHolder.tv_type_color.setText(cartBean.getMall_id()); // 渠道方式
			mHolder.tv_price.setText(FormatUtil.formatMoneyTwoDecimal(cartBean.getPrice()));

			PicassoUtils.PicassoLoadImage(mContext, mHolder.iv_adapter_list_pic, cartBean.getImg_url());

			mHolder.tv_freight.setText(freight);

			final int finalI = i;
			// Overwritten on every child, so after the loop it equals the whole row's total.
			finalPrice = Data.jyh_price_now;

			final ItemHolderView finalMHolder = mHolder;
			mHolder.layout_num.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Closes any keyboard opened by a message box so it does not cover the dialog.
					inputMethodManager.hideSoftInputFromWindow(finalMHolder.et_ps.getWindowToken(), 0);
					// The dialog starts at the item's quantity as bound, not at any value picked
					// in an unconfirmed earlier dialog.
					count = num;

					final double jyh_price = Double.parseDouble(FormatUtil.isEmpty(cartBean.getJyh_price()) ? "0.00"
							: cartBean.getJyh_price());
					alertDialog.setValue(count);

					alertDialog.setAddButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							count = alertDialog.getValue();

							if (type == 2) {
								// With finalPrice 90, jyh_price 15 and mostprice 100, the sum 105
								// exceeds the cap, so the toast shows and adding is disabled.
								if (finalPrice + jyh_price <= mostprice) {
									finalPrice += (jyh_price);
								} else {
									ToastUtils.show(mContext, "您最多可以买" + count + "件该商品。");
									alertDialog.setCanAdd(false);
								}
							}

							if (type == 1) {

							} else if (type == 2) {

							} else if (type == 3) {

							}

						}
					}).setSubButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							count = alertDialog.getValue();
							// Decrement is allowed only from 2 upward; at a value of 1 the sub
							// button is disabled, keeping the quantity at least 1.
							if (count - 1 >= 1) {
								finalPrice -= jyh_price;
							} else {
								alertDialog.setCanSub(false);
							}

						}
					}).setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							count = alertDialog.getValue();
							// Sends "eq" with the chosen value as the item's new absolute
							// quantity.
							doRequest(position, finalI, cartBean, "eq", "" + count);

						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					}).show();
				}
			});

			// i rises from 0, so these adds append in child order, keeping the boxes aligned with
			// the ids.
			list.add(i, mHolder.et_ps);

			idList.add(i, cartBean.getId());

			holderView.layout.addView(view);
		}

		return currentView;
	}

	/**
	 * @return 留言
	 */

	public List<Map<String, String>> getMsgs() {

		// Collects each trimmed, non-empty message as a map of "msg" and "cartid". Blank boxes are
		// skipped, and the messages of an earlier call are dropped first.
		msgs.clear();
		// Walks every recorded row, including rows that are not on screen, as long as their
		// EditTexts are kept.
		for (int i = 0; i < editTextList.size(); i++) {

			List<EditText> list = editTextList.get(i);
			List<String> idList = idLists.get(i);
			for (int j = 0; j < list.size(); j++) {

				EditText editText = list.get(j);
				if (!editText.getText().toString().trim().equals("")) {
					String msg = editText.getText().toString().trim();

					Map<String, String> map = new HashMap<String, String>();
					map.put("msg", msg);
					// The same index j picks the cart id recorded for this box.
					map.put("cartid", idList.get(j));
					msgs.add(map);
				}

			}
		}

		return msgs;
	}

	/**
	 * Header views of one row, cached on the row view's tag.
	 */
	public class HolderView {
		private LinearLayout layout;
		private ImageView iv_list_pic;
		private TextView tv_list_mallname;

	}

	/**
	 * Views of one child item, looked up afresh at every bind rather than reused.
	 */
	public class ItemHolderView {
		private ImageView iv_adapter_list_pic; // 图片
		private TextView tv_name; // 名字
		private TextView tv_num; // 数量
		private TextView tv_type_color; // 通道
		private TextView tv_price; // 价格
		private TextView tv_full_price; // 满价格
		private TextView tv_freight; // 运费
		private EditText et_ps;
		private LinearLayout layout_num;

	}

	/***
	 * 修改数量
	 */
	public void doRequest(final int position, final int i, final CartBean cartBean, final String type,
			final String quantity) {

		// The type parameter here is the change mode ("eq"), not the adapter's field of the same
		// name.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", MyApplication.getTokenString());
		params.put("id", cartBean.getProduct_id());
		params.put("type", type);
		params.put("quantity", quantity);

		// Builds a GET URL whose query string carries the token, product id, mode and quantity.
		String url = "https://open.mall.example/oauth/cart_change_quantity" + FormatUtil.createParameterUrl(params);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// A null body skips the update, but the dialog is still dismissed below.
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (JSONHelper.optString(jsonObject, "errorcode").equals("200")) {
							// Finds the bean by the row and child index captured at tap time, so
							// the list must not have been reordered since then.
							CartMallBean cartMallBean = arrayList.get(position);
							CartBean[] cartBeans = cartMallBean.getChilds();
							CartBean changedCartBean = cartBeans[i];
							changedCartBean.setQuantity(quantity);
							((MakeSureOrderDetailsActivity) mContext).setBeanList(arrayList);
							// The redraw rebuilds every row and recomputes Data.jyh_price_now from
							// the updated quantities.
							MyOrderAdapter.this.notifyDataSetChanged();
						} else {
							// Shows the server's errormsg and leaves the bean as it was.
							String error = JSONHelper.optString(jsonObject, "errormsg");
							ToastUtils.show(mContext, error);
						}
					} catch (JSONException e) {
						// A body that is not valid JSON is reported as the exception text.
						ToastUtils.show(mContext, e.toString());
						e.printStackTrace();
					}
				}
				alertDialog.dismiss();
			}
		}, null);

		// The error listener is null, so a network failure triggers no callback and leaves the
		// dialog open.
		mRequestQueue.add(request);

	}

}
