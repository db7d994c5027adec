/*
 * Shows the logged-in user's shopping cart grouped by shop, with shop-level and select-all
 * checkboxes, totals and a button that either checks out or deletes. Loading runs from onResume
 * through onRefresh to getSaveData, which fills the shared static Data.cartList_cart and then
 * builds the list in initView. Selection state is read back from the on-screen row checkboxes into
 * is_choice and item_is_choice, while Data.idList_cart holds the selected item ids used for
 * pricing and checkout. Row views are found by list position plus one, because child 0 is the list
 * header.
 */
package com.dorviria.zg.activity.mall.myCart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.order.MakeSureOrderDetailsActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.model.CartBean;
import com.dorviria.zg.model.CartMallBean;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.content.GetCartMallContent;
import com.dorviria.zg.net.api.request.GetMallCartListRequest;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;

import java.util.Date;

public class MyCartPageFragment extends BaseFragment implements View.OnClickListener,
		Adapter_ListView_cart.onCheckedChanged, XListView.IXListViewListener {
	
	
	@Res(R.id.listView_cart)
	private MyListView listView_cart;

	@Res(R.id.ll_cart)
	private LinearLayout ll_cart;// 空
	
	@Res(R.id.ll_scroll)
	private LinearLayout ll_scroll;// 有
	
	@Res(R.id.cb_cart_all)
	private CheckBox cb_cart_all;
	
	@Res(R.id.tv_cart_price)
	private TextView tv_cart_price;// 优惠
	
	@Res(R.id.tv_cart_Allprice)
	private TextView tv_cart_Allprice;// 合计：

	@Res(R.id.tv_cart_buy_or_del)
	private TextView tv_cart_buy_Ordel;// 去结算

	@Res(R.id.tv_goShop)
	private TextView tv_goShop;// 去购物
	
	/**
	 * One flag per shop group, at the same index as Data.cartList_cart; set only for groups whose
	 * row view was on screen at the last scan.
	 */
	private boolean []is_choice;
	/**
	 * One flag per item of the group last passed to getItemChoiceData; rebuilt on each call.
	 */
	private boolean []item_is_choice;
	private Adapter_ListView_cart adapter;

	private String str_del = "去结算";// 去结算标识，删除标识
	private static final int TO_LOGIN = 81819;

	@Override
	public void onResume() {
		// Refreshes on every resume, so returning from login or checkout reloads the cart and
		// clears the selection.
		onRefresh();
		super.onResume();
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.fragment_my_cart;
	}
	


	@Override
	protected void init(Bundle savedInstanceState) {
		// When logged out, onResume's onRefresh opens the login screen and the list listeners are
		// not set up.
		if (MyApplication.getLoginState()) {
			getSaveData();
			listView_cart.setXListViewListener(this);
			listView_cart.setPullLoadEnable(false);
			str_del = "去结算";
		}

	}

	private void getSaveData() {
		showLoading();
		// Asynchronous: the callback runs after onRefresh has already reset the selection and
		// totals, so initView redraws from the fresh list.
		addRequest(new GetMallCartListRequest(2), new APIDelegate<GetCartMallContent>() {
			@Override
			public void onResponse(APIResponse<GetCartMallContent> response) {
				hideLoading();
				if (null == response) {
					return;
				}
				if (response.isSuccess() && null != response.getContentObject() && null != response.getContentObject().getCartMallBeans()) {
					CartMallBean[] cartMallBeans = response.getContentObject().getCartMallBeans();
					is_choice = new boolean[cartMallBeans.length];
					// The shared list is cleared before refilling so repeated refreshes do not
					// duplicate groups; groups with no items are dropped.
					Data.cartList_cart.clear();
					Date date = new Date();
					date.getTime();

					for (CartMallBean cartMallBean : cartMallBeans) {
						if (cartMallBean.getChilds().length > 0) {
							Data.cartList_cart.add(cartMallBean);
						}
					}
					initView();

				}
			}
		});
	}

	private void initView() {
		tv_cart_buy_Ordel.setText(str_del);
		
		// 全选
		cb_cart_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Checking select-all ticks each shop checkbox whose row is currently
					// attached; rows scrolled off screen return null from getChildAt and are
					// skipped.
					for (int i = 0; i < Data.cartList_cart.size(); i++) {
						View view = listView_cart.getChildAt(i + 1);
						if (view != null) {							
							CheckBox cb_cart_shop = (CheckBox) view.findViewById(R.id.sb_choice);
							cb_cart_shop.setChecked(true);

						}

					}
				} else {

					// Unchecking clears the shops only if every shop was checked, so when
					// getChoiceData unchecks select-all because one shop was deselected, the other
					// shops keep their state.
					int isChoice_all = 0;

					for (int i = 0; i < Data.cartList_cart.size(); i++) {
						View view = listView_cart.getChildAt(i + 1);
						if (view != null) {
							CheckBox cb_cart_shop = (CheckBox) view.findViewById(R.id.sb_choice);
							if (view != null && cb_cart_shop.isChecked()) {

								isChoice_all++;
							}
						}

					}
					if (isChoice_all == Data.cartList_cart.size()) {
						for (int i = 0; i < Data.cartList_cart.size(); i++) {
							View view = listView_cart.getChildAt(i + 1);
							if (view != null) {
								CheckBox cb_cart_shop = (CheckBox) view.findViewById(R.id.sb_choice);
								cb_cart_shop.setChecked(false);
							}
						}
					}
					
					

				}

			}
		});

		// An empty cart shows the empty-state layout instead of the list, and no adapter is
		// created.
		if (Data.cartList_cart == null || Data.cartList_cart.size() == 0) {
			ll_scroll.setVisibility(View.GONE);
			ll_cart.setVisibility(View.VISIBLE);
		} else {
			
			adapter = new Adapter_ListView_cart(getActivity(), Data.cartList_cart);
			adapter.setOnCheckedChanged(this);		

			// 刷新时间
			long time = System.currentTimeMillis();
			SharedPreferences sp = getActivity().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
			// The refresh moment is stored under "listRefreshTime" in preferences named after this
			// class and shown as the list's last refresh time.
			sp.edit().putLong("listRefreshTime", time).commit();

			listView_cart.setRefreshTime(FormatUtil.time2String(time));
			listView_cart.setAdapter(adapter);

			ll_cart.setVisibility(View.GONE);
			ll_scroll.setVisibility(View.VISIBLE);
		}
		listView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		tv_cart_buy_Ordel.setOnClickListener(this);
		tv_goShop.setOnClickListener(this);
		// With a negative position getChoiceData does nothing, so this call leaves selection state
		// unchanged.
		getChoiceData(-1, false);

	}

	/**
	 * 商户选择
	 */
	public void getChoiceData(int position, boolean isChoice) {
		// Rescans the visible shop checkboxes, recording each in is_choice, then sets select-all
		// only when the count equals the number of groups; for example 3 groups with 2 checked
		// unchecks it.
		if (position >= 0) {
			int num_choice = 0;
			for (int i = 0; i < Data.cartList_cart.size(); i++) {
				View view = listView_cart.getChildAt(i + 1);
				if (view != null) {
					CheckBox cb_cart_shop = (CheckBox) view.findViewById(R.id.sb_choice);
					if (view != null && cb_cart_shop.isChecked()) {
						num_choice++;
						is_choice[i] = true;
					} else {
						is_choice[i] = false;
					}
				}

			}
			if (num_choice == Data.cartList_cart.size()) {
				cb_cart_all.setChecked(true);
			} else {
				cb_cart_all.setChecked(false);
			}
		}
	}

	/**
	 * 条目选择
	 */
	@Override
	public void getItemChoiceData(int groupPosition, int childPosition, boolean isChoice) {
		
		// Counts the checked item rows inside this group's container; the shop checkbox is checked
		// only when every item is, and the getChoiceData loop then re-syncs is_choice and
		// select-all.
		CartBean[] cartBeans = Data.cartList_cart.get(groupPosition).getChilds();
		item_is_choice = new boolean[cartBeans.length];
		if (childPosition >= 0) {
			int num_choice = 0;
			// A group row that is not on screen skips the sync, but totals are still recomputed
			// below.
			View view = listView_cart.getChildAt(groupPosition + 1);// 0是
			// ListView头headview

			if (view != null) {
				for (int i = 0; i < cartBeans.length; i++) {
					LinearLayout container = (LinearLayout) view.findViewById(R.id.adapter_listView_cart_container);
					LinearLayout ll_container = (LinearLayout)container.getChildAt(i);
					if (ll_container != null && ((CheckBox) ll_container.findViewById(R.id.cb_choice)).isChecked()) {
						num_choice++;
						item_is_choice[i] = true;
					}

				}
				CheckBox cb_cart_shop = (CheckBox) view.findViewById(R.id.sb_choice);
				if (num_choice == cartBeans.length) {
					cb_cart_shop.setChecked(true);
					for (int i = 0; i < Data.cartList_cart.size(); i++) {
						getChoiceData(i, true);
					}
				} else {
					cb_cart_shop.setChecked(false);
					for (int i = 0; i < Data.cartList_cart.size(); i++) {
						getChoiceData(i, false);
					}
				}

			}

		}
		getAllPrice();

	}

	/**
	 * 获取商品总价
	 */
	@Override
	public void getAllPrice() {
		// Totals start from zero and add only items whose id is in Data.idList_cart. For quantity
		// "2", price "10.5" and jyh price "12", the total gains 21 and the jyh total 24, so the
		// saving shows 3.00. Each of these strings must parse as a float, or Float.valueOf throws
		// NumberFormatException.
		Data.Allprice_cart = 0;
		Data.jyh_price_cart = 0;
		for (int i = 0; i < Data.cartList_cart.size(); i++) {
			CartBean[] cartBeans = Data.cartList_cart.get(i).getChilds();
			for (int j = 0; j < cartBeans.length; j++) {
				CartBean cartBean = cartBeans[j];
				String id = cartBean.getId();
				float num = Float.valueOf(cartBean.getQuantity());
				float price = Float.valueOf(cartBean.getPrice());
				float jyh_price = Float.valueOf(cartBean.getJyh_price());
				if (Data.idList_cart.contains(cartBean.getId())) {
					Data.Allprice_cart += num * price;
					Data.jyh_price_cart += num * jyh_price;
				}
			}
		}
		tv_cart_Allprice.setText("合计：" + FormatUtil.formatMoneyTwoDecimal(Data.Allprice_cart));// 合计
		tv_cart_price.setText("为您节省：" + FormatUtil.formatMoneyTwoDecimal(Data.jyh_price_cart - Data.Allprice_cart) + "元");
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void deleteNotifyDataSetChanged() {
		// Reloading is delegated to onReload, which this fragment inherits.
		onReload();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cart_buy_or_del:
			boolean[] is_choice_copy = is_choice;
			// The button text selects the mode: "删除" deletes the selected groups, any other text
			// goes to checkout.
			if (tv_cart_buy_Ordel.getText().toString().equals("删除")) {
				if (Data.cartList_cart.size() != 0) {
					// Walks backwards so that removing group i does not shift the indices still to
					// be visited.
					for (int i = is_choice_copy.length - 1; i >= 0; i--) {
						if (is_choice_copy[i]) {
							View view = listView_cart.getChildAt(i + 1);
							if (view != null) {
								CheckBox cart_delete= (CheckBox)view.findViewById(R.id.sb_choice);
								cart_delete.setChecked(false);
								Data.cartList_cart.remove(i);
								is_choice_copy = deleteByIndex(is_choice, i);
							}
						}
					}
				}
				if (Data.cartList_cart.size() == 0) {
					ll_cart.setVisibility(View.VISIBLE);
				}
				
				adapter.notifyDataSetChanged();
				// After deletion the flags are reset to all false, sized to the remaining groups.
				is_choice = new boolean[Data.cartList_cart.size()];
			} else {
				// 去结算
				
				if (Data.idList_cart.size() > 0) {
					Intent intent = new Intent(getActivity(), MakeSureOrderDetailsActivity.class);
					intent.putExtra("flag", 1);
					startActivity(intent);

				} else {
					final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
					sd.setCancelable(true);
					sd.setCanceledOnTouchOutside(true);
					sd.setTitleText("提示");
					sd.setContentText("您尚未选择任何商品！");
					sd.setConfirmText("确定");
					sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sd.dismiss();
						}
					});
					sd.changeAlertType(SweetAlertDialog.ERROR_TYPE);
					sd.show();
				}
			}
			break;
		}
	}

	/**
	 * 功能：删除数组里面对应下标的元素
	 * 
	 * @param array
	 *            剔除前的数组
	 * @param index
	 *            数组需要剔除的下标
	 * @return 返回剔除后的新的数组
	 */
	public static boolean[] deleteByIndex(boolean[] array, int index) {
		// Copies every element except the one at index, shifting later ones down; for [true,
		// false, true] and index 1 the result is [true, true]. The index must lie within the
		// array, and an empty array throws because the new size would be -1.
		boolean[] newArray = new boolean[array.length - 1];
		for (int i = 0; i < newArray.length; i++) {
			if (i < index) {
				newArray[i] = array[i];
			} else {
				newArray[i] = array[i + 1];
			}
		}
		return newArray;
	}

	@Override
	public void onRefresh() {
		// Logged-out users are sent to the login screen instead of loading, but the reset below
		// still runs.
		if (!MyApplication.getLoginState()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("flag", 0);
			intent.putExtra("need_login_action", true);
			startActivity(intent);
		} else {
			getSaveData();
		}

		// 刷新时间
		long time = System.currentTimeMillis();
		SharedPreferences sp = getActivity().getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
		sp.edit().putLong("listRefreshTime", time).commit();
		listView_cart.setRefreshTime(FormatUtil.time2String(time));
		listView_cart.stopRefresh();
		// Clears select-all and the selected ids, so getAllPrice shows zero totals until the user
		// selects again.
		cb_cart_all.setChecked(false);
		Data.idList_cart.clear();
		getAllPrice();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onDestroy() {
		// Empties the shared static cart list so its groups are not kept after this fragment is
		// destroyed.
		Data.cartList_cart.clear();
		super.onDestroy();
	}
}
