/*
 * Lists the user's shipping addresses and lets the user mark one as default or delete one; a
 * button opens MemberAddressAddActivity to add a new one. The list reloads in every onResume,
 * which is how a newly added address appears after returning. Every server call is an
 * AddressRequest: a GET to the oauth base URL plus an endpoint name, carrying the token and an
 * optional id. Set-default and delete go through change, which reloads the list on success and
 * shows the server message on failure.
 */
package com.dorviria.zg.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.mall.order.OrderMakeSureAddressBean;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 收货地址管理：列表、设为默认、删除，进入新增地址
 */
public class MemberAddressActivity extends BaseFragmentActivity {

	@Res(R.id.member_address_list)
	private ListView member_address_list;

	@Res(R.id.member_address_add)
	private TextView member_address_add;

	/**
	 * Cleared and refilled by loadData and read directly by the adapter, so any change to it must
	 * be followed by notifyDataSetChanged.
	 */
	private List<OrderMakeSureAddressBean> list = new ArrayList<OrderMakeSureAddressBean>();
	private AddressAdapter adapter;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_member_address;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		adapter = new AddressAdapter();
		member_address_list.setAdapter(adapter);
		// Shown instead of the list whenever the adapter reports 0 rows, including before the
		// first load finishes.
		member_address_list.setEmptyView(findViewById(R.id.member_address_empty));
		member_address_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MemberAddressActivity.this, MemberAddressAddActivity.class));
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on first display and again after returning from the add screen, so the list stays
		// current without a result callback.
		loadData();
	}

	private void loadData() {
		addRequest(new AddressRequest("member_address_list", null), new APIDelegate<JSONDeserializable>() {
			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				if (response != null && response.isSuccess()) {
					try {
						// A missing "list" key leaves array null: the loop is skipped, the list
						// ends up cleared and the empty view appears.
						JSONArray array = JSONHelper.optJSONArray(response.getJSONContent(), "list");
						// Cleared only after a successful response, so a failed or null response
						// keeps the rows already shown.
						list.clear();
						for (int i = 0; array != null && i < array.length(); i++) {
							OrderMakeSureAddressBean bean = new OrderMakeSureAddressBean();
							bean.deserialize(array.getJSONObject(i));
							list.add(bean);
						}
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * api is the endpoint name appended to the base URL, and id goes out as the "id" parameter;
	 * after success the whole list is fetched again rather than edited locally.
	 */
	private void change(String api, String id) {
		addRequest(new AddressRequest(api, id), new APIDelegate<JSONDeserializable>() {
			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				if (response != null && response.isSuccess()) {
					loadData();
				} else if (response != null) {
					// A null response does nothing: no reload and no message.
					ToastUtils.show(MemberAddressActivity.this, response.getMessage());
				}
			}
		});
	}

	public void back(View v) {
		finish();
	}

	class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so the listeners below are set again on every bind; this keeps each
			// button acting on the bean now shown and not on an earlier one.
			if (convertView == null) {
				convertView = LayoutInflater.from(MemberAddressActivity.this).inflate(R.layout.item_member_address, parent, false);
			}
			final OrderMakeSureAddressBean bean = list.get(position);
			((TextView) convertView.findViewById(R.id.item_member_address_name)).setText(bean.getName());
			((TextView) convertView.findViewById(R.id.item_member_address_mobile)).setText(bean.getMobile());
			((TextView) convertView.findViewById(R.id.item_member_address_address)).setText(bean.getArea() + " " + bean.getAddress());
			TextView setDefault = (TextView) convertView.findViewById(R.id.item_member_address_set_default);
			// A defaultX of "1" marks the default address; the label is the only difference, and
			// tapping it on the current default still sends the set-default request.
			setDefault.setText("1".equals(bean.getDefaultX()) ? "默认地址" : "设为默认");
			setDefault.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change("member_address_default", bean.getId());
				}
			});
			convertView.findViewById(R.id.item_member_address_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					change("member_address_del", bean.getId());
				}
			});
			return convertView;
		}
	}

	/**
	 * Builds requests as the base URL plus the name. For example, name "member_address_del" with
	 * id "5" requests .../oauth/member_address_del with token and id in the query.
	 */
	class AddressRequest extends APISimpleRequest {
		public static final String API = "https://api.shop.example/oauth/";

		public AddressRequest(String name, String id) {
			super(API + name);
			addParameter("token", MyApplication.getTokenString());
			// A null id, as in the list request, sends only the token.
			if (id != null) {
				addParameter("id", id);
			}
			if (getMethod() == Method.GET) {
				setUrl(API + name + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
}
