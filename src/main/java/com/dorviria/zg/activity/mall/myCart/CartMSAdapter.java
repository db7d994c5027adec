/*
 * Builds a shopping-cart list where each row is one mall group: a header with a select-all
 * checkbox, logo and name, plus one nested item view per CartBean, rebuilt each time the row is
 * bound. Item checkboxes add or remove ids in the shared Data.idList_cart and report to the
 * registered onCheckedChanged listener. The minus, plus and debounced quantity controls call
 * doRequest, and the delete button calls delRequest. Both send Volley GET requests whose success
 * handlers update the model, call notifyDataSetChanged, clear Data.idList_cart and notify the
 * listener. setOnCheckedChanged must be called before any checkbox fires, because listener is used
 * without a null check.
 */
package com.dorviria.zg.activity.mall.myCart;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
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
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车适配器
 */
public class CartMSAdapter extends BaseAdapter {
	/**
	 * Starts empty; the two-argument constructor replaces it with the caller's list reference, so
	 * changes the caller makes to that list show on the next notifyDataSetChanged.
	 */
	private ArrayList<CartMallBean> arrayList = new ArrayList<CartMallBean>();
	private RequestQueue mRequestQueue;
	private onCheckedChanged listener;

	private Context context;
	/**
	 * Time of the most recent edit in any quantity field of any row; the delayed check in
	 * afterTextChanged compares against it.
	 */
	private long text_start_time = 0;

	public CartMSAdapter(Context context) {
		this.context = context;
		mRequestQueue = APIQueue.getInstance().getRequestQueue();
		// A new adapter starts with no selected ids; checkboxes set during getView refill the
		// list.
		Data.idList_cart.clear();
	}

	/**
	 * Returns no item and id 0, so callers must index arrayList by position themselves.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		if (arrayList != null && arrayList.size() == 0) {
			return 0;
		} else {
			return arrayList.size();
		}
	}

	public CartMSAdapter(Context context, ArrayList<CartMallBean> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		mRequestQueue = APIQueue.getInstance().getRequestQueue();
		Data.idList_cart.clear();
	}

	/**
	 * Caches the header views of a recycled row; cartMallBean records which group the row last
	 * showed.
	 */
	public class HolderView {
		private LinearLayout layout;
		private CheckBox sb_choice;
		private TextView tv_list_mallname;
		private ImageView iv_list_pic;
		private CartMallBean cartMallBean;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView mHolderView = null;
		LayoutInflater inflater;
		if (null == convertView) {
			mHolderView = new HolderView();
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.adapter_listview_cart,
					parent, false);
			mHolderView.layout = (LinearLayout) convertView
					.findViewById(R.id.adapter_listView_cart_container);
			mHolderView.sb_choice = (CheckBox) convertView
					.findViewById(R.id.sb_choice);
			mHolderView.iv_list_pic = (ImageView) convertView
					.findViewById(R.id.iv_list_pic);
			mHolderView.tv_list_mallname = (TextView) convertView
					.findViewById(R.id.tv_list_mallname);
			convertView.setTag(mHolderView);
		} else {
			mHolderView = (HolderView) convertView.getTag();
		}
		final CartMallBean cartMallBean = arrayList.get(position);
		final CartBean[] cartBeans = cartMallBean.getChilds();
		// A recycled row that now shows another group starts with its header box unchecked; the old
		// group's listener is dropped first so that it does not touch the old items.
		if (mHolderView.cartMallBean != cartMallBean) {
			mHolderView.sb_choice.setOnCheckedChangeListener(null);
			mHolderView.sb_choice.setChecked(false);
			mHolderView.cartMallBean = cartMallBean;
		}
		// A group without a logo hides the header image, but an item of type "3" in the loop below
		// re-shows it with a fixed drawable.
		if (FormatUtil.isEmpty(cartMallBean.getMall_img())) {
			mHolderView.iv_list_pic.setVisibility(View.GONE);
		} else {
			mHolderView.iv_list_pic.setVisibility(View.VISIBLE);
			PicassoUtils.PicassoLoadImage(context, mHolderView.iv_list_pic, cartMallBean.getMall_img(), true);
		}
		mHolderView.tv_list_mallname.setText(cartMallBean.getMallname());
		// Child views are thrown away and re-inflated on every bind, so the child at index i of
		// layout always matches cartBeans[i]; the header listener relies on that to find each
		// item's checkbox.
		mHolderView.layout.removeAllViews();
		for (int i = 0; i < cartBeans.length; i++) {
			ItemHolderView mHolder = new ItemHolderView();
			final View view = LayoutInflater.from(context).inflate(
					R.layout.adapter_listview_cart_item, mHolderView.layout,
					false);
			mHolder.iv_adapter_list_pic = (ImageView) view
					.findViewById(R.id.iv_adapter_list_pic);
			mHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			mHolder.tv_num = (EditText) view.findViewById(R.id.tv_num);
			mHolder.tv_type_color = (TextView) view
					.findViewById(R.id.tv_type_color);
			mHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			mHolder.cb_choice = (CheckBox) view.findViewById(R.id.cb_choice);
			mHolder.tv_sub = (TextView) view.findViewById(R.id.tv_sub);// 减
			mHolder.tv_add = (TextView) view.findViewById(R.id.tv_add);// 加
			mHolder.tv_delete = (ImageView) view.findViewById(R.id.tv_delete);// 删除
			final int finalI = i;
			final CartBean cartBean = cartBeans[i];
			mHolder.tv_name.setText(cartBean.getTitle());
			// The quantity is parsed once at bind time, and the minus, plus and delete handlers
			// use this snapshot. Example: with quantity "3", minus sends "2" and plus sends "4"; a
			// new value only shows after a successful response rebinds the row.
			final int num = Integer.parseInt(cartBean.getQuantity());
			final String price = cartBean.getPrice();
			mHolder.tv_num.setText(num + "");
			// The second text line shows the item's mall id.
			mHolder.tv_type_color.setText(cartBean.getMall_id());
			mHolder.tv_price.setText("￥" + price);
			if (FormatUtil.isEmpty(cartMallBean.getMall_img())) {
				if (cartBean.getType().equals("3")) {
					mHolderView.iv_list_pic.setImageResource(R.drawable.cart_repai_mall_img);
					mHolderView.iv_list_pic.setVisibility(View.VISIBLE);
				}

			}
			PicassoUtils.PicassoLoadImage(context, mHolder.iv_adapter_list_pic, cartBean.getImg_url(), true);
			final ItemHolderView finalMHolder = mHolder;
			// A tap anywhere on the item row toggles its checkbox, which runs the selection
			// listener below.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (finalMHolder.cb_choice.isChecked()) {
						finalMHolder.cb_choice.setChecked(false);
					} else {
						finalMHolder.cb_choice.setChecked(true);
					}
				}
			});
			// 选择商品框
			mHolder.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean choice) {

					if (choice) {
						Data.idList_cart.add(cartBean.getId());
					} else {
						Data.idList_cart.remove(cartBean.getId());
					}
					// Reports group position, item index and new state so the listener can update
					// totals.
					listener.getItemChoiceData(position, finalI, choice);
				}
			});
			// 减少商品数量
			mHolder.tv_sub.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Minus stops at 1, so it never sends 0; items are removed only through the
					// delete button.
					if (num > 1) {
						doRequest(position, finalI, cartBean, "eq", (num - 1) + "");
					}
				}
			});
			// Kept in a final local so the delayed runnable reads the field's text as it is when
			// the delay ends, not when the edit happened.
			final EditText editText = mHolder.tv_num;
			mHolder.tv_num.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				// Debounce shared by every quantity field, since text_start_time is an adapter
				// field. Each edit records its time, and 2000 ms later the field's quantity is sent
				// unless another edit came in between. Example: edits at 0, 1500 and 3600 ms send
				// one request at 3500 and one at 5600.
				@Override
				public void afterTextChanged(Editable s) {
					final long text_end_time = new Date().getTime();
					text_start_time = text_end_time;
					editText.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (text_start_time == text_end_time) {
								String num = editText.getText().toString().trim();
								// An empty field counts as 0, and the n >= 1 check then skips it,
								// so clearing the field sends no request.
								if (FormatUtil.isEmpty(num)) {
									num = "0";
								}
								int n = Integer.parseInt(num);
								if (n >= 1) {
									doRequest(position, finalI, cartBean, "eq", (n + ""));
								}
							}
						}
					}, 2000);
				}
			});
			// 增加商品数量
			mHolder.tv_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Plus sends the bind-time quantity plus one.
					if (num >= 0) {
						doRequest(position, finalI, cartBean, "eq", (num + 1) + "");
					}
				}
			});
			// 删除商品
			mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (num > 0) {
						delRequest(position, finalI, cartBean);
					}
				}
			});

			// Each new item box takes the header's state. setChecked runs the item listener
			// attached above whenever the state changes, so while the header is checked, every
			// bind re-adds each id and reports it to the listener.
			if (mHolderView.sb_choice.isChecked()) {
				mHolder.cb_choice.setChecked(true);
			} else {
				mHolder.cb_choice.setChecked(false);
			}
			mHolderView.layout.addView(view);

		}

		final View finalView = convertView;
		final CheckBox cb = mHolderView.sb_choice;
		// A group with no items stays in the list but its row is hidden.
		if (cartBeans.length == 0) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		// 是否选中全部
		mHolderView.sb_choice
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean choice) {
						// Checking the header checks every item. Unchecking it clears the items
						// only when all of them are checked; otherwise they stay as they are.
						// Example: with three items all checked, all three are cleared; with two
						// of three checked, nothing changes.
						LinearLayout rl_item_cart = (LinearLayout) finalView.findViewById(R.id.adapter_listView_cart_container);
						if (cb.isChecked()) {// 全选
							for (int i = 0; i < cartBeans.length; i++) {
								LinearLayout l = (LinearLayout) rl_item_cart
										.getChildAt(i);
								if (l != null) {
									((CheckBox) l.findViewById(R.id.cb_choice)).setChecked(choice);
								}
							}
						} else {// 不全选
							int checkCount = 0;
							for (int i = 0; i < cartBeans.length; i++) {
								LinearLayout l = (LinearLayout) rl_item_cart
										.getChildAt(i);
								CheckBox checkBox = (CheckBox) l
										.findViewById(R.id.cb_choice);
								if (checkBox.isChecked() == true) {
									checkCount++;
								}
							}
							if (checkCount == cartBeans.length) {
								for (int i = 0; i < cartBeans.length; i++) {
									LinearLayout l = (LinearLayout) rl_item_cart
											.getChildAt(i);
									CheckBox checkBox = (CheckBox) l
											.findViewById(R.id.cb_choice);
									checkBox.setChecked(choice);
								}
							}
						}
						// The total is recalculated after every header change, whichever branch
						// ran.
						listener.getAllPrice();
					}
				});
		return convertView;
	}

	public class ItemHolderView {
		private ImageView iv_adapter_list_pic;
		private TextView tv_name;
		private EditText tv_num;
		private TextView tv_type_color;
		private TextView tv_price;
		private TextView tv_sub;
		private TextView tv_add;
		private ImageView tv_delete;
		private CheckBox cb_choice;

	}

	/**
	 * Callback for the screen that hosts the list: item selection changes, a request to recompute
	 * the total, and notice that a whole group was removed.
	 */
	public interface onCheckedChanged {
		void getItemChoiceData(int groupPosition, int childPosition,
							   boolean choice);

		void getAllPrice();

		void deleteNotifyDataSetChanged();
	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}

	/**
	 * Sends the new quantity for the item's product id with the login token. On errorcode "200" it
	 * stores the quantity in the bean at the same group and item index, rebinds, drops every
	 * selection and reports that item as deselected. Any other code shows errormsg, and a JSON
	 * parse failure shows the exception text. The error listener is null, so network failures get
	 * no handling here.
	 */
	public void doRequest(final int position, final int i, final CartBean cartBean, String type, final String quantity) {
		HashMap<String, String> params = new HashMap<>();
		params.put("token", MyApplication.getTokenString());
		params.put("id", cartBean.getProduct_id());
		params.put("type", type);
		params.put("quantity", quantity);

		String url = "https://open.api.example/oauth/cart_change_quantity" + FormatUtil.createParameterUrl(params);

		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				// A null body is ignored without any message.
				if (s == null) {
					return;
				}

				try {
					JSONObject jsonObject = new JSONObject(s);
					String errorcode = JSONHelper.optString(jsonObject, "errorcode");

					if (errorcode.equals("200")) {
						CartMallBean cartMallBean = arrayList.get(position);
						CartBean[] cartBeans = cartMallBean.getChilds();
						CartBean cartBean = cartBeans[i];
						cartBean.setQuantity(quantity);

						notifyDataSetChanged();
						Data.idList_cart.clear();
						listener.getItemChoiceData(position, i, false);

					} else {
						String errormsg = JSONHelper.optString(jsonObject, "errormsg");
						ToastUtils.show(context, errormsg);
					}
				} catch (JSONException e) {
					ToastUtils.show(context, e.toString());
					e.printStackTrace();
				}
			}
		}, null);

		mRequestQueue.add(request);
	}

	/**
	 * Deletes the item by product id. On success the bean is removed from the group at position in
	 * Data.cartList_cart. If that empties the group, the group is removed and
	 * deleteNotifyDataSetChanged is called; otherwise the item is reported as deselected.
	 */
	public void delRequest(final int position, final int i, final CartBean cartBean) {

		HashMap<String, String> params = new HashMap<>();
		params.put("token", MyApplication.getTokenString());
		params.put("id", cartBean.getProduct_id());

		String url = "https://open.api.example/oauth/cart_del" + FormatUtil.createParameterUrl(params);

		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					if (s == null) {
						return;
					}

					JSONObject jsonObject = new JSONObject(s);
					String errorcode = JSONHelper.optString(jsonObject, "errorcode");

					if (errorcode.equals("200")) {
						Data.cartList_cart.get(position).removeChild(cartBean);

						// A group left with no items would only be hidden by getView, so it is
						// removed from the list here.
						if (Data.cartList_cart.get(position).getChilds().length == 0) {
							Data.cartList_cart.remove(position);
							notifyDataSetChanged();
							Data.idList_cart.clear();
							listener.deleteNotifyDataSetChanged();
						} else {
							notifyDataSetChanged();
							Data.idList_cart.clear();
							listener.getItemChoiceData(position, i, false);
						}

					} else {
						String errormsg = JSONHelper.optString(jsonObject, "errormsg");
						ToastUtils.show(context, errormsg);
					}
				} catch (JSONException e) {
					ToastUtils.show(context, e.toString());
					e.printStackTrace();
				}
			}
		}, null);

		mRequestQueue.add(request);
	}

}
