/*
 * Submits a refund request for the order in the "order_id" extra. The amount from "refund_price"
 * is shown and sent as given. The user's trimmed reason goes with the token as GET parameters.
 * Each tap on submit shows the loading dialog and sends a new request. On success a toast confirms
 * and the activity finishes; otherwise the server message is shown.
 */
package com.dorviria.zg.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

/**
 * 退货/退款申请
 */
public class KeepBackActivity extends BaseFragmentActivity {

	@Res(R.id.keep_back_price)
	private TextView keep_back_price;

	@Res(R.id.keep_back_reason)
	private EditText keep_back_reason;

	@Res(R.id.keep_back_submit)
	private TextView keep_back_submit;

	private String order_id;
	private String refund_price;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_keep_back;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// Both extras are read once in init and reused for every submission.
		order_id = getIntent().getStringExtra("order_id");
		refund_price = getIntent().getStringExtra("refund_price");
		keep_back_price.setText("退款金额：￥" + refund_price);
		keep_back_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingDialog();
				addRequest(new RefundRequest(order_id, refund_price, keep_back_reason.getText().toString().trim()), new APIDelegate<JSONDeserializable>() {
					@Override
					public void onResponse(APIResponse<JSONDeserializable> response) {
						hideLoadingDialog();
						// Failures that carry an exception are handled by the base class and do
						// not reach here; this branch sees successes and server-reported errors.
						if (response != null && response.isSuccess()) {
							ToastUtils.show(KeepBackActivity.this, "退款申请已提交");
							finish();
						} else if (response != null) {
							ToastUtils.show(KeepBackActivity.this, response.getMessage());
						}
					}
				});
			}
		});
	}

	public void back(View v) {
		finish();
	}

	class RefundRequest extends APISimpleRequest {
		public static final String API = "https://api.shop.example/oauth/order_refund";

		public RefundRequest(String order_id, String refund_price, String reason) {
			super(API);
			addParameter("token", MyApplication.getTokenString());
			addParameter("order_id", order_id);
			addParameter("refund_price", refund_price);
			addParameter("reason", reason);
			// Because getMethod returns GET, all four parameters end up in the query string built
			// by FormatUtil.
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
