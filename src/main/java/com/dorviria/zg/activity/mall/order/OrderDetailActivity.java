/*
 * Shows one order, fetched by the "order_id" extra from the launching Intent. init shows a loading
 * dialog and queues a GET request that sends the token and order id. The response callback hides
 * the dialog and fills the picture, name, a multi-line info block and consignee text. statusText
 * turns the status code into a label for that block.
 */
package com.dorviria.zg.activity.mall.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.util.FormatUtil;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseFragmentActivity {

	@Res(R.id.order_detail_pic)
	private ImageView order_detail_pic;

	@Res(R.id.order_detail_name)
	private TextView order_detail_name;

	@Res(R.id.order_detail_info)
	private TextView order_detail_info;

	@Res(R.id.order_detail_consignee)
	private TextView order_detail_consignee;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_order_detail;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The dialog is hidden only inside onResponse, so it stays up until a response arrives.
		showLoadingDialog();
		addRequest(new GetOrderDetailRequest(getIntent().getStringExtra("order_id")), new APIDelegate<OrderBean>() {
			@Override
			public void onResponse(APIResponse<OrderBean> response) {
				hideLoadingDialog();
				// Views are filled only when the call succeeded and returned an OrderBean;
				// otherwise they keep their layout defaults.
				if (response != null && response.isSuccess() && response.getContentObject() != null) {
					OrderBean order = response.getContentObject();
					PicassoUtils.PicassoLoadImage(OrderDetailActivity.this, order_detail_pic, order.getProduct_pic(), true);
					order_detail_name.setText(order.getProduct_name());
					// create_time arrives as a string and is parsed as a long before formatting,
					// so it must hold only digits.
					order_detail_info.setText("订单号：" + order.getOrder_id()
							+ "\n状态：" + statusText(order)
							+ "\n单价：￥" + order.getPrice() + "  数量：" + order.getNum()
							+ "\n运费：￥" + order.getFreight() + "  合计：￥" + order.getSum_price()
							+ "\n下单时间：" + FormatUtil.formatLongDateToString_1000(Long.parseLong(order.getCreate_time())));
					order_detail_consignee.setText("收货人：" + order.getConsignee() + "  " + order.getConsignee_mobile()
							+ "\n收货地址：" + order.getConsignee_address());
				}
			}
		});
	}

	/**
	 * Maps order codes to labels. "5" is the return state and is refined by return_status: "2"
	 * gives 已退款, "1" gives 已退货, and any other value gives 待退货. A single digit 0 to 4 indexes
	 * texts, so "3" gives 待收货. Anything else, such as "12", is returned unchanged.
	 */
	private String statusText(OrderBean order) {
		String status = order.getStatus();
		if (status.equals("5")) {
			return order.getReturn_status().equals("2") ? "已退款" : order.getReturn_status().equals("1") ? "已退货" : "待退货";
		}
		String[] texts = { "关闭", "待付款", "待发货", "待收货", "已收货" };
		// The regex accepts exactly one digit from 0 to 4, so parseInt cannot fail and the index
		// stays within the five-entry array.
		return status.matches("[0-4]") ? texts[Integer.parseInt(status)] : status;
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Request for one order, parsed into an OrderBean.
	 */
	class GetOrderDetailRequest extends APIRequest<OrderBean> {
		public static final String API = "https://api.shop.example/oauth/order_detail";

		public GetOrderDetailRequest(String order_id) {
			super(API, OrderBean.class);
			addParameter("token", MyApplication.getTokenString());
			addParameter("order_id", order_id);
			// getMethod returns GET, so the token and order_id are added to the URL as a query
			// string.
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
