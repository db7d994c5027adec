/*
 * Shows a product's detail page in a WebView and, separately, fetches the product's structured
 * data to fill a bottom pop-up where the user picks one value per property and a purchase quantity
 * before adding the item to the cart. init runs getData, findView, setOnListener and loadData in
 * that order, because the lists and adapter must exist before the list view binds to them and the
 * pop-up views must be inflated before listeners attach. The detail response fills skus and
 * selects the first value of every property. Each later choice goes through setSelected and
 * getSku, which rebuild a "propId:valueId;..." key, look it up in the SKU map for price, stock and
 * picture, and hand the result to setDialogData. okAdd sends the cart request with the current id,
 * type, key and quantity.
 */
package com.dorviria.zg.activity.repai.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RePaiProductDetailActivity extends BaseFragmentActivity implements RePaiSkusAdapter.SkuIsSelectedListener {
    private WebView webview;
    private LinearLayout layout;
    private PopupWindow popupWindow;
    private String id;//商品id
    private int type = 3;  //商品类型：3-re拍

    private View view;
    private ImageButton ib_pop_layout_close;//关闭popupwindow的按钮
    private TextView tv_price,tv_quantity,tv_sku;    //价格，库存，已选择的属性
    private TextView tv_quantity_sub;//减少购买数量的按钮
    private EditText et_quantity;     //购买数量
    private TextView tv_quantity_add;   //增加购买数量的按钮
    private RePaiProductDetailSkusListView listView_skus_container;
    private ImageView iv_skuPic;
    private ProgressBar progressBar1;//网页加载的进度条
    /**
     * Id taken from the launching intent's "id" extra and sent to the detail request; the cart
     * request instead uses id, which is filled from that request's response.
     */
    private String productid;

    private RequestQueue mRequestQueue;
    private RePaiProductDetailInfo rePaiProductDetailInfo;
    private List<SkusEntity> skus;
    private RePaiSkusAdapter adapter;
    private String skuPic;
    private String price;
    /**
     * Purchase count kept in step with et_quantity by the button handlers and the text watcher; it
     * is what the cart request sends.
     */
    private int quantity = 1;
    /**
     * Stock of the currently selected combination, read from the SKU map; it is the upper bound
     * for quantity, and 0 disables the quantity controls in setDialogData.
     */
    private int sku_quantity;
    private String sku;//选择的sku标示，组成模式：propId1:valueId1;propId2:valueId2 …
    /**
     * Readable form of the selection shown in tv_sku, built as "已选择" followed by
     * "propName:valueName" pairs separated by spaces.
     */
    private String skuStr;
    /**
     * Entry i holds the chosen value index for property i, so it must stay as long as skus; it is
     * refilled with zeros on each detail response and updated by setSelected.
     */
    private List<Integer> positions;

    private String url;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_repai_product_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        getData();
        findView();
        setOnListener();
        loadData();
    }

    private void getData() {
        productid = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        // The queue is stopped in onDestroy.
        mRequestQueue = Volley.newRequestQueue(this);
        skus = new ArrayList<>();
        positions = new ArrayList<>();
        // The activity only changes skus and positions in place (clear, addAll, add, set) and
        // never reassigns them, so the lists handed to the adapter here stay the ones the activity
        // edits.
        adapter = new RePaiSkusAdapter(this,skus,positions);
        // Registers this activity as the listener whose setSelected records a choice and
        // recomputes the selected combination.
        adapter.setOnSelectedChanged(this);
    }

    private void findView() {
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        webview = (WebView) findViewById(R.id.rp_product_detail_webview);
        webview.setWebChromeClient(new WebChromeClient() {

        });
        webview.setWebViewClient(new WebViewClient() {

            // Any certificate error cancels the load instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时停止加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is shown when a page starts and hidden when it finishes, so it
                // follows every navigation inside the WebView.
                progressBar1.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar1.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Decoding twice lets the checks below match links whose scheme was encoded twice,
                // e.g. "tel%253A" becomes "tel%3A" after one pass and "tel:" after the second.
                String parsedUrl = URLDecoder.decode(URLDecoder.decode(url));
                // The match is a substring test anywhere in the URL; bridge links are swallowed
                // with no action and the WebView does not navigate to them.
                if (parsedUrl.indexOf("repai://app_bridge_item_info") >= 0) {

                } else if (parsedUrl.indexOf("tel:") >= 0) {
                    new SweetAlertDialog(RePaiProductDetailActivity.this, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("欢迎致电" + getResources().getString(R.string.app_name) + "客服")
                            .setContentText("(400)555-0100")
                            .setCancelText("取消")
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                }
                            })
                            .setConfirmText("呼叫")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // ACTION_CALL places the call without going through the dialer
                                    // screen, which on Android needs the CALL_PHONE permission.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4005550100"));
                                    startActivity(intent);
                                }
                            })
                            .show();
                } else {
                    // All other URLs get the WebView's default handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Returning true tells the WebView that both branches above handled the URL, so it
                // does not load it.
                return true;
            }

        });
        webview.getSettings().setJavaScriptEnabled(true);

        layout = (LinearLayout) findViewById(R.id.layout);
        // The pop-up layout is inflated once without a parent; every PopupWindow created in
        // openDialog reuses this same view and the widgets found in it below.
        view = getLayoutInflater().inflate(R.layout.activity_repai_product_detail_skus, null);//购物车弹框的布局

        ib_pop_layout_close = (ImageButton) view.findViewById(R.id.pop_layout_close);
        iv_skuPic = (ImageView) view.findViewById(R.id.iv_skupic);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
        tv_sku = (TextView) view.findViewById(R.id.tv_sku);

        tv_quantity_sub = (TextView) view.findViewById(R.id.tv_quantity_sub);
        et_quantity = (EditText) view.findViewById(R.id.et_quantity);
        tv_quantity_add = (TextView) view.findViewById(R.id.tv_quantity_add);

        listView_skus_container = (RePaiProductDetailSkusListView) view.findViewById(R.id.listView_skus_container);
        listView_skus_container.setAdapter(adapter);
    }

    private void setOnListener() {
        ib_pop_layout_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // popupWindow is only non-null after openDialog has created it, and this button is
                // only visible inside that window.
                popupWindow.dismiss();
            }
        });

        tv_quantity_sub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String q = et_quantity.getText().toString().trim();
                // An empty field counts as 1.
                if (FormatUtil.isEmpty(q)) {
                    q = "1";
                }
                quantity = Integer.parseInt(q);
                // Decrementing at 1 wraps round to the stock: with stock 5, "3" becomes 2 and "1"
                // becomes 5.
                if (quantity > 1) {
                    quantity--;
                } else {
                    quantity = sku_quantity;
                }
                // Setting the text runs afterTextChanged, which clamps the value again.
                et_quantity.setText(quantity + "");

            }
        });
        tv_quantity_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String q = et_quantity.getText().toString().trim();
                if (FormatUtil.isEmpty(q)) {
                    q = "1";
                }
                quantity = Integer.parseInt(q);
                // Incrementing at the stock wraps round to 1: with stock 5, "4" becomes 5 and "5"
                // becomes 1.
                if (quantity < sku_quantity) {
                    quantity++;
                } else {
                    quantity = 1;
                }
                et_quantity.setText(quantity + "");

            }
        });


        et_quantity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                Editable etext = et_quantity.getText();
                // Moves the caret to the end so typing keeps appending after each programmatic
                // setText.
                Selection.setSelection(etext, etext.length());
                String q = etext.toString().trim();
                // An empty field sets quantity to 1 but leaves the text empty.
                if (FormatUtil.isEmpty(q)) {
                    q = "1";
                }
                quantity = Integer.parseInt(q);
                // A typed 0 is raised to 1 only when there is stock; with stock 0 the value stays
                // 0, which okAdd then reports as out of stock.
                if (sku_quantity > 0) {
                    if (quantity == 0) {
                        quantity = 1;
                        et_quantity.setText(quantity + "");
                    }
                }
                // Values above the stock are cut down to it, e.g. stock 3 and typed "7" gives "3".
                // Setting the text runs this watcher again, and on that pass 3 is not above 3, so
                // the recursion stops.
                if (quantity > sku_quantity) {
                    quantity = sku_quantity;
                    et_quantity.setText(quantity + "");
                }
            }
        });
    }

    public void share(View v) {
        if (rePaiProductDetailInfo == null)
            return;
        rePaiProductDetailInfo.getTitle();
        String content = "仅售：" + rePaiProductDetailInfo.getPrice() + "\n" + rePaiProductDetailInfo.getTitle();
        // Text longer than 95 characters is cut to its first 95 followed by an ellipsis.
        if (content.length() > 95)
            content = content.substring(0, 95) + "···";

    }

    private void loadData() {
        // The page from the intent's "url" extra loads in the WebView while the structured data is
        // requested separately.
        webview.loadUrl(url);
        addRequest(new GetRePaiProductDetailRequest(productid), new APIDelegate<RePaiProductDetailInfo>() {
            @Override
            public void onResponse(APIResponse<RePaiProductDetailInfo> response) {
                // Only a successful response with content is used; otherwise
                // rePaiProductDetailInfo stays null, and openDialog returns without showing
                // anything.
                if (response != null && response.isSuccess() && response.getContentObject() != null) {
                    try {
                        rePaiProductDetailInfo = response.getContentObject();
                        id = rePaiProductDetailInfo.getRp_iid();
                        skus.clear();
                        skus.addAll(rePaiProductDetailInfo.getSkus());
                        String sk = "";
                        String skuStrTemp = "";
                        positions.clear();
                        // Selects the first value of every property, so each property needs at
                        // least one value. Example: property 1 with first value 10 and property 2
                        // with first value 20 give the key "1:10;2:20".
                        for (int i = 0; i < skus.size(); i++) {
                            sk += i == 0 ? "" : ";";
                            skuStrTemp += i == 0 ? "已选择" : " ";
                            SkusEntity skusEntity = skus.get(i);
                            String propId = "" + skusEntity.getPropId();
                            String propName = skusEntity.getPropName();
                            String valueid = "" + skusEntity.getValues().get(0).getValueId();
                            String valuename = skusEntity.getValues().get(0).getName();
                            sk += propId + ":" + valueid;
                            skuStrTemp += propName + ":" + valuename;
                            // Because positions was cleared above, add(i, 0) appends, leaving one
                            // zero per property.
                            positions.add(i, 0);

                        }
                        adapter.notifyDataSetChanged();
                        JSONObject sku_id_map = rePaiProductDetailInfo.getSku_id_map();
                        // The key must match an entry in the SKU map exactly, including the
                        // property order that skus gives.
                        JSONObject JValues = JSONHelper.optJSONObject(sku_id_map, sk);
                        MapValuesEntity mapValuesEntity = new MapValuesEntity();
                        mapValuesEntity.deserialize(JValues);
                        skuPic = mapValuesEntity.getSkuPic();
                        price = mapValuesEntity.getPrice();
                        sku_quantity = mapValuesEntity.getQuantity();
                        sku = sk;
                        skuStr = skuStrTemp;
                        setDialogData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    protected void onReload() {
        super.onReload();
    }


    /**
     * The cart and buy buttons both open the same pop-up.
     */
    public void openDialogCart(View view) {
        openDialog(0);
    }

    public void openDialogBuy(View view) {
        openDialog(0);
    }

    /**
     * Cart-add call sent as GET, with token, product id, type, SKU key and quantity in the query
     * string.
     */
    class AddCartRequest extends APISimpleRequest {
        public static final String API = "https://open.mallhost.example/oauth/cart_add";

        public class Params {
            public static final String TOKEN = "token";
            public static final String ID = "id";
            public static final String TYPE = "type";
            public static final String SKU = "sku";
            public static final String QUANTITY = "quantity";
        }

        public AddCartRequest(String id, int type, String sku, int quantity) {
            super(API);
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            addParameter(Params.ID, id);
            addParameter(Params.TYPE, type);
            addParameter(Params.SKU, sku);
            addParameter(Params.QUANTITY, quantity);
            // getMethod is overridden to return GET, and the override is in effect even during
            // construction, so the parameters are always appended to the URL.
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    public void addCart() {
        // Only logged-in users send the request; otherwise the login screen opens with the
        // need_login_action flag, and nothing is queued, so the user has to tap again afterwards.
        if (MyApplication.getLoginState()) {
            addRequest(new AddCartRequest(id, type, sku, quantity), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    // On success a toast is shown and the pop-up closes; on failure the server's
                    // message is shown; a null response does nothing.
                    if (response != null && response.isSuccess()) {
                        ToastUtils.show(RePaiProductDetailActivity.this, "商品已成功放入购物车！");
                        popupWindow.dismiss();
                    } else if (response != null) {
                        ToastUtils.show(RePaiProductDetailActivity.this, response.getMessage());
                    }
                }
            });
        } else {
            ToastUtils.show(this, "请先登录");
            Intent i = new Intent(this, LoginActivity.class);
            i.putExtra("need_login_action", true);
            startActivity(i);
        }
    }

    public void okAdd(View v) {
        // A false status shows the server's reason instead of adding to the cart.
        if (rePaiProductDetailInfo.getStatus()){
            // quantity is 0 only when stock is 0. setDialogData writes "0", and the watcher parses
            // it and leaves quantity at 0, so the user sees "库存不足".
            if (!FormatUtil.isEmpty(id) && type == 3 && !FormatUtil.isEmpty(sku) && quantity != 0) {//加入购物车
                addCart();
            } else if (quantity == 0) {
                ToastUtils.show(this, "库存不足");
            }
        }else{
            ToastUtils.show(this, rePaiProductDetailInfo.getReason());
        }
    }

    /**
     * Opens the cart page for type 3 items.
     */
    public void goCart(View v) {//立即购买
        Intent i = new Intent(this, MyCartPageActivity.class);
        i.putExtra("type", 3);
        startActivity(i);
    }

    public void openDialog(int type) {
        // Nothing to choose from until the detail request has answered.
        if (rePaiProductDetailInfo == null)
            return;
        if (rePaiProductDetailInfo.getStatus()){
            // A new focusable, full-screen window is created on each call around the same inflated
            // view.
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);//设置layout在PopupWindow中显示的位置
            popupWindow.setOutsideTouchable(false);
            // The window covers the whole screen, so the area above the panel belongs to view.
            // Releasing a touch above pop_layout's top dismisses it: with the top at 800 px, an
            // ACTION_UP at y=300 closes the pop-up and one at y=900 does not. Every touch on the
            // background is consumed.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {

                    int height = view.findViewById(R.id.pop_layout).getTop();
                    int y = (int) arg1.getY();
                    if (arg1.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            popupWindow.dismiss();
                        }
                    }
                    return true;
                }
            });
        }else{
            ToastUtils.show(this, rePaiProductDetailInfo.getReason());
        }

    }

    private void setDialogData() {//加载选择好属性后弹框中的信息
        // The picture is only loaded when there is an address, so an empty skuPic leaves the
        // previous image in place.
        if (!FormatUtil.isEmpty(skuPic))
            PicassoUtils.PicassoLoadImage(this, iv_skuPic, skuPic);
        if (!FormatUtil.isEmpty(price)) {
            tv_price.setText("￥" + price);
        } else {
            // A missing price is shown as ￥0.0.
            tv_price.setText("￥" + "0.0");
        }
        tv_quantity.setText("库存：" + sku_quantity);
        if (!FormatUtil.isEmpty(skuStr)) {
            tv_sku.setText(skuStr);
        } else {
            tv_sku.setText("尚未选择");
        }
        if (sku_quantity == 0) {
            // With stock 0 the field is set to "0" and locked, and the add and subtract buttons
            // stop responding.
            et_quantity.setText("0");
            et_quantity.setEnabled(false);
            tv_quantity_sub.setClickable(false);
            tv_quantity_add.setClickable(false);
        } else {
            // Keeps the previous quantity when the new combination allows it, e.g. quantity 4 with
            // new stock 2 shows "2".
            if (quantity > sku_quantity)
                quantity = sku_quantity;
            et_quantity.setText(quantity + "");
            et_quantity.setEnabled(true);
            tv_quantity_sub.setClickable(true);
            tv_quantity_add.setClickable(true);
        }
    }

    private void setSkusEntityQuantity() {
        String sk = "";
        String skuStrTemp = "";
        for (int i = 0; i < skus.size(); i++) {
            SkusEntity skusEntity = skus.get(i);
            List<ValuesEntity> values = skusEntity.getValues();
            for (int j = 0; j < values.size(); j++) {
                ValuesEntity valuesEntity = values.get(j);
                sk += i == 0 ? "" : ";";
                skuStrTemp += i == 0 ? "已选择" : " ";
                String propId = "" + skusEntity.getPropId();
                String propName = skusEntity.getPropName();
                String valueid = "" + valuesEntity.getValueId();
                String valuename = valuesEntity.getName();
                sk += propId + ":" + valueid;
                skuStrTemp += propName + ":" + valuename;
                JSONObject sku_id_map = rePaiProductDetailInfo.getSku_id_map();
                try {
                    JSONObject JValues = JSONHelper.optJSONObject(sku_id_map, sk);
                    MapValuesEntity mapValuesEntity = new MapValuesEntity();
                    mapValuesEntity.deserialize(JValues);
                    mapValuesEntity.getSkuPic();
                    mapValuesEntity.getPrice();
                    valuesEntity.setQuantity(mapValuesEntity.getQuantity());
                    values.set(j, valuesEntity);
                    skusEntity.setValues(values);
                    skus.set(i, skusEntity);
                    setDialogData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * propertyIndex is the property's row and valueIndex the value index within it. The change is
     * recorded, then price, stock, picture and key are recomputed.
     */
    @Override
    public void setSelected(int propertyIndex, int valueIndex) {
        positions.set(propertyIndex, valueIndex);
        adapter.notifyDataSetChanged();
        getSku();
    }

    /**
     * Rebuilds the key and label from positions. Example: positions [1, 0] take the second value
     * of the first property and the first value of the second, giving "1:11;2:20" when those value
     * ids are 11 and 20.
     */
    public void getSku() {
        String sk = "";
        String skuStrTemp = "";
        for (int i = 0; i < skus.size(); i++) {
            sk += i == 0 ? "" : ";";
            skuStrTemp += i == 0 ? "已选择" : " ";
            String propId = "" + skus.get(i).getPropId();
            String propName = skus.get(i).getPropName();
            String valueid = "" + skus.get(i).getValues().get(positions.get(i)).getValueId();
            String valuename = skus.get(i).getValues().get(positions.get(i)).getName();
            sk += propId + ":" + valueid;
            skuStrTemp += propName + ":" + valuename;

        }
        JSONObject sku_id_map = rePaiProductDetailInfo.getSku_id_map();
        try {
            JSONObject JValues = JSONHelper.optJSONObject(sku_id_map, sk);
            MapValuesEntity mapValuesEntity = new MapValuesEntity();
            mapValuesEntity.deserialize(JValues);
            skuPic = mapValuesEntity.getSkuPic();
            price = mapValuesEntity.getPrice();
            sku_quantity = mapValuesEntity.getQuantity();
            // skuStr and sku only change when the lookup parses, so after a JSONException they
            // still describe the previous selection.
            skuStr = skuStrTemp;
            sku = sk;
            setDialogData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Detail request sent as GET, with the token and the product id from the intent in the query
     * string.
     */
    class GetRePaiProductDetailRequest extends APIRequest<RePaiProductDetailInfo> {
        private static final String API = "https://open.mallhost.example/oauth/repai_goods_info";

        public GetRePaiProductDetailRequest(String productid) {
            super(API, RePaiProductDetailInfo.class);
            addParameter("token", MyApplication.getTokenString());
            addParameter("id", productid);
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }

        }

        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    public void back(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the WebView's history and finishes the activity once none
        // is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && !webview.canGoBack()) {
            finish();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        // Other keys are reported as unhandled without calling super.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView and stops the request queue before the base class tears down.
        webview.destroy();
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //友盟分享
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
