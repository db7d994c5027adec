/*
 * Shows a list of category names fetched from the server. Tapping a name opens
 * SearchResultActivity with that name as "key" and class_name "ms". init binds an ArrayAdapter to
 * the names list, sets the click handler, shows the loading dialog and sends GetCategoryRequest.
 * The response adds each entry's "name" from its "list" array and refreshes the adapter. The
 * adapter wraps the names list directly, so adding to names and calling notifyDataSetChanged is
 * what updates the screen.
 */
package com.dorviria.zg.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.home.juyouhui.SearchResultActivity;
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
 * 商品分类列表: 点击一个分类, 显示该分类的买啥搜索结果
 */
public class ProductClassifyFragment extends BaseFragment {

	@Res(R.id.product_classify_listView)
	private ListView listView;
	/**
	 * Backing list of the adapter; list positions index straight into it in the click handler.
	 */
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_product_classify;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), SearchResultActivity.class);
				intent.putExtra("key", names.get(position));
				intent.putExtra("class_name", "ms");
				startActivity(intent);
			}
		});
		showLoading();
		addRequest(new GetCategoryRequest(), new APIDelegate<JSONDeserializable>() {
			@Override
			public void onResponse(APIResponse<JSONDeserializable> response) {
				// Hidden here too because successes and server-reported errors arrive through this
				// delegate, not through the base failure path.
				hideLoading();
				if (response.isSuccess()) {
					try {
						JSONArray list = JSONHelper.optJSONArray(response.getJSONContent(), "list");
						// When "list" is missing the loop does not run and nothing is added.
						for (int i = 0; list != null && i < list.length(); i++) {
							names.add(JSONHelper.optString(list.getJSONObject(i), "name"));
						}
					} catch (JSONException e) {
						ToastUtils.show(getActivity(), "后台数据出错");
					}
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.show(getActivity(), response.getMessage());
				}
			}
		});
	}

	/**
	 * GET request carrying the token; because getMethod reports GET, the parameters are appended
	 * to the URL.
	 */
	class GetCategoryRequest extends APISimpleRequest {
		public static final String API = "https://open.shop.example/oauth/ms_category";

		public GetCategoryRequest() {
			super(API);
			addParameter("token", MyApplication.getTokenString());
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
