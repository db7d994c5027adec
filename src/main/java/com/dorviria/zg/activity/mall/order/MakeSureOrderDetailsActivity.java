/*
 * Shows an order confirmation screen. It loads the items and shipping addresses from a confirm
 * endpoint, either by the cart ids in Data.idList_cart (flag 1) or by one product id (flag 0). It
 * fills the address spinner and the item list, then totals prices and postage into the static Data
 * fields shown in the footer. Picking an address swaps in its postage and re-totals. The buy
 * button submits through one of three request chains chosen by type, and on success opens the
 * cashier screen and finishes. The cartid built from each response drives the reload in onResume,
 * and each nested request class builds a GET URL from the token and its parameters.
 */
package com.dorviria.zg.activity.mall.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bradevan.widget.iOSDialog.IOSAlertDialog;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.payment.PayCashierDeskActivity;
import com.dorviria.zg.activity.userCenter.EditProfileActivity;
import com.dorviria.zg.address.MemberAddressActivity;
import com.dorviria.zg.address.MemberAddressAddActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.model.CartBean;
import com.dorviria.zg.model.CartMallBean;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认单界面
 */
public class MakeSureOrderDetailsActivity extends BaseFragmentActivity {

	/**
	 * Set in init to the screen being created, so code holding the class can reach the current
	 * confirmation screen.
	 */
	public static MakeSureOrderDetailsActivity instance;

	@Res(R.id.listView_order)
	private MyOrderListView	listView_order;

	@Res(R.id.tv_order_buy_or_del)
	private TextView		tv_order_buy_or_del;								// 购买或删除

	@Res(R.id.tv_order_Allprice)
	private TextView		tv_order_Allprice;									// 总计

	@Res(R.id.tv_order_freight)
	private TextView		tv_order_freight;									// 运费

	@Res(R.id.order_spinner)
	private Spinner			order_spinner;										// 地址

	@Res(R.id.order_add_address)
	private TextView		order_add_address;									// 新加地址

	/**
	 * Stays null until a confirm response brings at least one shop group. Until then the buy
	 * button does nothing, and getAllPrice cannot run because it notifies this adapter.
	 */
	private MyOrderAdapter	adapter;

	/**
	 * Read from the adapter when buy is pressed. Each map carries "cartid" and "msg", which
	 * AddOrderFormRequest turns into msg[cartid] parameters.
	 */
	private List<Map<String, String>>	msgs;

	/**
	 * Left at -1 when the extra is missing, in which case init starts no load at all.
	 */
	private int				flag;												// 1:读取已选数据 0:立即购买
	/**
	 * Chooses the confirm endpoint (2 uses the JYH one), the submit chain (3, then 1 or 4, then
	 * the rest), and whether getAllPrice adds the extra freight (3).
	 */
	private int				type;												// 订单类型

	private String			product_id;											// 当flag是0的时候有效

	private SimpleAdapter	simpleAdapter;

	/**
	 * Backing rows for the address spinner, keyed name, mobile, address, default, address_id and
	 * post_price. The SimpleAdapter holds this same list, so responses clear and refill it in
	 * place rather than replacing it.
	 */
	private List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

	/**
	 * The last confirm response. getAllPrice reads its freight when type is 3.
	 */
	private OrderFormMakeSure			orderFormMakeSure;

	/**
	 * Shop groups from the last response, each holding child CartBean items. The loaders clear and
	 * refill it, while setBeanList swaps in another list.
	 */
	private ArrayList<CartMallBean>		beanList		= new ArrayList<>();

	/**
	 * Comma-joined ids of every child item in the last response; for example, children 11 and 12
	 * in one group and 20 in another give "11,12,20". It stays null until the first response with
	 * groups, so onResume skips its reload on the first show.
	 */
	private String						cartid;									// 购物车id

	/**
	 * Taken from the chosen spinner row and sent with the identity check and order_add. It is null
	 * until a row is selected.
	 */
	private String						address_id;									// 地址id

	/**
	 * order_name, order_id and price come from the order_add response and are forwarded to the
	 * cashier screen.
	 */
	private String						order_name;

	private String						order_id;

	private String						price;

	/**
	 * Postage of the chosen address. getAllPrice applies it per item or per JYH group.
	 */
	private double	post_price = 0.00;//运费

	/**
	 * Request code for the cashier screen. This screen finishes right after starting it, and
	 * onActivityResult only calls super.
	 */
	public static final int	GO_TO_PAY		= 1442;	// 去支付
	
	public static final int Add_Address		= 1450;// 新添加地址
	
	/**
	 * True when the last response had no addresses. It turns the buy button into an add-address
	 * prompt and stops the spinner callbacks from indexing the empty dataList.
	 */
	private boolean addressNull = false; //地址是否为空
	
	/**
	 * Set by getAllPrice only when type is 3, either to 0 or to the response's freight. It is sent
	 * by the freight variant of AddOrderFormRequest.
	 */
	private double	freight			= 0.00;					// type为3时的附加运费
	

	/**
	 * On the first show cartid is still null, so only return visits reload, for example after
	 * adding an address. The reload always goes by cartid, even for a screen opened with a product
	 * id.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (cartid != null) {
			refresh();
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.order_form_market_sure_activity;
	}

	/**
	 * Starts the load that matches the flag and type extras, then wires the address link, spinner
	 * and buy button.
	 */
	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		instance = this;

		flag = getIntent().getIntExtra("flag", -1);
		if (flag == 1) {
			type = getIntent().getIntExtra("type", -1);
			// Cart path: loads by the ids in Data.idList_cart.
			getSaveData();
		} else if (flag == 0) {
			product_id = getIntent().getStringExtra("product_id");
			type = getIntent().getIntExtra("type", -1);
			// Buy-now path: loads by product id and type.
			buyNow();
		}

		order_add_address.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MakeSureOrderDetailsActivity.this,MemberAddressAddActivity.class);
				startActivityForResult(intent, Add_Address);
			}
		});

		// Shows whatever the static Data totals hold at this point. getAllPrice overwrites both
		// fields once a response arrives.
		tv_order_Allprice.setText("总计：" + FormatUtil.formatMoneyTwoDecimal(Data.Allprice_cart_freight)); // 总计
		tv_order_freight.setText("(含运费：" + FormatUtil.formatMoneyTwoDecimal(Data.Allprice_freight) + ")"); // 运费

		// 地址的Spinner处理
		simpleAdapter = new SimpleAdapter(this, dataList, R.layout.order_form_market_sure_spanner_item, new String[] { "name", "mobile", "address" }, new int[] {
				R.id.item_member_address_name, R.id.item_member_address_mobile, R.id.item_member_address_address }) {
			// The dropdown rows are bound here by hand so they can also show the default marker.
			// The closed spinner uses SimpleAdapter's own binding of the three text keys.
			public View getDropDownView(int position, View convertView, android.view.ViewGroup parent) {
				if (convertView == null)
					convertView = LayoutInflater.from(MakeSureOrderDetailsActivity.this).inflate(R.layout.order_form_market_sure_spanner_item, null);

				TextView tv = (TextView) convertView.findViewById(R.id.item_member_address_name);
				tv.setText(dataList.get(position).get("name").toString());
				tv = (TextView) convertView.findViewById(R.id.item_member_address_mobile);
				tv.setText(dataList.get(position).get("mobile").toString());
				tv = (TextView) convertView.findViewById(R.id.item_member_address_address);
				tv.setText(dataList.get(position).get("address").toString());
				ImageView iv = (ImageView) convertView.findViewById(R.id.item_member_address_default);
				// Only a stored default value of "1" shows the marker; any other value hides it
				// but keeps its space.
				iv.setVisibility(dataList.get(position).get("default").toString().equals("1") ? View.VISIBLE : View.INVISIBLE);

				return convertView;
			}
		};
		order_spinner.setAdapter(simpleAdapter);
		//选中的位置
		order_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Skipped when there are no addresses. Otherwise the chosen row sets both the
				// address sent with the order and the postage, then re-totals.
				if (!addressNull) {
					address_id = dataList.get(position).get("address_id").toString();
					post_price = Double.parseDouble(dataList.get(position).get("post_price").toString());
					getAllPrice();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Falls back to the first row only when no address was ever chosen and addresses
				// exist. It does not re-total.
				if (address_id == null && addressNull == false) {
					address_id = dataList.get(0).get("address_id").toString();
					post_price = Double.parseDouble(dataList.get(0).get("post_price").toString());
				}
			}
		});

		// The list shows one fixed confirmation, so both pull-to-refresh and load-more are turned
		// off.
		listView_order.setPullRefreshEnable(false);
		listView_order.setPullLoadEnable(false);

		tv_order_buy_or_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is submitted until a confirm response has filled the list.
				if (adapter == null) {
					return;
				}
				// Captured at click time, so messages typed into the list up to now are the ones
				// sent.
				msgs = adapter.getMsgs();
				// With no address the order cannot be placed. The dialog opens the add-address
				// screen, and the onResume reload brings the new address into the spinner.
				if (addressNull) { //添加地址
					final SweetAlertDialog dialog = new SweetAlertDialog(MakeSureOrderDetailsActivity.this);
					dialog.setTitleText("提示").setConfirmText("添加").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									dialog.dismiss();
									Intent intent = new Intent(MakeSureOrderDetailsActivity.this, MemberAddressAddActivity.class);
									startActivityForResult(intent, Add_Address);
								}
					}).setContentText("请添加收货地址").changeAlertType(SweetAlertDialog.WARNING_TYPE);
					dialog.show();
					
				} else {
					// Type 3 runs a stock check, then order_add with freight, then a second submit
					// call.
					if (type == 3) {
						checkSKU(cartid);	
					}else if (type == 1 || type == 4) {
						// Types 1 and 4 first check the recipient against the member's verified
						// identity. On failure the dialog leads to profile editing, and a null
						// response does nothing.
						addRequest(new CheckOrderFormRequest(cartid, address_id, type), new APIDelegate<JSONDeserializable>() {

							@Override
							public void onResponse(APIResponse<JSONDeserializable> response) {
								if (response != null) {
									APIResponse.ResultCode errorcode = response.getResultCode();
									if (errorcode == APIResponse.ResultCode.Success) {
										SubmitOrder();
									} else {
										final IOSAlertDialog alertDialog = new IOSAlertDialog(MakeSureOrderDetailsActivity.this).builder();
										alertDialog.setCancelable(true);
										alertDialog.setTitle("提示").setMsg("收件人与已验证身份信息不符，\n请及时核对").setPositiveButton("确定", new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												alertDialog.dismiss();
												Intent intent = new Intent(MakeSureOrderDetailsActivity.this, EditProfileActivity.class);
												startActivity(intent);
											}
										}).setNegativeButton("取消", new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												alertDialog.cancel();
											}
										}).show();
									}
								}
							}
						});
					} else {
						// All other types go straight to order_add.
						SubmitOrder();
					}
				}
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name, and the caller passes that field. Any
	 * answer other than success, including a null response, shows the out-of-stock toast.
	 */
	private void checkSKU(String cartid){
		addRequest(new CheckSKURequest(cartid), new APIDelegate<JSONDeserializable>() {

			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				if (response!= null && response .isSuccess()) {
					rpAddToOrder();
				}else {
					ToastUtils.show(MakeSureOrderDetailsActivity.this, "很抱歉，库存不足，请减少数量重新下单");
				}
			}
		});
	}
	
	/**
	 * The loading dialog opened here is hidden when order_add fails, else in rpSubmitOrder's
	 * response, which ends this two-request chain.
	 */
	private void rpAddToOrder(){
		showLoadingDialog();
		// Unlike SubmitOrder, this call also sends the freight that getAllPrice worked out for
		// type 3.
		addRequest(new AddOrderFormRequest(cartid, address_id,freight, msgs),new APIDelegate<JSONDeserializable>() {

			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				if (response != null && response.isSuccess()) {
					JSONObject json = response.getJSONContent();
					try {
						order_name = JSONHelper.optString(json, "order_name");
						order_id = JSONHelper.optString(json, "order_id");
						price = JSONHelper.optString(json, "price");
						// The order_id just received is the union_id the second call expects.
						// order_name and price stay in fields for the cashier screen.
						rpSubmitOrder(order_id);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					hideLoadingDialog();
					ToastUtils.show(MakeSureOrderDetailsActivity.this, "下单失败，请联系客服！");
				}
			}
		});
	}
	
	/**
	 * Second step of the type 3 chain. It hides the loading dialog before looking at the answer,
	 * and opens the cashier with the values stored by rpAddToOrder.
	 */
	private void rpSubmitOrder(String union_id){
		addRequest(new SubmitSKURequest(union_id),new APIDelegate<JSONDeserializable>() {

			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				hideLoadingDialog();
				if (response != null && response.isSuccess()) {
					Intent intent = new Intent(MakeSureOrderDetailsActivity.this, PayCashierDeskActivity.class);
					intent.putExtra("order_name", order_name);
					intent.putExtra("order_id", order_id);
					intent.putExtra("price", price);
					startActivityForResult(intent, GO_TO_PAY);

					// Finishing here means leaving the cashier screen does not return to this
					// confirmation.
					finish();	
				}else {
					ToastUtils.show(MakeSureOrderDetailsActivity.this, "下单失败，请联系客服！");
				}
			}
		});
	}
	
	/**
	 * 生成订单并跳转到到支付界面
	 */
	private void SubmitOrder() {
		// Single-call submit used by every type except 3. It shows no loading dialog and sends no
		// freight.
		addRequest(new AddOrderFormRequest(cartid, address_id, msgs), new APIDelegate<JSONDeserializable>() {

			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {

				if (response != null && response.isSuccess()) {
					JSONObject json = response.getJSONContent();
					try {
						order_name = JSONHelper.optString(json, "order_name");
						order_id = JSONHelper.optString(json, "order_id");
						price = JSONHelper.optString(json, "price");

						Intent intent = new Intent(MakeSureOrderDetailsActivity.this, PayCashierDeskActivity.class);
						intent.putExtra("order_name", order_name);
						intent.putExtra("order_id", order_id);
						intent.putExtra("price", price);
						startActivityForResult(intent, GO_TO_PAY);

						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.show(MakeSureOrderDetailsActivity.this, "下单失败，请联系客服！");
				}
			}
		});
	}

	/**
	 * 根据已选的id加载确认单数据
	 */
	private void getSaveData() {
		// Only types 1 and 3 load through the normal endpoint here. Type 2 is handled below, and
		// any other type, or an empty or null id list, loads nothing.
		if ((type == 1 || type == 3) && (Data.idList_cart != null) && (Data.idList_cart.size() != 0)) {
			showLoadingDialog();
			// 请求网络
			String cartIds = "";
			// Joins the ids with commas and adds the last one without a trailing comma; for
			// example, ids 5, 8 and 9 give "5,8," then "5,8,9". The size check above ensures there
			// is a last element.
			for (int i = 0; i < Data.idList_cart.size() - 1; i++) {
				cartIds += (Data.idList_cart.get(i) + ",");
			}
			cartIds += Data.idList_cart.get(Data.idList_cart.size() - 1);
			addRequest(new MakeSureOrderFormRequest(cartIds), new APIDelegate<OrderFormMakeSure>() {

				@Override
				public void onResponse(APIResponse<OrderFormMakeSure> response) {
					if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getCartMallBeans() != null) {
						orderFormMakeSure = response.getContentObject();
						OrderMakeSureAddressBean[] addressBeans = orderFormMakeSure.getAddressBeans();
						// Cleared in place because simpleAdapter holds this exact list.
						dataList.clear();
						for (OrderMakeSureAddressBean orderMakeSureAddressBean : addressBeans) {
							Map<String, Object> item = new HashMap<>();
							item.put("name", orderMakeSureAddressBean.getName());
							item.put("mobile", orderMakeSureAddressBean.getMobile());
							item.put("address", orderMakeSureAddressBean.getArea() + " " + orderMakeSureAddressBean.getAddress());
							item.put("default", orderMakeSureAddressBean.getDefaultX());
							item.put("address_id", orderMakeSureAddressBean.getId());
							item.put("post_price", orderMakeSureAddressBean.getPost_price());
							dataList.add(item);
						}
						
						// No addresses: show the add link instead of the spinner and set
						// addressNull for the buy button and spinner guards.
						if (addressBeans.length == 0) {
							addressNull = true;
							order_add_address.setVisibility(View.VISIBLE);
							order_spinner.setVisibility(View.GONE);
					    }else{
					    	addressNull = false;
							order_add_address.setVisibility(View.GONE);
							order_spinner.setVisibility(View.VISIBLE);
					    }
                        
						// Uses the first row's postage because a freshly filled spinner starts at
						// position 0.
						if (dataList.size() > 0) {
							post_price = Double.parseDouble(dataList.get(0).get("post_price").toString());
						} else {
							post_price = 0.00;
						}
						simpleAdapter.notifyDataSetChanged();
						beanList.clear();
						CartMallBean[] cartMallBeans = orderFormMakeSure.getCartMallBeans();
						// Reset before rebuilding. If the response has no groups, cartid stays "",
						// so later onResume reloads still run.
						cartid = "";
						Data.Allprice_cart_freight = 0;
						if (cartMallBeans.length > 0) {
							for (CartMallBean cartMallBean : cartMallBeans) {
								beanList.add(cartMallBean);
							}

							for (int i = 0; i < beanList.size(); i++) {
								CartBean[] cartBeans = beanList.get(i).getChilds();
								for (int j = 0; j < cartBeans.length; j++) {
									cartid += (cartBeans[j].getId() + ",");
								}
							}
							// Drops the trailing comma; for example, "11,12," becomes "11,12".
							cartid = cartid.substring(0, cartid.length() - 1);

							// Records the load time under "listRefreshTime" in a private
							// preferences file named after this class.
							long time = System.currentTimeMillis();
							SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
							sp.edit().putLong("listRefreshTime", time).commit();

							// A new adapter replaces any earlier one, so later msgs reads and
							// notifications use this list.
							adapter = new MyOrderAdapter(MakeSureOrderDetailsActivity.this, beanList, type);
							listView_order.setAdapter(adapter);

							// Called only after the adapter exists, because getAllPrice notifies
							// it.
							getAllPrice();

						}
					}
					// Hidden whatever the answer, so a failed or empty load does not leave the page
					// blocked.
					hideLoadingDialog();
				}
			});
		}

		// Same flow as above, through the JYH confirm endpoint.
		if (type == 2 && (Data.idList_cart != null) && (Data.idList_cart.size() != 0)) {
			showLoadingDialog();
			// 请求网络
			String cartIds = "";
			for (int i = 0; i < Data.idList_cart.size() - 1; i++) {
				cartIds += (Data.idList_cart.get(i) + ",");
			}
			cartIds += Data.idList_cart.get(Data.idList_cart.size() - 1);
			addRequest(new MakeSureJYHOrderFormRequest(cartIds), new APIDelegate<OrderFormMakeSure>() {

				@Override
				public void onResponse(APIResponse<OrderFormMakeSure> response) {
					if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getCartMallBeans() != null) {
						orderFormMakeSure = response.getContentObject();
						OrderMakeSureAddressBean[] addressBeans = orderFormMakeSure.getAddressBeans();
						dataList.clear();
						for (OrderMakeSureAddressBean orderMakeSureAddressBean : addressBeans) {
							Map<String, Object> item = new HashMap<>();
							item.put("name", orderMakeSureAddressBean.getName());
							item.put("mobile", orderMakeSureAddressBean.getMobile());
							item.put("address", orderMakeSureAddressBean.getArea() + " " + orderMakeSureAddressBean.getAddress());
							item.put("default", orderMakeSureAddressBean.getDefaultX());
							item.put("address_id", orderMakeSureAddressBean.getId());
							item.put("post_price", orderMakeSureAddressBean.getPost_price());
							dataList.add(item);
						}
						
						if (addressBeans.length == 0) {
							addressNull = true;
							order_add_address.setVisibility(View.VISIBLE);
							order_spinner.setVisibility(View.GONE);
					    }else{
					    	addressNull = false;	
							order_add_address.setVisibility(View.GONE);
							order_spinner.setVisibility(View.VISIBLE);
					    }       

						if (dataList.size() > 0) {						
							post_price = Double.parseDouble(dataList.get(0).get("post_price").toString());
						} else {						
							post_price = 0.00;
						}
						
						simpleAdapter.notifyDataSetChanged();
						beanList.clear();
						CartMallBean[] cartMallBeans = orderFormMakeSure.getCartMallBeans();
						cartid = "";
						Data.Allprice_cart_freight = 0;
						if (cartMallBeans.length > 0) {
							for (CartMallBean cartMallBean : cartMallBeans) {
								beanList.add(cartMallBean);
							}

							for (int i = 0; i < beanList.size(); i++) {
								CartBean[] cartBeans = beanList.get(i).getChilds();
								for (int j = 0; j < cartBeans.length; j++) {
									cartid += (cartBeans[j].getId() + ",");
								}
							}
							cartid = cartid.substring(0, cartid.length() - 1);

							long time = System.currentTimeMillis();
							SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
							sp.edit().putLong("listRefreshTime", time).commit();

							adapter = new MyOrderAdapter(MakeSureOrderDetailsActivity.this, beanList, type);
							listView_order.setAdapter(adapter);

							getAllPrice();
						}
					}
					// Hidden whatever the answer is.
					hideLoadingDialog();
				}
			});
		}
	}

	/**
	 * 立即购买时取得确认单数据
	 */
	private void buyNow() {
		// Types 1 and 3 use the normal endpoint with product id and type. Type 2 is below, and any
		// other type loads nothing.
		if (type == 1 || type == 3) {
			addRequest(new MakeSureOrderFormRequest(product_id, type), new APIDelegate<OrderFormMakeSure>() {

				@Override
				public void onResponse(APIResponse<OrderFormMakeSure> response) {
					if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getCartMallBeans() != null) {
						orderFormMakeSure = response.getContentObject();
						OrderMakeSureAddressBean[] addressBeans = orderFormMakeSure.getAddressBeans();
						dataList.clear();
						for (OrderMakeSureAddressBean orderMakeSureAddressBean : addressBeans) {
							Map<String, Object> item = new HashMap<>();
							item.put("name", orderMakeSureAddressBean.getName());
							item.put("mobile", orderMakeSureAddressBean.getMobile());
							item.put("address", orderMakeSureAddressBean.getArea() + " " + orderMakeSureAddressBean.getAddress());
							item.put("default", orderMakeSureAddressBean.getDefaultX());
							item.put("address_id", orderMakeSureAddressBean.getId());
							item.put("post_price", orderMakeSureAddressBean.getPost_price());
							dataList.add(item);
						}
						if (addressBeans.length == 0) {
							addressNull = true;
							order_add_address.setVisibility(View.VISIBLE);
							order_spinner.setVisibility(View.GONE);
					    }else{
					    	addressNull = false;
							order_add_address.setVisibility(View.GONE);
							order_spinner.setVisibility(View.VISIBLE);
					    }   

						if (dataList.size() > 0) {
							post_price = Double.parseDouble(dataList.get(0).get("post_price").toString());
						} else {
							post_price = 0.00;
						}
						simpleAdapter.notifyDataSetChanged();
						beanList.clear();
						CartMallBean[] cartMallBeans = orderFormMakeSure.getCartMallBeans();
						cartid = "";
						if (cartMallBeans.length > 0) {
							for (CartMallBean cartMallBean : cartMallBeans) {
								beanList.add(cartMallBean);
							}

							for (int i = 0; i < beanList.size(); i++) {
								CartBean[] cartBeans = beanList.get(i).getChilds();
								for (int j = 0; j < cartBeans.length; j++) {
									cartid += (cartBeans[j].getId() + ",");
								}
							}
							cartid = cartid.substring(0, cartid.length() - 1);

							adapter = new MyOrderAdapter(MakeSureOrderDetailsActivity.this, beanList, type);
							long time = System.currentTimeMillis();
							SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
							sp.edit().putLong("listRefreshTime", time).commit();

							listView_order.setAdapter(adapter);

							getAllPrice();

						}
						// Reached only when the response passed the check above.
						hideLoadingDialog();
					}
				}
			});
		}
		// Same flow as above, through the JYH endpoint.
		if (type == 2) {
			addRequest(new MakeSureJYHOrderFormRequest(product_id, type), new APIDelegate<OrderFormMakeSure>() {

				@Override
				public void onResponse(APIResponse<OrderFormMakeSure> response) {
					if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getCartMallBeans() != null) {
						orderFormMakeSure = response.getContentObject();
						OrderMakeSureAddressBean[] addressBeans = orderFormMakeSure.getAddressBeans();
						dataList.clear();
						for (OrderMakeSureAddressBean orderMakeSureAddressBean : addressBeans) {
							Map<String, Object> item = new HashMap<>();
							item.put("name", orderMakeSureAddressBean.getName());
							item.put("mobile", orderMakeSureAddressBean.getMobile());
							item.put("address", orderMakeSureAddressBean.getArea() + " " + orderMakeSureAddressBean.getAddress());
							item.put("default", orderMakeSureAddressBean.getDefaultX());
							item.put("address_id", orderMakeSureAddressBean.getId());
							item.put("post_price", orderMakeSureAddressBean.getPost_price());
							dataList.add(item);
						}
						if (addressBeans.length == 0) {
							addressNull = true;
							order_add_address.setVisibility(View.VISIBLE);
							order_spinner.setVisibility(View.GONE);
					    }else{
					    	addressNull = false;
							order_add_address.setVisibility(View.GONE);
							order_spinner.setVisibility(View.VISIBLE);
					    }						

						if (dataList.size() > 0) {
							post_price = Double.parseDouble(dataList.get(0).get("post_price").toString());
						} else {
							post_price = 0.00;
						}
						simpleAdapter.notifyDataSetChanged();
						beanList.clear();
						CartMallBean[] cartMallBeans = orderFormMakeSure.getCartMallBeans();
						cartid = "";
						if (cartMallBeans.length > 0) {
							for (CartMallBean cartMallBean : cartMallBeans) {
								beanList.add(cartMallBean);
							}

							for (int i = 0; i < beanList.size(); i++) {
								CartBean[] cartBeans = beanList.get(i).getChilds();
								for (int j = 0; j < cartBeans.length; j++) {
									cartid += (cartBeans[j].getId() + ",");
								}
							}
							cartid = cartid.substring(0, cartid.length() - 1);

							adapter = new MyOrderAdapter(MakeSureOrderDetailsActivity.this, beanList, type);
							long time = System.currentTimeMillis();
							SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
							sp.edit().putLong("listRefreshTime", time).commit();

							listView_order.setAdapter(adapter);

							getAllPrice();

						}
						hideLoadingDialog();
					}
				}
			});
		}
	}

	/**
	 * 返回按钮
	 */
	public void back(View v) {
		finish();
	}

	/**
	 * Rebuilds both static totals from beanList and post_price. Item type "1" adds price ×
	 * quantity plus postage, unless its postage flag is "1" (free). Type "2" adds price ×
	 * quantity, with postage charged once per JYH id within a group. Type "3" adds price ×
	 * quantity only. For example, with post_price 6, a type 1 item at 10 × 2 gives 26, and two
	 * type 2 items at 5 each with one JYH id give 16, so the total is 42 and the freight is 12.
	 */
	public void getAllPrice() {
		Data.Allprice_cart_freight = 0.00;
		Data.Allprice_freight = 0.00;

		for (int i = 0; i < beanList.size(); i++) {
			CartBean[] cartBeans = beanList.get(i).getChilds();
			// Rebuilt for each shop group, so the same JYH id in another group is charged postage
			// again.
			List<String> jyh_ids = new ArrayList<>();
			for (int j = 0; j < cartBeans.length; j++) {
				if (cartBeans[j].getType().equals("1")) {
					if (cartBeans[j].getPostage().equals("1")) {
						cartBeans[j].setFreight("0.00");
						Data.Allprice_freight += 0.00;
						// An empty price counts as 0.00 and an empty quantity as 0. Non-numeric
						// text makes the parse throw.
						Data.Allprice_cart_freight += (Double.parseDouble(FormatUtil.isEmpty(cartBeans[j].getPrice()) ? "0.00" : cartBeans[j].getPrice())
								* Integer.parseInt((FormatUtil.isEmpty(cartBeans[j].getQuantity()) ? "0" : cartBeans[j].getQuantity())) + 0.00);	
					} else {
						// The postage is stored on the bean as text; for example, 6.0 becomes
						// "6.0".
						cartBeans[j].setFreight(post_price + "");
						
						Data.Allprice_freight += post_price;
						Data.Allprice_cart_freight += (Double.parseDouble(FormatUtil.isEmpty(cartBeans[j].getPrice()) ? "0.00" : cartBeans[j].getPrice())
								* Integer.parseInt((FormatUtil.isEmpty(cartBeans[j].getQuantity()) ? "0" : cartBeans[j].getQuantity())) + post_price);
					}
				} else if(cartBeans[j].getType().equals("2")){
					boolean contain = false;
					for (int k = 0; k < jyh_ids.size(); k++) {
						if (jyh_ids.get(k).equals(cartBeans[j].getJyh_id())) {
							contain = true;
						}
					}
					// Every type 2 item adds its own price, whether or not its JYH id was already
					// seen.
					Data.Allprice_cart_freight += Double.parseDouble((FormatUtil.isEmpty(cartBeans[j].getPrice()) ? "0.00" : cartBeans[j].getPrice()))
					* Integer.parseInt((FormatUtil.isEmpty(cartBeans[j].getQuantity()) ? "0" : cartBeans[j].getQuantity()));	
					if (!contain) {
						Data.Allprice_cart_freight += post_price;
						Data.Allprice_freight += post_price;
						cartBeans[j].setFreight(post_price+"");						
						jyh_ids.add(cartBeans[j].getJyh_id());
					}
				}else if(cartBeans[j].getType().equals("3")){
					Data.Allprice_cart_freight += Double.parseDouble((FormatUtil.isEmpty(cartBeans[j].getPrice()) ? "0.00" : cartBeans[j].getPrice()))
					* Integer.parseInt((FormatUtil.isEmpty(cartBeans[j].getQuantity()) ? "0" : cartBeans[j].getQuantity()));	
				}
			}
		}

		// Requires adapter to be set; the loaders create it before calling here.
		adapter.notifyDataSetChanged();
		
		//type为3时满29.9免运费，否则加上确认单返回的运费
		if (type == 3) {
			// The threshold is checked against a total that already includes the postage added
			// above. For example, items of 25 plus 6 postage make 31, which reaches 29.90, so the
			// extra freight is 0.
			if (Data.Allprice_cart_freight >= 29.90) {
				freight = 0;			
			} else {
				freight = orderFormMakeSure.getFreight();
			}
			// The extra freight goes into both the grand total and the freight line.
			Data.Allprice_freight += freight;
			Data.Allprice_cart_freight += freight;
		}
		
		tv_order_Allprice.setText("总计：" + FormatUtil.formatMoneyTwoDecimal(Data.Allprice_cart_freight)); // 总计
		tv_order_freight.setText("(含运费：" + FormatUtil.formatMoneyTwoDecimal(Data.Allprice_freight) + ")"); // 运费
	}

	/**
	 * Replaces the list reference rather than its contents, then re-totals with the current
	 * postage.
	 */
	public void setBeanList(ArrayList<CartMallBean> list) {
		this.beanList = list;
		getAllPrice();
	}

	/**
	 * 其他界面返回该界面时的刷新
	 */
	private void refresh() {
		if (type == 2) {
			addRequest(new MakeSureJYHOrderFormRequest(cartid), new APIDelegate<OrderFormMakeSure>() {

				@Override
				public void onResponse(APIResponse<OrderFormMakeSure> response) {
					if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getCartMallBeans() != null) {
						orderFormMakeSure = response.getContentObject();
						OrderMakeSureAddressBean[] addressBeans = orderFormMakeSure.getAddressBeans();
						dataList.clear();
						for (OrderMakeSureAddressBean orderMakeSureAddressBean : addressBeans) {
							Map<String, Object> item = new HashMap<>();
							item.put("name", orderMakeSureAddressBean.getName());
							item.put("mobile", orderMakeSureAddressBean.getMobile());
							item.put("address", orderMakeSureAddressBean.getArea() + " " + orderMakeSureAddressBean.getAddress());
							item.put("default", orderMakeSureAddressBean.getDefaultX());
							item.put("address_id", orderMakeSureAddressBean.getId());
							item.put("post_price", orderMakeSureAddressBean.getPost_price());
							dataList.add(item);
						}
						if (addressBeans.length == 0) {
							addressNull = true;
							order_add_address.setVisibility(View.VISIBLE);
							order_spinner.setVisibility(View.GONE);
					    }else{
					    	addressNull = false;
							order_add_address.setVisibility(View.GONE);
							order_spinner.setVisibility(View.VISIBLE);
					    }   


						// The spinner keeps the chosen address over a refresh, so its postage is used.
						if (dataList.size() > 0) {
							// Keeps the postage of the address still chosen in the spinner. The
							// position is clamped to the list; for example, -1 (nothing selected)
							// becomes 0, and position 2 on a list that shrank to 2 rows becomes 1.
							post_price = Double.parseDouble(dataList.get(Math.min(Math.max(order_spinner.getSelectedItemPosition(), 0), dataList.size() - 1)).get("post_price").toString());
						} else {
							post_price = 0.00;
						}
						simpleAdapter.notifyDataSetChanged();
						beanList.clear();
						CartMallBean[] cartMallBeans = orderFormMakeSure.getCartMallBeans();
						cartid = "";
						Data.Allprice_cart_freight = 0;
						if (cartMallBeans.length > 0) {
							for (CartMallBean cartMallBean : cartMallBeans) {
								beanList.add(cartMallBean);
							}

							for (int i = 0; i < beanList.size(); i++) {
								CartBean[] cartBeans = beanList.get(i).getChilds();
								for (int j = 0; j < cartBeans.length; j++) {
									cartid += (cartBeans[j].getId() + ",");
								}
							}
							cartid = cartid.substring(0, cartid.length() - 1);

							long time = System.currentTimeMillis();
							SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
							sp.edit().putLong("listRefreshTime", time).commit();

							adapter = new MyOrderAdapter(MakeSureOrderDetailsActivity.this, beanList, type);
							listView_order.setAdapter(adapter);

							getAllPrice();

						}
						hideLoadingDialog();
					}
				}
			});
		} else {
			// Same refresh flow through the normal confirm endpoint.
			addRequest(new MakeSureOrderFormRequest(cartid), new APIDelegate<OrderFormMakeSure>() {

				@Override
				public void onResponse(APIResponse<OrderFormMakeSure> response) {
					if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getCartMallBeans() != null) {
						orderFormMakeSure = response.getContentObject();
						OrderMakeSureAddressBean[] addressBeans = orderFormMakeSure.getAddressBeans();
						dataList.clear();
						for (OrderMakeSureAddressBean orderMakeSureAddressBean : addressBeans) {
							Map<String, Object> item = new HashMap<>();
							item.put("name", orderMakeSureAddressBean.getName());
							item.put("mobile", orderMakeSureAddressBean.getMobile());
							item.put("address", orderMakeSureAddressBean.getArea() + " " + orderMakeSureAddressBean.getAddress());
							item.put("default", orderMakeSureAddressBean.getDefaultX());
							item.put("address_id", orderMakeSureAddressBean.getId());
							item.put("post_price", orderMakeSureAddressBean.getPost_price());
							dataList.add(item);
						}
						if (addressBeans.length == 0) {
							addressNull = true;
							order_add_address.setVisibility(View.VISIBLE);
							order_spinner.setVisibility(View.GONE);
					    }else{
					    	addressNull = false;
							order_add_address.setVisibility(View.GONE);
							order_spinner.setVisibility(View.VISIBLE);
					    }   

						// The spinner keeps the chosen address over a refresh, so its postage is used.
						if (dataList.size() > 0) {
							// Same clamping as above: the index is kept between 0 and the last
							// row.
							post_price = Double.parseDouble(dataList.get(Math.min(Math.max(order_spinner.getSelectedItemPosition(), 0), dataList.size() - 1)).get("post_price").toString());
						} else {
							post_price = 0.00;
						}
						simpleAdapter.notifyDataSetChanged();
						beanList.clear();
						CartMallBean[] cartMallBeans = orderFormMakeSure.getCartMallBeans();
						cartid = "";
						Data.Allprice_cart_freight = 0;
						if (cartMallBeans.length > 0) {
							for (CartMallBean cartMallBean : cartMallBeans) {
								beanList.add(cartMallBean);
							}

							for (int i = 0; i < beanList.size(); i++) {
								CartBean[] cartBeans = beanList.get(i).getChilds();
								for (int j = 0; j < cartBeans.length; j++) {
									cartid += (cartBeans[j].getId() + ",");
								}
							}
							cartid = cartid.substring(0, cartid.length() - 1);

							long time = System.currentTimeMillis();
							SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
							sp.edit().putLong("listRefreshTime", time).commit();

							adapter = new MyOrderAdapter(MakeSureOrderDetailsActivity.this, beanList, type);
							listView_order.setAdapter(adapter);

							getAllPrice();

						}
						hideLoadingDialog();
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from the add-address screen are not read here. The onResume reload picks up the
		// change instead.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 请求界面跳转到地址列表
	 * 
	 * @param v
	 */
	public void address(View v) {
		// Opened without a request code; addresses changed there reach this screen through the
		// onResume reload.
		Intent intent = new Intent(this, MemberAddressActivity.class);
		startActivity(intent);
	}

	/**
	 * Confirm request for the normal endpoint, built either from cart ids or from a product id and
	 * type. The response is parsed into OrderFormMakeSure.
	 */
	class MakeSureOrderFormRequest extends APICollectionRequest<OrderFormMakeSure> {
		public final static String API = "https://open.shop.example/oauth/order_confirm";

		public final class Params {
			public final static String TOKEN		= "token";
			public final static String CARTID		= "cartid";
			public final static String PRODUCTID	= "product_id";
			public final static String TYPE			= "type";
		}

		/**
		 * 进行正常订单确认请求
		 * 
		 * @param cartid 购物车中选中的id
		 */
		public MakeSureOrderFormRequest(String cartid) {
			super(API, OrderFormMakeSure.class);

			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.CARTID, cartid);

			// Always true because getMethod returns GET. All parameters must be added before this
			// line, since the query string is built from them here.
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		/**
		 * 立即购买进行的订单确认请求
		 * 
		 * @param productId 立即购买的商品id
		 */
		public MakeSureOrderFormRequest(String productId, int type) {
			super(API, OrderFormMakeSure.class);

			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.PRODUCTID, productId);
			addParameter(Params.TYPE, type);

			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}

	/**
	 * Same shape as MakeSureOrderFormRequest, but aimed at the JYH confirm endpoint.
	 */
	class MakeSureJYHOrderFormRequest extends APICollectionRequest<OrderFormMakeSure> {
		public final static String API = "https://open.shop.example/oauth/jyh_order_confirm";

		public final class Params {
			public final static String TOKEN		= "token";
			public final static String CARTID		= "cartid";
			public final static String PRODUCTID	= "product_id";
			public final static String TYPE			= "type";
		}

		/**
		 * 按购物车id进行订单确认请求
		 * 
		 * @param cartid 购物车中选中的id
		 */
		public MakeSureJYHOrderFormRequest(String cartid) {
			super(API, OrderFormMakeSure.class);

			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.CARTID, cartid);

			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		/**
		 * Buy-now form: sends the product id and type instead of cart ids.
		 */
		public MakeSureJYHOrderFormRequest(String productId, int type) {
			super(API, OrderFormMakeSure.class);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.PRODUCTID, productId);
			addParameter(Params.TYPE, type);

			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}

	/**
	 * order_add request. The two constructors differ only in whether a freight parameter is sent.
	 */
	class AddOrderFormRequest extends APISimpleRequest {
		private final static String	API				= "https://open.shop.example/oauth/order_add";

		public final class Params {
			public final static String TOKEN		= "token";
			public final static String CARTID		= "cartid";
			public final static String ADDRESSID	= "address_id";
			public final static String FREIGHT = "freight";
		}

		public AddOrderFormRequest(String cartid, String address_id, List<Map<String, String>> msgs) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.CARTID, cartid);
			addParameter(Params.ADDRESSID, address_id);

			if (msgs != null) {
				for (int i = 0; i < msgs.size(); i++) {
					// One parameter per message map; for example, cartid "11" with msg "call
					// first" is sent as msg[11]=call first.
					addParameter("msg[" + msgs.get(i).get("cartid") + "]", msgs.get(i).get("msg"));
				}
			}
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}
		
		public AddOrderFormRequest(String cartid, String address_id,double freight, List<Map<String, String>> msgs) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.CARTID, cartid);
			addParameter(Params.ADDRESSID, address_id);
			addParameter(Params.FREIGHT, freight);
			if (msgs != null) {
				for (int i = 0; i < msgs.size(); i++) {
					addParameter("msg[" + msgs.get(i).get("cartid") + "]", msgs.get(i).get("msg"));
				}
			}
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}

	/**
	 * Recipient check sent before submitting types 1 and 4, carrying cart ids, address id and
	 * type.
	 */
	class CheckOrderFormRequest extends APISimpleRequest {
		private final static String API = "https://open.shop.example/oauth/check_haitao_address_member";

		public final class Params {
			public final static String TOKEN		= "token";
			public final static String CARTID		= "cartid";
			public final static String ADDRESSID	= "address_id";
			public final static String TYPE			= "type";
		}

		public CheckOrderFormRequest(String cartid, String address_id, int type) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.CARTID, cartid);
			addParameter(Params.ADDRESSID, address_id);
			addParameter(Params.TYPE, type);

			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
	
	/**
	 * Stock check for the type 3 chain, sent with the comma-joined cart ids only.
	 */
	class CheckSKURequest extends APISimpleRequest {
		public final static String API = "https://open.shop.example/oauth/repai_sku_check";

		public final class Params {
			public final static String TOKEN		= "token";
			public final static String CARTID		= "cartid";
		}

		public CheckSKURequest(String cartid) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.CARTID, cartid);
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
	/**
	 * Second submit call for type 3, sent with the token and the union id.
	 */
	class SubmitSKURequest extends APISimpleRequest {
		public final static String API = "https://open.shop.example/oauth/repai_order_sub";

		public final class Params {
			public final static String TOKEN		= "token";
			/**
			 * The key is union_id. It carries the order_id returned by order_add.
			 */
			public final static String UNION_ID		= "union_id";
		}

		public SubmitSKURequest(String union_id) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.UNION_ID, union_id);
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
}
