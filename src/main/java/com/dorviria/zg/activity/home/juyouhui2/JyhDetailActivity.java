/*
 * Shows the detail page for one item and offers buying, adding to the cart, saving a favourite,
 * sharing and opening its link. On start, a logged-in user first triggers a browsing-history
 * request. A detail request is then always sent, using the "id" intent extra or, when that extra
 * is absent, NewUtility.id, which also marks the page as opened from a push. When detail succeeds
 * the bean is stored, detail() fills the views and two WebViews, and the cart badge is refreshed.
 * The click handlers read detailJYHBean, which stays null until that response arrives. Every inner
 * request class is a GET that rebuilds its URL from its parameters, and actions that need login
 * send a logged-out user to LoginActivity with need_login_action set.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.activity.mall.order.MakeSureOrderDetailsActivity;
import com.dorviria.zg.activity.share.ThirdShareAPI;
import com.dorviria.zg.activity.share.UmCustomShareListener;
import com.dorviria.zg.activity.userCenter.groupPurchase.GroupPurchaseIntroduceActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.model.DetailJYHGoodsBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.ui.webView.WebViewActivity;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.NewUtility;
import com.dorviria.zg.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚优惠二级详情页
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class JyhDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	protected static final String TAG = "JyhDetailActivity";
	public View shareView;

	public AlertDialog dialog;
	/**
	 * Set only by the successful detail response in init(); it is null before then.
	 */
	private DetailJYHGoodsBean detailJYHBean;

	// 源自于推送的过来的
	private boolean isFromPush = false;
	
	/**
	 * The cart badge, written only by getCartNum.
	 */
	@Res(R.id.cart_num)
	private TextView cart_num;

	// 基本信息
	@Res(R.id.img_jyh_go_cart)
	private ImageView goCartImageView;
	@Res(R.id.tv_title)
	private TextView tv_title;
	@Res(R.id.sell_flag_0)
	private LinearLayout sellFlag0;
	@Res(R.id.sell_flag_1)
	private LinearLayout sellFlag1;
	/**
	 * A script prefix that detail() places before the content HTML. Once the page is ready it
	 * copies each img's data-lazyload attribute into src with "http:" in front and sets the width
	 * to 320. A protocol-relative value starting with // therefore becomes an http URL the WebView
	 * can load.
	 */
	String code = "<script type=\"text/javascript\" src=\"https://res.shopapi.example/js/jquery-1.9.1.min.js\"></script>"
			+ "<script type=\"text/javascript\">"
			+ "$(function(){"
			+ " $(\"img[data-lazyload]\").each(function(){"
			+ " $(this).attr(\"src\",\"http:\"+$(this).attr(\"data-lazyload\"));"
			+ " $(this).attr(\"width\",320);"
			+ "}); "
			+ "});"
			+ "</script>";

	@Override
	protected int getContentViewId() {
		return R.layout.activity_juyouhui_detail;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(this);
		// The listener is attached after the requests have been queued.
		init();
		goCartImageView.setOnClickListener(this);
	}

	/**
	 * 初始化
	 */
	private void init() {

		// The history record is sent only when logged in, because the request carries the session
		// token.
		if (MyApplication.getLoginState()){
			// 添加浏览记录
			HashMap<String, String> historyParameters = new HashMap<String, String>();
			historyParameters.put("token", MyApplication.getTokenString());
			// Uses the same id fallback as the detail request below, so history and detail always
			// refer to the same item.
			historyParameters.put("goods_id", getIntent().getStringExtra("id") == null ? NewUtility.id
					: getIntent().getStringExtra("id"));

			historyParameters.put("type", "3");
			addRequest(new AddGoodsHistoryRequest(historyParameters), new APIDelegate<JSONDeserializable>() {

				@Override
				public void onResponse(APIResponse<JSONDeserializable> response) {
					hideLoadingDialog();
					if (response != null && response.isSuccess()) {

					}
				}
			});			
		}
	
		

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("token", MyApplication.getTokenString()); 
		// A missing "id" extra is taken to mean a push launch; isFromPush then changes what
		// onBackPressed does.
		if(getIntent().getStringExtra("id") != null){
			parameters.put("id", getIntent().getStringExtra("id"));
		}else {
			isFromPush = true;
			parameters.put("id", NewUtility.id);
		}
		// On success the bean is stored before detail() and getCartNum run. A failed response
		// shows the server message, and a null response shows nothing.
		addRequest(new GetJyhDetailInfoRequest(parameters), new APIDelegate<DetailJYHGoodsBean>() {

			@Override
			public void onResponse(APIResponse<DetailJYHGoodsBean> response) {
				if (response != null && response.isSuccess()) {
					detailJYHBean = response.getContentObject();	
					detail();
					getCartNum();
				} else if (response != null) {
					Toast.makeText(JyhDetailActivity.this, response.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * 详细
	 */
	@SuppressLint("NewApi")
	public void detail() {
		// The scroll view stays hidden until there is data to fill it.
		hideLoadingDialog();
		ScrollView sv_jyh_detail = (ScrollView) findViewById(R.id.sv_jyh_detail);
		sv_jyh_detail.setVisibility(View.VISIBLE);
		ImageView imageView = (ImageView) findViewById(R.id.img);
		TextView name = (TextView) findViewById(R.id.name);
		TextView title = (TextView) findViewById(R.id.title);
		TextView price = (TextView) findViewById(R.id.small_tv_price_with_rate);
		TextView price_old = (TextView) findViewById(R.id.small_tv_price);
		sellFlag0.setVisibility(View.GONE);
		sellFlag1.setVisibility(View.VISIBLE);

		 name.setText(detailJYHBean.getMname());
		 title.setText(detailJYHBean.getName());
		 // Prices are shown as the raw strings from the bean, each with a fixed prefix.
		 price.setText("￥" + detailJYHBean.getSaleprice());
		 price_old.setText("商城价:" + detailJYHBean.getPrice());
		 PicassoUtils.PicassoLoadImage(this, imageView,
		 detailJYHBean.getPic(), false);

		LinearLayout a_sd = (LinearLayout) findViewById(R.id.a_sd);
		a_sd.setVisibility(View.GONE);
		
		// 商品描述
		WebView mWebView = (WebView) findViewById(R.id.webDesc);
		// The description HTML is loaded unchanged with no base URL; only the content view below
		// gets the script prefix.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.clearCache(true);
		String html = detailJYHBean.getDesc();
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		
		// 商品详情
		WebView mWebView2 = (WebView) findViewById(R.id.webC);
		String htmlCode = detailJYHBean.getContent();
		mWebView2.getSettings().setJavaScriptEnabled(true);
		mWebView2.setWebChromeClient(new WebChromeClient());
		mWebView2.setWebViewClient(new WebViewClient());
		mWebView2.clearCache(true);
		// Prepending code puts the image-fixing script ahead of the content, which needs
		// JavaScript enabled as set just above.
		mWebView2.loadDataWithBaseURL(null, code+htmlCode, "text/html", "utf-8", null);
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// After a push launch, back starts MainActivity and finishes this page instead of using
		// the default back behaviour.
		if (isFromPush) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 购买
	 */
	public void buyNow(View view) {

		if (MyApplication.getLoginState()) {
			// Clears the static cart selection and writes the totals into static Data fields
			// before the order screen starts. For example, saleprice "19.90" with an empty freight
			// uses "0.00" and gives Allprice_cart_freight 19.9. A non-numeric saleprice throws
			// NumberFormatException.
			Data.idList_cart.clear();
			Data.Allprice_cart = Float.parseFloat(detailJYHBean.getSaleprice());

			float pricef = Float.parseFloat(detailJYHBean.getSaleprice());// 商品价格
			float freightf = Float.parseFloat(FormatUtil.isEmpty(detailJYHBean.getFreight()) ? "0.00"
					: detailJYHBean.getFreight());// 运费
			Data.Allprice_cart_freight = pricef + freightf;

			// 跳转到确认订单界面
			Intent it = new Intent(this, MakeSureOrderDetailsActivity.class);
			it.putExtra("flag", 0);
			it.putExtra("type", 2);
			it.putExtra("product_id", detailJYHBean.getId());
			startActivity(it);
		} else {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent it = new Intent(this, LoginActivity.class);
			it.putExtra("need_login_action", true);
			startActivity(it);
		}
	}

	/**
	 * 去看看
	 * 
	 * @param view
	 */
	public void qukankan(View view) {

		// Passes the item's link and name to WebViewActivity.openLink.
		WebViewActivity.openLink(this, detailJYHBean.getLink(), detailJYHBean.getName());
	}

	/**
	 * 加入购物车
	 * 
	 * @param view
	 */
	public void addCart(View view) {
		if (MyApplication.getLoginState()) {
			// Uses cart type 2, the same type as GetCartNumRequest and the cart page; a success
			// refreshes the badge.
			addRequest(new AddCartRequest(detailJYHBean.getId(), 2), new APIDelegate<JSONDeserializable>() {

				@Override
				public void onResponse(APIResponse<JSONDeserializable> response) {
					if (response != null && response.isSuccess()) {
						ToastUtils.show(JyhDetailActivity.this, "商品已成功放入购物车！");
						getCartNum();
					} else if (response != null) {
						ToastUtils.show(JyhDetailActivity.this, response.getMessage());
					}
				}
			});
		} else {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			Intent it = new Intent(this, LoginActivity.class);
			it.putExtra("need_login_action", true);
			startActivity(it);
		}
	}

	/**
	 * 收藏
	 * 
	 * @param view
	 */
	public void favourite(View view) {
		if (MyApplication.getLoginState()) {
			// The loading dialog opened here is hidden in the callback. Any failure, including a
			// null response, shows the fail message.
			showLoadingDialog();
			HashMap<String, String> favouriteParameters = new HashMap<String, String>();
			favouriteParameters.put("token", MyApplication.getTokenString());
			// The favourite request sends the item id under the key "jid", with the same
			// intent-extra fallback as init.
			favouriteParameters.put("jid", getIntent().getStringExtra("id") == null ? NewUtility.id
					: getIntent().getStringExtra("id"));
			addRequest(new AddGoodsFavoriteRequest(favouriteParameters), new APIDelegate<JSONDeserializable>() {

				@Override
				public void onResponse(APIResponse<JSONDeserializable> response) {
					hideLoadingDialog();
					if (response != null && response.isSuccess()) {
						Toast.makeText(JyhDetailActivity.this,
								getString(R.string.product_favorite_success), Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(JyhDetailActivity.this, getString(R.string.product_favorite_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();

			Intent it = new Intent();
			it.setClass(this, LoginActivity.class);
			it.putExtra("need_login_action", true);
			// Request code 100; onActivityResult only passes results on to the share SDK.
			startActivityForResult(it, 100);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the cart icon is handled here.
		if (v == goCartImageView) {
			if (MyApplication.getLoginState()) {
				// 跳转到购物车界面
				Intent it = new Intent(this, MyCartPageActivity.class);
				it.putExtra("type", 2);
				startActivity(it);
			} else {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				Intent it = new Intent();
				it.setClass(this, LoginActivity.class);
				it.putExtra("need_login_action", true);
				startActivityForResult(it, 100);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Refreshes the badge every time the page returns to the front. On first launch it is
		// requested here and again after detail succeeds.
		super.onResume();
		
		// 获取购物车数量
		getCartNum();
	}

	/**
	 * 分享
	 */
	public void share(View view) {
		// 标题
		String title = "【" + detailJYHBean.getMname() + "】" + detailJYHBean.getName();

		String shareContent = "我在示例商城发现了一个不错的商品,赶快来看看吧。";

		String img_url = detailJYHBean.getPic();
		// The shared static map is cleared first so that no keys remain from an earlier share.
		Data.shareInfoMap.clear();
		Data.shareInfoMap.put("title", title);
		Data.shareInfoMap.put("id", detailJYHBean.getId());
		Data.shareInfoMap.put("shareContent", shareContent);
		Data.shareInfoMap.put("img_url", img_url);
		// The share URL is the second entry of SHARE_URL_LIST followed by the item id.
		String url = Data.SHARE_URL_LIST.get(1) + detailJYHBean.getId();

		ThirdShareAPI.shareOpen(JyhDetailActivity.this, title, detailJYHBean.getPic(), url, shareContent,
				new UmCustomShareListener(JyhDetailActivity.this));
	}

	/**
	 * 拼团介绍
	 */
	public void ptjs(View view) {
		Intent it = new Intent(this, GroupPurchaseIntroduceActivity.class);
		startActivity(it);
	}

	/**
	 * 获取购物车数量
	 */
	private void getCartNum() {
		if (MyApplication.getLoginState()) {
			addRequest(new GetCartNumRequest(), new APIDelegate<JSONDeserializable>() {

				@Override
				public void onResponse(APIResponse<JSONDeserializable> response) {
					if (response != null && response.isSuccess()) {
						try {
							JSONObject json = response.getJSONContent();
							int cart_number = JSONHelper.optInt(json, "cart_number");
							// A positive count is shown. Zero or less, a failed response or a
							// logged-out user all set "0" and INVISIBLE, which keeps the badge's
							// layout space.
							if (cart_number > 0) {
								cart_num.setText("" + cart_number);
								cart_num.setVisibility(View.VISIBLE);
							} else {
								cart_num.setText("0");
								cart_num.setVisibility(View.INVISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.show(JyhDetailActivity.this, "后台数据出错");
						}
					} else {
						cart_num.setText("0");
						cart_num.setVisibility(View.INVISIBLE);
						Log.d("=========", "" + (response == null ? null : response.getMessage()));
					}
				}
			});
		} else {
			cart_num.setText("0");
			cart_num.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 添加浏览记录
	 */
	class AddGoodsHistoryRequest extends APISimpleRequest {
		/**
		 * Copies every map entry into the request parameters.
		 */
		public static final String API = "https://open.shopapi.example/oauth/member_goods_history_add";

		public AddGoodsHistoryRequest(HashMap<String, String> parameters) {
			super(API);

			Iterator<Map.Entry<String, String>> iter = parameters.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				String val = entry.getValue().toString();
				addParameter(key, val);
			}

			// getMethod is overridden to return a constant and reads no fields, so calling it from
			// the constructor is always true here. The URL is then rebuilt with the parameters as
			// a query string.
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
	 * 收藏
	 * 
	 */
	class AddGoodsFavoriteRequest extends APISimpleRequest {
		/**
		 * Follows the same parameter-copying and GET URL pattern as AddGoodsHistoryRequest.
		 */
		public static final String API = "https://open.shopapi.example/oauth/member_jyh_favorite_add";

		public AddGoodsFavoriteRequest(HashMap<String, String> parameters) {
			super(API);

			Iterator<Map.Entry<String, String>> iter = parameters.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				String val = entry.getValue().toString();
				addParameter(key, val);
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
	 * 获取二级类目详情
	 * 
	 * 
	 */
	class GetJyhDetailInfoRequest extends APIRequest<DetailJYHGoodsBean> {
		public static final String API = "https://open.shopapi.example/oauth/jyh_goods_detail";

		public GetJyhDetailInfoRequest(HashMap<String, String> parameters) {
			// Passes DetailJYHGoodsBean.class, matching the DetailJYHGoodsBean type that init's
			// delegate reads back through getContentObject.
			super(API, DetailJYHGoodsBean.class);

			Iterator<Map.Entry<String, String>> iter = parameters.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				String val = entry.getValue().toString();
				addParameter(key, val);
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

	class AddCartRequest extends APISimpleRequest {
		public static final String API = "https://open.shopapi.example/oauth/cart_add";

		/**
		 * Parameter key names used by AddCartRequest.
		 */
		public class Params {
			public static final String TOKEN = "token";
			public static final String ID = "id";
			public static final String TYPE = "type";
		}

		/**
		 * The token is read when the request is built, so a login made later is not reflected in a
		 * request that already exists.
		 */
		public AddCartRequest(String pid, int type) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.ID, pid);
			addParameter(Params.TYPE, type);
			if (getMethod() == Request.Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Request.Method.GET;
		}
	}
	
	class GetCartNumRequest extends APISimpleRequest {
		public static final String API = "https://open.shopapi.example/oauth/cart_number";

		public GetCartNumRequest() {
			super(API);
			addParameter("token", MyApplication.getTokenString());
			// The fixed type "2" matches the type that addCart sends, so the badge counts the same
			// cart.
			addParameter("type", "2");
			if (getMethod() == Request.Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result, including request code 100, is forwarded so the share SDK can
		// finish its flow.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
