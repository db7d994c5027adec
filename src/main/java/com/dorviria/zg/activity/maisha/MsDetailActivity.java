/*
 * Shows one product's detail screen. On start it records a browse-history entry, fetches the
 * product detail, checks the user's identity status and cart count, then fills text views, an
 * image and two WebViews from the returned DetailMSBean. The product id comes from the launching
 * intent's "id" extra or, when that is absent, from the static NewUtility.id, and that fallback
 * also changes where back navigation leads. Every server call is a GET request whose constructor
 * folds its parameters into the URL; it is queued through addRequest with a delegate that updates
 * the views. Buying, adding to the cart, favouriting and opening the cart all require login, and
 * for products whose getHaitao() is "1" buying and adding also need hasIdCard, which the identity
 * check sets.
 */
package com.dorviria.zg.activity.maisha;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bradevan.widget.iOSDialog.IOSAlertDialog;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.activity.mall.order.MakeSureOrderDetailsActivity;
import com.dorviria.zg.activity.share.ThirdShareAPI;
import com.dorviria.zg.activity.splash.SplashActivity;
import com.dorviria.zg.activity.userCenter.EditProfileActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.model.DetailMSBean;
import com.dorviria.zg.model.DetailMall;
import com.dorviria.zg.net.ErrorHelper;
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
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the product detail layout and the click listener for the cart icon; the public
 * methods that take a single View (back, buyNow, qukankan, addCart, favourite, share) are button
 * handlers with no caller inside this class.
 */
public class MsDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * True only when the intent carried no "id" extra and the id fell back to NewUtility.id;
     * back() and onBackPressed() then open another screen instead of just returning.
     */
    private boolean isFromPush = false;

    /**
     * GET request carrying only the token; checkIDCard treats any successful response as the user
     * having identity details on file and any other outcome as not.
     */
    class checkIDCardRequest extends APISimpleRequest {
        public static final String API = "https://open.mall-service.example/oauth/check_haitao_member_detail";

        public checkIDCardRequest() {
            super(API);
            addParameter("token", MyApplication.getTokenString());
            // getMethod always returns GET, so this branch always runs and rewrites the URL to the
            // API address plus the query string FormatUtil builds from the parameters just added;
            // every request class here repeats this pattern.
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    @Res(R.id.img_masha_go_cart)
    private ImageView goCartImageView; // 购物车
    /**
     * Badge over the cart icon; getCartNum shows the count when it is positive, and otherwise sets
     * "0" and INVISIBLE so the layout keeps its space.
     */
    @Res(R.id.cart_num)
    private TextView cart_num;
    private boolean isHaiTao = false;

    public AlertDialog dialog;
    public View shareView;


    /**
     * Filled by the ms_detail response and null until that request succeeds; share() is the only
     * handler here that checks for null.
     */
    private DetailMSBean detailMSBean;
    WebView mWebView;
    WebView mWebView2;
    ImageView imageView;
    TextView name, title, price, price_old, otherMall;
    ScrollView sv_masha_detail;
    protected static final String TAG = "MsDetailActivity";

    /**
     * Exactly one of these two rows is visible, chosen in detail() by whether getSell() equals
     * "1".
     */
    @Res(R.id.sell_flag_0)
    private LinearLayout sellFlag0;
    @Res(R.id.sell_flag_1)
    private LinearLayout sellFlag1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ms_detail;
    }

    /**
     * Registers the activity with MyApplication, wires views and starts the requests in init(),
     * then makes this activity the cart icon's click listener.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        init();
        goCartImageView.setOnClickListener(this);
    }

    /**
     * Looks up the plain views, then queues the browse-history add (logged in only), the product
     * detail request, and the identity check (logged in only, inside checkIDCard); only the detail
     * response fills the screen.
     */
    private void init() {
        sv_masha_detail = (ScrollView) findViewById(R.id.sv_masha_detail);
        imageView = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        title = (TextView) findViewById(R.id.title);
        price = (TextView) findViewById(R.id.small_tv_price_with_rate);
        price_old = (TextView) findViewById(R.id.small_tv_price);
        otherMall = (TextView) findViewById(R.id.detail_mall);
        mWebView = (WebView) findViewById(R.id.webDesc);
        mWebView2 = (WebView) findViewById(R.id.webC);

        ((MyApplication) MsDetailActivity.this.getApplication()).getSessionId();

        // 添加到浏览记录
        HashMap<String, String> historyParams = new HashMap<String, String>();
        historyParams.put("token", MyApplication.getTokenString());
        // Uses the intent's "id" extra when present, else NewUtility.id, the same rule as the
        // detail request below and favourite(); "type" is sent as "2".
        historyParams.put("goods_id", getIntent().getStringExtra("id") == null ? NewUtility.id : getIntent().getStringExtra("id"));
        historyParams.put("type", "2");
        // The history entry is sent only for a logged-in user; its response just hides the loading
        // dialog, and any failure is ignored.
        if (MyApplication.getLoginState()) {
            addRequest(new AddGoodsHistoryRequest(historyParams), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    hideLoadingDialog();
                    if (response == null || !response.isSuccess()) {
                        return;
                    }
                }
            });
        }
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApplication.getTokenString());
        // Fallback branch: the missing extra is what marks the activity as opened this way.
        if (getIntent().getStringExtra("id") != null) {
            parameters.put("id", getIntent().getStringExtra("id"));
        } else {
            isFromPush = true;
            parameters.put("id", NewUtility.id);
        }
        // On failure the server message is toasted when a response exists, and a null response
        // shows nothing; detailMSBean then stays null and the views are never filled.
        addRequest(new GetMsDetailInfoRequest(parameters), new APIDelegate<DetailMSBean>() {
            @Override
            public void onResponse(APIResponse<DetailMSBean> response) {
                if (response == null || !response.isSuccess() || response.getContentObject() == null) {
                    if (response != null) {
                        ToastUtils.show(MsDetailActivity.this, response.getMessage());
                    }
                } else {
                    detailMSBean = response.getContentObject();
                    // detail() dereferences detailMSBean, so it runs after the assignment; the
                    // badge is refreshed here only after a successful load, and again on every
                    // onResume.
                    detail();
                    getCartNum();

                }
            }
        });
        // Sets hasIdCard asynchronously; until its response arrives hasIdCard is false, so buyNow
        // and addCart show the identity prompt for products whose getHaitao() is "1".
        checkIDCard();
    }

    /**
     * Fills the screen from detailMSBean and must only run after it is set; it also hides the
     * loading dialog and makes the scroll view visible.
     */
    public void detail() {
        hideLoadingDialog();
        sv_masha_detail.setVisibility(View.VISIBLE);

        // getSell() equal to "1" shows sellFlag1 and hides sellFlag0; any other value does the
        // reverse.
        if (detailMSBean.getSell().equals("1")) {
            sellFlag0.setVisibility(View.GONE);
            sellFlag1.setVisibility(View.VISIBLE);
        } else {
            sellFlag1.setVisibility(View.GONE);
            sellFlag0.setVisibility(View.VISIBLE);
        }

        name.setText(detailMSBean.getMname());
        title.setText(detailMSBean.getTitle());
        // The current price gets a currency-sign prefix and the old price a text label; both
        // values are shown exactly as the server sent them.
        price.setText("￥" + detailMSBean.getPrice());
        price_old.setText("原价:" + detailMSBean.getSaleprice());
        PicassoUtils.PicassoLoadImage(this, imageView, detailMSBean.getImg_url(), false);

        // Builds an HTML list of other malls' prices: a heading, then each mall's name in black
        // and its price in red, separated by non-breaking spaces, rendered through Html.fromHtml.
        StringBuffer mallHtml = new StringBuffer();
        ArrayList<DetailMall> malls = detailMSBean.getOther_mall();
        // With no other malls the whole a_sd container is hidden rather than showing an empty
        // heading.
        if (malls.size() > 0) {
            mallHtml.append("<span>同类价格:</span><br/>");
            for (int i = 0; i < malls.size(); i++) {
                DetailMall mall = malls.get(i);
                mallHtml.append("<font color=black>" + mall.getMall_name() + "&nbsp;&nbsp;</font><font color=red>"
                        + mall.getPrice() + "</font>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
                // A break follows only even indexes greater than 2: with six malls (indexes 0 to
                // 5) the only break comes after index 4, so five entries run together and the
                // sixth follows on the next line.
                if (i % 2 == 0) {
                    if (i > 2) {
                        mallHtml.append("<br>");
                    }
                }
            }
            otherMall.setText(Html.fromHtml(mallHtml.toString()));
        } else {
            LinearLayout ll = (LinearLayout) findViewById(R.id.a_sd);
            ll.setVisibility(View.GONE);
        }
        // The description WebView gets JavaScript, a default WebChromeClient and an empty
        // WebViewClient; with a WebViewClient set, links load inside the WebView instead of an
        // outside app.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

        });
        // clearCache(true) drops the WebView cache, disk files included, before the getDesc() HTML
        // is loaded with no base URL.
        mWebView.clearCache(true);
        String html = detailMSBean.getDesc();
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        // Script block for the second WebView: it loads jQuery and, once the document is ready,
        // sets each img with a data-lazyload attribute to a src of "http:" followed by that
        // attribute's value and a width of 320, so a value starting with "//" becomes an http URL.
        String code = "<script type=\"text/javascript\" src=\"https://res.mall-static.example/js/jquery-1.9.1.min.js\"></script>"
                + "<script type=\"text/javascript\">$(function(){ "
                + "$(\"img[data-lazyload]\").each(function(){ $(this).attr(\"src\",\"http:\"+$(this).attr(\"data-lazyload\")); $(this).attr(\"width\",320);}); });</script>";
        String htmlCode = detailMSBean.getContent();
        mWebView2.getSettings().setJavaScriptEnabled(true);
        mWebView2.setWebChromeClient(new WebChromeClient());
        mWebView2.setWebViewClient(new WebViewClient() {

        });
        mWebView2.clearCache(true);

        // The script is concatenated ahead of getContent(), so jQuery and the image rewrite
        // precede the content HTML in the loaded page.
        mWebView2.loadDataWithBaseURL(null, code + htmlCode, "text/html", "utf-8", null);

    }

    /**
     * Button handler: with isFromPush it starts MainActivity before finishing, otherwise it just
     * finishes; the hardware back key in onBackPressed leads to SplashActivity instead.
     */
    public void back(View view) {
        if (isFromPush) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Set by checkIDCard's response; stays false for a logged-out user because no check is sent,
     * and is read by buyNow and addCart.
     */
    private boolean hasIdCard = false;

    /**
     * Only logged-in users are checked; success sets hasIdCard true, while a failure or null
     * response sets it false. Runs from init() and every onResume().
     */
    private void checkIDCard() { // 检查用户是否有身份证信息
        if (MyApplication.getLoginState()) {
            addRequest(new checkIDCardRequest(), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    if (response != null && response.isSuccess()) {
                        hasIdCard = true;
                    } else {
                        hasIdCard = false;
                    }
                }
            });
        }
    }

    /**
     * Refreshes the cart badge. A logged-out user or a failed or null response gives "0" and
     * INVISIBLE; a positive cart_number is shown; zero or a negative value is treated as empty.
     */
    private void getCartNum() {
        if (MyApplication.getLoginState()) {
            addRequest(new GetCartNumRequest(), new APIDelegate<JSONDeserializable>() {

                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    if (response != null && response.isSuccess()) {
                        try {
                            JSONObject json = response.getJSONContent();
                            // JSONHelper.optInt reads cart_number from the response content; a
                            // JSONException in this block leaves the badge unchanged and shows an
                            // error toast.
                            int cart_number = JSONHelper.optInt(json, "cart_number");
                            if (cart_number > 0) {
                                cart_num.setText(cart_number + "");
                                cart_num.setVisibility(View.VISIBLE);
                            } else {
                                cart_num.setText("0");
                                cart_num.setVisibility(View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(MsDetailActivity.this, "后台数据出错");
                        }
                    } else {
                        cart_num.setText("0");
                        cart_num.setVisibility(View.INVISIBLE);
                        if (response != null) {
                            Log.d("=========", response.getMessage());
                        }
                    }

                }

            });
        } else {
            cart_num.setText("0");
            cart_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * GET request for the cart count with the token and "type" set to "1"; getCartNum reads
     * cart_number from its JSON content.
     */
    class GetCartNumRequest extends APISimpleRequest {

        public static final String API = "https://open.mall-service.example/oauth/cart_number";

        public GetCartNumRequest() {
            super(API);
            addParameter("token", MyApplication.getTokenString());
            addParameter("type", "1");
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
     * Because both refreshes run here, returning from the cart, login or profile screen updates
     * the badge and hasIdCard without recreating the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        getCartNum();
        checkIDCard();
    }

    /**
     * With isFromPush the back key starts SplashActivity and finishes this activity; otherwise
     * normal back handling applies.
     */
    @Override
    public void onBackPressed() {
        if (isFromPush) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Requires login and a loaded detailMSBean. When logged out it toasts and opens LoginActivity
     * with need_login_action true. When logged in it opens MakeSureOrderDetailsActivity with flag
     * 0, type 1 and the product id, unless getHaitao() is "1" and hasIdCard is false; in that case
     * a dialog offers EditProfileActivity instead.
     */
    public void buyNow(View view) { // 立即购买按钮
        if (MyApplication.getLoginState()) {
            // The shared static Data.idList_cart is emptied on every logged-in tap, before any
            // branch, including the one that only shows the dialog.
            Data.idList_cart.clear();
            if (detailMSBean.getHaitao().equals("1")) { // 是海淘商品
                if (hasIdCard) {
                    Intent intent = new Intent(this, MakeSureOrderDetailsActivity.class);
                    intent.putExtra("flag", 0);
                    intent.putExtra("type", 1);
                    intent.putExtra("product_id", detailMSBean.getId());
                    this.startActivity(intent);
                } else {
                    // Cancelable dialog: confirm dismisses it and opens EditProfileActivity, and
                    // cancel just closes it. The purchase is not retried; the user taps again
                    // after returning, and onResume re-runs checkIDCard.
                    final IOSAlertDialog alertDialog = new IOSAlertDialog(this).builder();
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("提示").setMsg("该商品为海淘商品,需要认证身份信息,\n是否前去完善信息?")
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Intent intent = new Intent(MsDetailActivity.this, EditProfileActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    }).show();
                }
            } else {
                Intent intent = new Intent(this, MakeSureOrderDetailsActivity.class);
                intent.putExtra("flag", 0);
                intent.putExtra("type", 1);
                intent.putExtra("product_id", detailMSBean.getId());
                this.startActivity(intent);
            }
        } else {
            ToastUtils.show(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("need_login_action", true);
            this.startActivity(intent);
        }
    }

    /**
     * Opens detailMSBean's url in WebViewActivity titled with the product title; needs the detail
     * to have loaded.
     */
    public void qukankan(View v) {
        WebViewActivity.openLink(this, detailMSBean.getUrl(), detailMSBean.getTitle());
    }

    /**
     * Same login and getHaitao()/hasIdCard gate as buyNow, but passing it sends AddCartRequest
     * with the product id and type 1 instead of opening the order screen. On success or failure
     * getCartNum runs, so the badge follows the server count; failures toast the server message
     * when a response exists.
     */
    public void addCart(View v) {
        if (MyApplication.getLoginState()) {
            if (detailMSBean.getHaitao().equals("1")) { // 海淘商品
                if (hasIdCard) { // 已经拥有身份验证信息,可购买海淘商品
                    addRequest(new AddCartRequest(detailMSBean.getId(), 1), new APIDelegate<JSONDeserializable>() {

                        @Override
                        public void onResponse(APIResponse<JSONDeserializable> response) {
                            if (response != null && response.isSuccess()) {
                                ToastUtils.show(MsDetailActivity.this, "商品已成功放入购物车！");
                                getCartNum();
                            } else {
                                if (response != null) {
                                    ToastUtils.show(MsDetailActivity.this, response.getMessage());
                                }
                                getCartNum();
                            }
                        }
                    });
                } else {
                    final IOSAlertDialog alertDialog = new IOSAlertDialog(this).builder();
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("提示").setMsg("该商品为海淘商品,需要认证身份信息,\n是否前去完善信息?")
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    Intent intent = new Intent(MsDetailActivity.this, EditProfileActivity.class);
                                    startActivity(intent);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    }).show();
                }
            } else {
                addRequest(new AddCartRequest(detailMSBean.getId(), 1), new APIDelegate<JSONDeserializable>() {

                    @Override
                    public void onResponse(APIResponse<JSONDeserializable> response) {
                        if (response != null && response.isSuccess()) {
                            ToastUtils.show(MsDetailActivity.this, "商品已成功放入购物车！");
                            getCartNum();
                        } else {
                            if (response != null) {
                                ToastUtils.show(MsDetailActivity.this, response.getMessage());
                            }
                            getCartNum();
                        }
                    }
                });
            }
        } else {
            ToastUtils.show(this, "请先登录");
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("need_login_action", true);
            this.startActivity(intent);
        }
    }

    /**
     * GET cart-add request with token, id and type, whose parameter keys live in the nested Params
     * class.
     */
    class AddCartRequest extends APISimpleRequest {

        public static final String API = "https://open.mall-service.example/oauth/cart_add";

        public AddCartRequest(String id, int type) {
            super(API);
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            addParameter(Params.ID, id);
            addParameter(Params.TYPE, type);
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }

        public class Params {

            public static final String TOKEN = "token";
            public static final String ID = "id";
            public static final String TYPE = "type";

        }

    }

    /**
     * Typed request: passing DetailMSBean.class lets the delegate read the content as a
     * DetailMSBean through getContentObject().
     */
    class GetMsDetailInfoRequest extends APIRequest<DetailMSBean> {

        public static final String API = "https://open.mall-service.example/oauth/ms_detail";

        public GetMsDetailInfoRequest(HashMap<String, String> params) {
            super(API, DetailMSBean.class);
            // Copies every map entry into the request parameters; every key and value must be
            // non-null, since toString() is called on each.
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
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
     * Logged in: shows the loading dialog and sends the favourite request with "mid" taken from
     * the intent id or NewUtility.id, then toasts success or failure from string resources. Logged
     * out: toasts and starts LoginActivity for result with request code 100.
     */
    public void favourite(View view) {
        if (MyApplication.getLoginState()) {
            showLoadingDialog();
            HashMap<String, String> favoriteParams = new HashMap<String, String>();
            favoriteParams.put("token", MyApplication.getTokenString());
            favoriteParams.put("mid", getIntent().getStringExtra("id") == null ? NewUtility.id : getIntent().getStringExtra("id"));
            addRequest(new AddGoodsFavoriteRequest(favoriteParams), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    hideLoadingDialog();
                    if (response == null || !response.isSuccess()) {
                        Toast.makeText(MsDetailActivity.this, getString(R.string.product_favorite_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(MsDetailActivity.this, getString(R.string.product_favorite_success), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(MsDetailActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
            Intent loginIntent = new Intent();
            loginIntent.setClass(this, LoginActivity.class);
            loginIntent.putExtra("need_login_action", true);
            startActivityForResult(loginIntent, 100);
        }
    }

    /**
     * Browse-history request that init() fills with token, goods_id and type "2".
     */
    class AddGoodsHistoryRequest extends APISimpleRequest {

        public static final String API = "https://open.mall-service.example/oauth/member_goods_history_add";

        public AddGoodsHistoryRequest(HashMap<String, String> params) {
            super(API);
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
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
     * Favourite request that favourite() fills with token and mid.
     */
    class AddGoodsFavoriteRequest extends APISimpleRequest {

        public static final String API = "https://open.mall-service.example/oauth/member_maisha_favorite_add";

        public AddGoodsFavoriteRequest(HashMap<String, String> params) {
            super(API);
            Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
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
     * Every result, including the login one started with request code 100, is also handed to
     * UMShareAPI for the share flow started in share().
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void share(View v) {
        // Nothing is shared before the detail has arrived.
        if (detailMSBean == null) {
            return;
        }

        // The share text is the price, a newline and the getDesc() HTML. The same values go into
        // the static Data.shareInfoMap, cleared first so no key from an earlier share survives.
        String title = detailMSBean.getTitle();
        String shareContent = "仅售:" + detailMSBean.getPrice() + "元\n" + detailMSBean.getDesc();
        Data.shareInfoMap.clear();
        Data.shareInfoMap.put("title", title);
        Data.shareInfoMap.put("id", detailMSBean.getId());
        Data.shareInfoMap.put("shareContent", shareContent);
        Data.shareInfoMap.put("img_url", detailMSBean.getImg_url());

        // The share link is the entry at index 2 of Data.SHARE_URL_LIST with the product id
        // appended.
        String url = Data.SHARE_URL_LIST.get(2) + detailMSBean.getId();

        // ThirdShareAPI receives umShareListener, whose callbacks show the outcome dialog.
        ThirdShareAPI.shareOpen(this, title, detailMSBean.getImg_url(), url, shareContent, umShareListener);

    }

    /**
     * Each callback builds a SweetAlertDialog with the common title and an OK button that
     * dismisses it: success type on result, error type on error, and normal type on cancel.
     */
    public UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SweetAlertDialog sDialog = new SweetAlertDialog(MsDetailActivity.this);
            sDialog.setTitleText(getResources().getString(R.string.dialog_title));
            sDialog.setConfirmText("OK");
            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sDialog.dismiss();
                }
            });
            sDialog.showCancelButton(false);
            // The SHARE_MEDIA enum name picks the text: WEIXIN_FAVORITE gets its own success
            // message, and every other platform gets the general one.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                sDialog.setContentText(getResources().getString(R.string.product_detail_share_fa_success))
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            } else {
                sDialog.setContentText(getResources().getString(R.string.product_detail_share_success))
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
            sDialog.show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SweetAlertDialog sDialog = new SweetAlertDialog(MsDetailActivity.this);
            sDialog.setTitleText(getResources().getString(R.string.dialog_title));
            sDialog.setConfirmText("OK");
            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sDialog.dismiss();
                }
            });
            sDialog.setContentText(getResources().getString(R.string.product_detail_share_failure))
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);

            sDialog.show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            SweetAlertDialog sDialog = new SweetAlertDialog(MsDetailActivity.this);
            sDialog.setTitleText(getResources().getString(R.string.dialog_title));
            sDialog.setConfirmText("OK");
            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sDialog.dismiss();
                }
            });
            sDialog.setContentText(getResources().getString(R.string.product_detail_share_cancel))
                    .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
            sDialog.show();

        }
    };

    /**
     * Only the cart icon is routed here. Logged in, it opens MyCartPageActivity with type 1;
     * otherwise it starts login for result with code 100.
     */
    @Override
    public void onClick(View v) {
        if (v == goCartImageView) {
            if (MyApplication.getLoginState()) {
                Intent intent = new Intent(this, MyCartPageActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                ToastUtils.show(this, "请先登录");
                Intent loginIntent = new Intent();
                loginIntent.setClass(this, LoginActivity.class);
                loginIntent.putExtra("need_login_action", true);
                startActivityForResult(loginIntent, 100);
            }
        }
    }

    /**
     * When the base onRequestFailed does not handle the failure, this hides the loading dialog,
     * restarts the app for TokenIsExpired and opens login for Login, with nothing extra for other
     * codes. Returns true in every case.
     */
    @Override
    public boolean requestFailed(APIResponse<?> response) {
        if (!onRequestFailed(response)) {
            hideLoadingDialog(true);
            if (response.getResultCode() == APIResponse.ResultCode.TokenIsExpired) {
                ErrorHelper.reStartApp(this);
            } else if (response.getResultCode() == APIResponse.ResultCode.Login) {

                ErrorHelper.login(this);
            }
        }

        return true;
    }
}
