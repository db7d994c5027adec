/*
 * Cashier page. init reads the order id, price and order name from Intent extras, shows them, and
 * wires the submit button to PayStandIn.pay. A successful payment returns RESULT_OK to the caller
 * and closes the page. A failure keeps the page open and shows the message both in pay_result and
 * as a toast.
 */
package com.dorviria.zg.activity.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.util.ToastUtils;

import pay.PayStandIn;

/**
 * 收银台：显示订单名称、订单号和应付金额，交给支付服务付款
 */
public class PayCashierDeskActivity extends BaseFragmentActivity {

	@Res(R.id.pay_order_name)
	private TextView pay_order_name;

	@Res(R.id.pay_order_id)
	private TextView pay_order_id;

	@Res(R.id.pay_price)
	private TextView pay_price;

	@Res(R.id.pay_result)
	private TextView pay_result;

	@Res(R.id.pay_submit)
	private TextView pay_submit;

	/**
	 * order_id and price are kept as fields so the click handler sends the same values that are on
	 * screen.
	 */
	private String order_id;
	private String price;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_pay_cashier_desk;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		order_id = getIntent().getStringExtra("order_id");
		price = getIntent().getStringExtra("price");
		pay_order_name.setText(getIntent().getStringExtra("order_name"));
		pay_order_id.setText("订单号：" + order_id);
		pay_price.setText("￥" + price);
		pay_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new payment call; nothing here prevents a second tap while one
				// is pending.
				PayStandIn.pay(order_id, price, new PayStandIn.Callback() {
					@Override
					public void onResult(boolean paid, String message) {
						if (paid) {
							// RESULT_OK is set before finish so the launching activity can tell
							// the order was paid.
							setResult(RESULT_OK);
							finish();
						} else {
							// The message stays on screen so the user can read it and tap submit
							// again.
							pay_result.setText(message);
							ToastUtils.show(PayCashierDeskActivity.this, message);
						}
					}
				});
			}
		});
	}

	public void back(View v) {
		finish();
	}
}
