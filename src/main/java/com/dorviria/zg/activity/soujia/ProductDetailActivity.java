/*
 * Shows one product taken from the shared Constant.product: its name, image, price and mall, plus
 * a list of other malls' offers whose malformed entries are first removed. Tapping an offer row or
 * the check button opens that link in AdActivity. Favoriting runs an HTTP call on a worker thread
 * and reports back through favoriteHandler on the main thread. Opening the screen also sends a
 * browse-history request when the user is logged in. Sharing fills the static Data.shareInfoMap
 * and hands the same values to ThirdShareAPI. Constant.product must be set before this activity
 * starts, because init reads it without a null check.
 */
package com.dorviria.zg.activity.soujia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.maisha.AdActivity;
import com.dorviria.zg.activity.share.ThirdShareAPI;
import com.dorviria.zg.activity.share.UmCustomShareListener;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.model.Mall;
import com.dorviria.zg.model.SearchGoodsBean;
import com.dorviria.zg.model.SearchListMall;
import com.dorviria.zg.net.HttpRequesterNew;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.store.DatabaseManager;
import com.dorviria.zg.ui.listView.AllItemListView;
import com.dorviria.zg.util.Constant;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.NetworkUtils;
import com.dorviria.zg.util.ToastUtils;
import com.dorviria.zg.util.UserKeeper;
import com.dorviria.zg.weibo.User;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详细画面
 */
public class ProductDetailActivity extends BaseFragmentActivity {

    /**
     * 是否最低价
     */
    private boolean isLowestPrice = false;

    private LayoutInflater mInflater;

    /**
     * 产品，价格
     */
    private SearchGoodsBean product;
    /**
     * Copied from the product in init and shown with the price unit string appended.
     */
    private String price;

    /**
     * 询价的购物网站
     */
    private int mallnum;
    private String mallName;
    private Mall mall;
    private Mall lowestPriceMall;

    /**
     * Looked up only when the other-mall count is not "0"; otherwise it stays null.
     */
    private AllItemListView mallCountListV;

    /**
     * Built at field initialisation with the activity as context and closed in onDestroy, so it is
     * only valid between those points.
     */
    private DatabaseManager databaseManager = new DatabaseManager(this);

    private ImageButton btn_product_favorite;

    private HttpRequesterNew httpRequester;

    private ProgressDialog progressDialog;
    /**
     * Set only inside the big-image check in init, and then from the small image URL; shareImgUrl
     * holds the big image that is actually loaded.
     */
    private String imageUrl = "";
    private String shareImgUrl = "";

    /**
     * Created in init and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    public AlertDialog dialog;

    public View shareView;

    @Override
    protected int getContentViewId() {
        return R.layout.product_detail;
    }

    /**
     * Reads the product, fills the header views, sets the favorite icon, logs the visit, cleans
     * the offer list and wires the list and button clicks. The list cleanup must happen before the
     * adapter is attached, because the adapter and the click listener both index the same live
     * list.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        mRequestQueue = Volley.newRequestQueue(this);

        Intent intent = getIntent();
        isLowestPrice = intent.getBooleanExtra("isLowestPrice", false);
        // A null here would throw on the next line, so whatever starts this activity must store
        // the product first.
        product = Constant.product; // init info
        price = product.getPrice();
        mallName = product.getMname();
        // A non-empty id is copied into goods_id, which is the key used by the favorite check, the
        // favorite request and the history request.
        if (product.getId() != null && !product.getId().isEmpty()) {
            product.setGoods_id(product.getId());
        }

        // The dialog cannot be cancelled and is drawn at 0.7 opacity over a 0.5 dim.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.submit_loading));
        progressDialog.setCancelable(false);
        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.7f;
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);

        TextView productDescription = (TextView) findViewById(R.id.product_detail_description);
        productDescription.setText(product.getName());

        btn_product_favorite = (ImageButton) findViewById(R.id.btn_product_favorite);

        ImageView productImage = (ImageView) findViewById(R.id.product_detail_Img);
        if (product.getBig_img_url() != null) {
            imageUrl = product.getImg_url();
            shareImgUrl = product.getBig_img_url();
            PicassoUtils.PicassoLoadImage(this, productImage, shareImgUrl, false);
        }

        TextView productPrice = (TextView) findViewById(R.id.product_detail_price);
        String price_unit = getResources().getString(R.string.price_unit);
        productPrice.setText(price + price_unit);

        TextView productMallDescription = (TextView) findViewById(R.id.product_detail_mall_description);
        productMallDescription.setText(mallName);

        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("color_bg", "5f970e");
        extras.put("color_bg_top", "5f970e");
        extras.put("color_border", "FFFFFF");
        extras.put("color_link", "FFFFFF");
        extras.put("color_text", "FFFFFF");
        extras.put("color_url", "0066CC");

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.product_detail_lowest_layout);

        User user = UserKeeper.readUser(this, "user_dorviria");
        // The filled icon is shown only when a stored user with a non-empty username exists and
        // the local database already holds a "goods" favorite for this goods_id.
        if (user != null && !FormatUtil.isEmpty(user.getUsername())) {
            if (databaseManager.isFavoriteExist("goods", product.getGoods_id())) {
                btn_product_favorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_favorite_on));
            }
        }

        httpRequester = new HttpRequesterNew(this, 1, null);

        // Runs during init, so history is recorded once per activity creation, not on each resume.
        insertSkimHistory();

        Log.v("Young", "数量：" + product.getOther_mall_count());
        // The count is a string taken from the product as-is. It is not recomputed after the
        // removals below.
        product_detail_lowest_price.setText(product.getOther_mall_count());
        //读取出错的数据去掉
        List<Integer> invalidIndexes = new ArrayList<Integer>();
        // An entry counts as malformed if any of its three getters throws. Its index is only
        // recorded here, because removing entries inside this loop would shift the later indexes.
        for (int i = 0; i < product.getOther_mall().size(); i++) {
            SearchListMall mall = product.getOther_mall().get(i);
            try {
                mall.getMname();
                mall.getPrice();
                mall.getUrl();
            } catch (Exception e) {
                invalidIndexes.add(i);
                Log.e("Young", "product mallCount data is null!");
            }
        }
        // 从后往前按位置删除，避免下标移位
        for (int k = invalidIndexes.size() - 1; k >= 0; k--) {
            // intValue() selects remove(int index) rather than remove(Object). For example, with
            // bad indexes [1, 3] in a five-item list, index 3 is removed first and then index 1.
            // Removing 1 first would move the old index-3 entry to index 2.
            product.getOther_mall().remove(invalidIndexes.get(k).intValue());
        }
        // The decision uses the count string, not the cleaned list size. If it is "0", no adapter
        // or click listener is set, even if entries remain.
        if (!product.getOther_mall_count().equals("0")) {
            mallCountListV = (AllItemListView) findViewById(R.id.product_detail_list);
            mallCountListV.setAdapter(new MallCountAdapter());
            // position indexes the same cleaned list the adapter draws from, so the link opened
            // matches the tapped row.
            mallCountListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ProductDetailActivity.this, AdActivity.class);
                    intent.putExtra("title", product.getName());
                    intent.putExtra("link", product.getOther_mall().get(position).getUrl());
                    startActivity(intent);

                }
            });
        }

        product_detail_goto_check = (Button) findViewById(R.id.product_detail_goto_check);
        // Opens the product's own URL, as opposed to the other-mall URLs used by the list.
        product_detail_goto_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductDetailActivity.this, AdActivity.class);
                intent.putExtra("title", product.getName());
                intent.putExtra("link", product.getUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics resume is paired with the pause reported in onStop below, not in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPause(this);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void back(View view) {
        finish();
    }


    private Button product_detail_goto_check;

    @Res(R.id.product_detail_lowest_price)
    private TextView product_detail_lowest_price;

    /**
     * 评论
     *
     * @param view
     */
    public void gotoComment(View view) {

    }


    /**
     * 收藏产品
     *
     * @param view
     */
    public void favorite(View view) {
        // Without a network connection, nothing is sent and neither login nor favoriting is
        // attempted.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.network_unavailable_message),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (MyApplication.getLoginState()) {
            // The HTTP call runs off the main thread, and the outcome is posted to favoriteHandler so the
            // toast is shown on the main thread: 0 means success, 1 means failure.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> parameters = new HashMap<String, String>();
                    parameters.put("token", MyApplication.getTokenString());
                    parameters.put("goods_id", product.getGoods_id());
                    boolean result = httpRequester.executeDo(httpRequester.HttpURLEncode("member_goods_favorite_add", parameters), false);
                    if (result)
                        favoriteHandler.sendEmptyMessage(0);
                    else
                        favoriteHandler.sendEmptyMessage(1);
                }
            }).start();
        } else {
            // Logged-out users are sent to LoginActivity with request code 100. The favorite is
            // not retried when they come back; onActivityResult only forwards results to the share
            // SDK.
            ToastUtils.show(this, "请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("need_login_action", true);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Created during field initialisation on the main thread, so the worker thread's messages are
     * handled on the main looper. Any what value other than 0 shows the failure toast.
     */
    @SuppressLint("HandlerLeak")
    public Handler favoriteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData();
            switch (msg.what) {
                case 0:
                    Toast.makeText(ProductDetailActivity.this, getString(R.string.product_favorite_success), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(ProductDetailActivity.this, getString(R.string.product_favorite_fail), Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };


    /**
     * 询价列表数据结构
     */
    class ViewListHolder {

        public TextView name;
        public TextView price;
    }

    /**
     * 询价列表的适配器
     */
    class MallCountAdapter extends BaseAdapter {

        /**
         * Assigns the activity's mInflater, which getView relies on, so an adapter instance must
         * exist before any row is inflated.
         */
        public MallCountAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reads the live list, so removals made before attachment are reflected in the row count.
         */
        public int getCount() {
            return product.getOther_mall().size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled row keeps its ViewListHolder in the view tag, so findViewById runs only when
         * a row is first inflated. Name and price are rebound on every call because a reused row
         * may have shown another mall.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewListHolder holder = null;

            if (view == null) {
                view = mInflater.inflate(R.layout.product_mallcount_item, null);
                holder = new ViewListHolder();

                holder.name = (TextView) view.findViewById(R.id.product_malllist_item1);
                holder.price = (TextView) view.findViewById(R.id.product_malllist_item2);

                view.setTag(holder);
            } else {
                holder = (ViewListHolder) view.getTag();
            }

            holder.name.setText(product.getOther_mall().get(position).getMname());
            holder.price.setText(product.getOther_mall().get(position).getPrice());
            return view;
        }
    }

    class AddGoodsHistoryRequest extends APISimpleRequest {

        /**
         * Base address of the history endpoint. In GET mode the constructor appends the encoded
         * parameters to it.
         */
        public static final String API = "https://open.shop-search.example/oauth/member_goods_history_add";

        /**
         * Parameters are added first, then getMethod() is checked. Because this class overrides
         * getMethod() to always return GET, the URL is always rebuilt with the query string built
         * from those parameters.
         */
        public AddGoodsHistoryRequest(HashMap<String, String> params) {
            super(API);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParameter(entry.getKey(), entry.getValue());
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
     * The token, goods_id and type "1" are gathered, but the request is queued only when logged
     * in. The delegate returns early on a null or failed response, and otherwise does nothing
     * further, so the outcome never changes the screen.
     */
    public void insertSkimHistory() {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApplication.getTokenString());
        parameters.put("goods_id", product.getGoods_id());
        parameters.put("type", "1");
        if (MyApplication.getLoginState()) {
            addRequest(new AddGoodsHistoryRequest(parameters), new APIDelegate<JSONDeserializable>() {
                @Override
                public void onResponse(APIResponse<JSONDeserializable> response) {
                    if (response == null || !response.isSuccess()) {
                        return;
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled, since repeats from a held key are ignored. It
        // finishes with a slide-right transition. Returning false reports every key event,
        // including this one, as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // The database is closed and the request queue stopped before the base class tears down
        // the activity.
        databaseManager.closeDB();
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * 分享产品
     */
    public void share(View view) {
        String title = product.getTitle();
        // The price and title are joined on two lines and capped at 95 characters. For example, a
        // 120-character string keeps its first 95 characters plus "···", giving 98 characters.
        String shareContent = "仅售：" + product.getPrice() + "\n" + product.getTitle();
        if (shareContent.length() > 95) {
            shareContent = shareContent.substring(0, 95) + "···";
        }

        // Cleared before filling so that no key from an earlier share remains in this static map.
        Data.shareInfoMap.clear();
        Data.shareInfoMap.put("title", title);//分享的产品的标题作为分享标题
        Data.shareInfoMap.put("shareContent", shareContent);
        Data.shareInfoMap.put("img_url", product.getImg_url());
        Data.shareInfoMap.put("url", product.getUrl());

        ThirdShareAPI.shareOpen(this, title, product.getImg_url(), product.getUrl(), shareContent, new UmCustomShareListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the share SDK after the base class has handled it, so the
        // share flows can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
