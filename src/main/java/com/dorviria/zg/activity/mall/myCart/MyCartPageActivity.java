/*
 * Shows the shopping cart for one of three tabs, selected by type (1, 2 or 3), and keeps the list,
 * checkboxes and totals in step. Choosing a tab, resuming the screen or pulling to refresh goes
 * through setChoiceData or onRefresh to getSaveData. getSaveData fetches the groups into the
 * static Data.cartList_cart, and initView then binds CartMSAdapter (types 1 and 3) or
 * Adapter_ListView_cart (type 2). The adapters call back into getItemChoiceData and getAllPrice,
 * which read the on-screen checkboxes and the selected ids in Data.idList_cart. Checkout passes
 * the type to the order screen, which works from the same Data state.
 */
package com.dorviria.zg.activity.mall.myCart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.order.MakeSureOrderDetailsActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.model.CartBean;
import com.dorviria.zg.model.CartMallBean;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.content.GetCartMallContent;
import com.dorviria.zg.net.api.request.GetMallCartListRequest;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;

/**
 * Acts as the refresh listener for the pull-to-refresh list and as the checked-change callback for
 * both cart adapters, so either adapter can report selection changes here.
 */
public class MyCartPageActivity extends BaseFragmentActivity implements View.OnClickListener, Adapter_ListView_cart.onCheckedChanged, XListView.IXListViewListener, CartMSAdapter.onCheckedChanged {
    private final static int TO_LOGIN = 81819;// 去登陆界面请求码
    /**
     * 购物车列表
     */
    @Res(R.id.listView_cart)
    private MyListView listView_cart;
    /**
     * 没有数据时显示的布局
     */
    @Res(R.id.ll_cart)
    private LinearLayout ll_cart;
    /**
     * 有数据时显示的布局
     */
    @Res(R.id.ll_scroll)
    private LinearLayout ll_scroll;
    /**
     * 去逛逛按钮
     */
    @Res(R.id.tv_goShop)
    private TextView tv_goShop;

    /**
     * 全选按钮
     */
    @Res(R.id.cb_cart_all)
    private CheckBox cb_cart_all;
    /**
     * 合计价格
     */
    @Res(R.id.tv_cart_Allprice)
    private TextView tv_cart_Allprice;
    /**
     * 为您节省金额
     */
    @Res(R.id.tv_cart_price)
    private TextView tv_cart_price;
    /**
     * 去结算按钮
     */
    @Res(R.id.tv_cart_buy_or_del)
    private TextView tv_cart_buy_Order;
    /**
     * Label for the checkout button, split over two lines; initView applies it.
     */
    private String str_del = "去结算" + "\n(" + "不含运费" + ")";
    /**********************************************************/
    //购物车列表的adapter
    private Adapter_ListView_cart adapter;
    /**
     * One slot per group returned by the server, including groups later dropped for having no
     * items, so the index i from Data.cartList_cart always fits. Only ever set to true.
     */
    private boolean[] is_choice;// 记录组的状态，默认没有选中
    /**
     * Rebuilt for each getItemChoiceData call, sized to the items of the group that changed.
     */
    private boolean[] item_is_choice;//组下面的元素状态
    //买啥的adapter
    private CartMSAdapter msAdapter;

    /**
     * Tab selector: 1 and 3 use CartMSAdapter, and 2 uses Adapter_ListView_cart and is the only
     * tab that shows a savings amount. Also sent to the server request and to checkout.
     */
    private int type = 0;
    /**
     * Lets onResume tell the first resume, which follows init, from later returns to this screen.
     */
    private boolean isFirst = true;

    /************************界面切换布局****************************/
    private LinearLayout layoutJYH;
    private LinearLayout layoutMS;
    private LinearLayout layoutRP;

    private TextView textMS;
    private TextView textJYH;
    private TextView textRP;

    private LinearLayout selectAll;

    /**********************************************************/
    @Override
    public void onResume() {
        // Every return to this screen reloads the cart for the current tab and drops the current
        // selection. The first resume follows init, which has already done so.
        if (!isFirst) {
            onRefresh();
        }
        isFirst = false;
        super.onResume();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_cart;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With no "type" extra, the cart opens on tab 2.
        type = getIntent().getIntExtra("type", 2);
        selectAll = (LinearLayout) findViewById(R.id.selectAll);
        layoutJYH = (LinearLayout) findViewById(R.id.jyh_item_layout);
        layoutMS = (LinearLayout) findViewById(R.id.maisha_item_layout);
        layoutRP = (LinearLayout) findViewById(R.id.repai_item_layout);
        textJYH = (TextView) findViewById(R.id.jyh_item_text);
        textMS = (TextView) findViewById(R.id.maisha_item_text);
        textRP = (TextView) findViewById(R.id.repai_item_text);
        // This already triggers a load through onRefresh, or opens the login screen when logged out.
        setChoiceData();

        layoutJYH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                setChoiceData();
            }
        });

        layoutMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                setChoiceData();
            }
        });

        layoutRP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                setChoiceData();
            }
        });

        // Pull-up loading is turned off, so onLoadMore is never needed.
        if (MyApplication.getLoginState()) {
            getSaveData(type);
            listView_cart.setXListViewListener(this);
            listView_cart.setPullLoadEnable(false);// 设置不允许上拉加载
            str_del = "去结算" + "\n(" + "不含运费" + ")";
        }
        // Runs after setChoiceData, so this decides the select-all bar's first visibility. For
        // type 3 it hides the bar, while a later tap on tab 3 shows it.
        if (type == 1) {
            selectAll.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            selectAll.setVisibility(View.GONE);
        } else {
            selectAll.setVisibility(View.GONE);
        }
    }

    /**
     * 根据当前类型切换选项卡的选中状态并刷新列表
     */
    public void setChoiceData() {
        // Clears all three tabs first, so exactly one ends up highlighted when type is 1, 2 or 3.
        layoutMS.setSelected(false);
        textMS.setTextColor(getResources().getColor(R.color.title_bg));

        layoutJYH.setSelected(false);
        textJYH.setTextColor(getResources().getColor(R.color.title_bg));

        layoutRP.setSelected(false);
        textRP.setTextColor(getResources().getColor(R.color.title_bg));
        if (type == 1) {
            layoutMS.setSelected(true);
            textMS.setTextColor(getResources().getColor(R.color.white));
            selectAll.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            layoutJYH.setSelected(true);
            textJYH.setTextColor(getResources().getColor(R.color.white));
            selectAll.setVisibility(View.GONE);
        } else if (type == 3) {
            layoutRP.setSelected(true);
            textRP.setTextColor(getResources().getColor(R.color.white));
            selectAll.setVisibility(View.VISIBLE);
        }
        // Each tab switch reloads from the server and clears the selection through onRefresh.
        onRefresh();
    }

    /**
     * 获得购物车中的所有数据
     */
    private void getSaveData(int type) {
        // The loading dialog is hidden on every response, but the list is rebuilt only when the
        // response carries a non-null group array.
        showLoadingDialog();
        addRequest(new GetMallCartListRequest(type), new APIDelegate<GetCartMallContent>() {

            @Override
            public void onResponse(APIResponse<GetCartMallContent> response) {
                hideLoadingDialog();
                if (response != null && response.isSuccess() && response.getContentObject() != null && response.getContentObject().getCartMallBeans() != null) {
                    CartMallBean[] cartMallBeans = response.getContentObject().getCartMallBeans();
                    // Sized before filtering, so it can be longer than Data.cartList_cart.
                    is_choice = new boolean[cartMallBeans.length];
                    Data.cartList_cart.clear();
                    for (CartMallBean cartMallBean : cartMallBeans) {
                        // Groups with an empty child array are dropped, so every listed group has
                        // at least one item. A null child array would throw here.
                        if (cartMallBean.getChilds().length > 0) {
                            Data.cartList_cart.add(cartMallBean);
                        }
                    }
                    // Rebinds the adapter and list state on every successful load, including when
                    // every group was filtered out.
                    initView();
                }
            }
        });
    }

    /**
     * 如果购物车中有数据
     */
    private void initView() {
        tv_cart_buy_Order.setText(str_del);
        // Select-all drives the group checkboxes of the rows currently on screen, so rows scrolled
        // out of view are not touched.
        cb_cart_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                int isChoice_all = 0;

                if (arg1) {
                    for (int i = 0; i < Data.cartList_cart.size(); i++) {
                        // The offset of one means the list's first child is never treated as a
                        // cart row, so group i is read from child i + 1.
                        View view = listView_cart.getChildAt(i + 1);
                        if (view != null) {
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.sb_choice);
                            checkBox.setChecked(true);
                        }
                    }

                } else {
                    // Unchecking select-all clears the groups only when all of them are still
                    // checked, meaning the user unticked select-all itself. When getChoiceData
                    // unchecks it because one group was cleared, the other groups keep their
                    // state.
                    for (int i = 0; i < Data.cartList_cart.size(); i++) {
                        View view = listView_cart.getChildAt(i + 1);
                        if (view != null) {
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.sb_choice);
                            if (view != null && checkBox.isChecked()) {
                                isChoice_all++;
                            }
                        }
                    }

                    if (isChoice_all == Data.cartList_cart.size()) {
                        for (int i = 0; i < Data.cartList_cart.size(); i++) {
                            View view = listView_cart.getChildAt(i + 1);
                            if (view != null) {
                                CheckBox checkBox = (CheckBox) view.findViewById(R.id.sb_choice);
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }
            }
        });

        if (Data.cartList_cart != null && Data.cartList_cart.size() != 0) {
            // Types 1 and 3 share one adapter and type 2 uses the other. Any other type leaves the
            // previous adapter on the list.
            if (type == 1 || type == 3) {
                msAdapter = new CartMSAdapter(MyCartPageActivity.this, Data.cartList_cart);
                msAdapter.setOnCheckedChanged(MyCartPageActivity.this);
                listView_cart.setAdapter(msAdapter);
            }

            if (type == 2) {
                adapter = new Adapter_ListView_cart(MyCartPageActivity.this, Data.cartList_cart);
                adapter.setOnCheckedChanged(MyCartPageActivity.this);
                listView_cart.setAdapter(adapter);
            }
            long time = System.currentTimeMillis();
            // Stores the refresh time under the class name, so this screen keeps its own
            // preference file.
            SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
            sp.edit().putLong("listRefreshTime", time).commit();
            listView_cart.setRefreshTime(FormatUtil.time2String(time));
            ll_cart.setVisibility(View.GONE);
            ll_scroll.setVisibility(View.VISIBLE);
        } else {
            ll_cart.setVisibility(View.VISIBLE);
            ll_scroll.setVisibility(View.GONE);
        }

        listView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });

        tv_cart_buy_Order.setOnClickListener(this);
        tv_goShop.setOnClickListener(this);

        // A negative position makes getChoiceData do nothing, so binding never changes select-all.
        getChoiceData(-1, false);
    }

    /**
     * Called by getItemChoiceData for every group index. Only the sign of position matters, and
     * isChoice is not read.
     */
    public void getChoiceData(int position, boolean isChoice) {
        // Counts the checked group checkboxes among the visible rows, using the same child offset
        // of one. For example, with 3 groups and all 3 checked, select-all is ticked. With 2
        // checked, it is cleared.
        if (position >= 0) {
            int num_choice = 0;

            for (int i = 0; i < Data.cartList_cart.size(); i++) {
                View view = listView_cart.getChildAt(i + 1);
                if (view != null) {
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.sb_choice);
                    if (view != null && checkBox.isChecked()) {
                        num_choice++;
                        // Marks a group as chosen but never clears the mark when it is unchecked.
                        is_choice[i] = true;
                    }
                }
            }

            // 判断是否全选，若全选则勾上父选框
            if (num_choice == Data.cartList_cart.size()) {
                // Setting select-all fires its listener. Checking it re-ticks groups that are
                // already ticked, and clearing it leaves groups alone because not all are checked.
                cb_cart_all.setChecked(true);
            } else {
                cb_cart_all.setChecked(false);
            }
        }
    }

    /**
     * 点击组CheckBox切换状态实现
     */
    @Override
    public void getItemChoiceData(int groupPosition, int childPosition, boolean isChoice) {
        // Called by the adapters when an item checkbox changes. Whatever the child position, the
        // totals are recomputed at the end.
        CartBean[] cartBeans = Data.cartList_cart.get(groupPosition).getChilds();
        item_is_choice = new boolean[cartBeans.length];

        if (childPosition >= 0) {
            int num_choice = 0;
            // Reads the group row from the list's visible children, so nothing is synced when that
            // row is scrolled off.
            View view = listView_cart.getChildAt(groupPosition + 1);
            if (view != null) {
                for (int i = 0; i < cartBeans.length; i++) {// 判断组中的所有CheckBox是否全部打勾
                    // Item rows are read by their index within the group's container layout.
                    // Missing children simply count as unchecked.
                    LinearLayout layout = (LinearLayout) view.findViewById(R.id.adapter_listView_cart_container);
                    LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                    if (linearLayout != null && ((CheckBox) linearLayout.findViewById(R.id.cb_choice)).isChecked()) {
                        num_choice++;
                        item_is_choice[i] = true;
                    }
                }

                CheckBox cb_cart_shop = (CheckBox) view.findViewById(R.id.sb_choice);
                // If every item in the group is ticked, the group box is ticked, and otherwise it
                // is cleared. The loop then re-checks select-all, and each getChoiceData call
                // recounts all visible groups.
                if (num_choice == cartBeans.length) {// 若组中节点全部打勾，则组打勾
                    cb_cart_shop.setChecked(true);
                    for (int i = 0; i < Data.cartList_cart.size(); i++) {
                        // 全部选中后再次调用子item内部的点击事件，这样是全选框会被勾上
                        getChoiceData(i, true);
                    }
                } else {
                    cb_cart_shop.setChecked(false);
                    for (int i = 0; i < Data.cartList_cart.size(); i++) {
                        getChoiceData(i, false);
                    }
                }
            }
        }
        // The totals are recomputed even when childPosition is negative or the group row is off screen.
        getAllPrice();// 获取总价
    }

    /**
     * 获取并设置总价 选中并回调结果
     */
    @Override
    public void getAllPrice() {
        // Rebuilt from scratch on each call: every item of every group is walked, and only those
        // whose id is in Data.idList_cart are added.
        Data.Allprice_cart = 0.0;
        Data.jyh_price_cart = 0.0;
        for (int i = 0; i < Data.cartList_cart.size(); i++) {
            CartBean[] cartBeans = Data.cartList_cart.get(i).getChilds();
            for (int j = 0; j < cartBeans.length; j++) {
                CartBean cartBean = cartBeans[j];
                cartBean.getId();
                // Price fields that are empty fall back to "0.00", but quantity is parsed as it
                // stands and must be a numeric string.
                float num = Float.valueOf(cartBean.getQuantity());// 获取数量
                float price = Float.valueOf(FormatUtil.isEmpty(cartBean.getPrice()) ? "0.00" : cartBean.getPrice());// 获取单价
                float jyh_price = Float.valueOf(FormatUtil.isEmpty(cartBean.getJyh_price()) ? "0.00" : cartBean.getJyh_price());// 获取节约汇价格
                // For example, quantity "2", price "10.00" and savings price "12.50" on tab 2 add
                // 20.00 to the total and 25.00 to the savings-price sum.
                if (Data.idList_cart.contains(cartBean.getId())) {// 如果此数据被选中
                    Data.Allprice_cart += (num * price);// 成交价格
                    if (type == 2) {//节约汇的时候
                        Data.jyh_price_cart += (num * jyh_price);
                    }
                }
            }
        }
        tv_cart_Allprice.setText("合计:" + FormatUtil.formatMoneyTwoDecimal(Data.Allprice_cart));
        if (type == 1 || type == 3) {
            tv_cart_price.setText("为您节省：" + FormatUtil.formatMoneyTwoDecimal(0.0) + "元");
        } else if (type == 2) {
            // Savings equal the savings-price sum minus the paid total: 25.00 minus 20.00 gives
            // 5.00 in the example above. Tabs 1 and 3 always show zero.
            tv_cart_price.setText("为您节省：" + FormatUtil.formatMoneyTwoDecimal(Data.jyh_price_cart - Data.Allprice_cart) + "元");
        }
    }

    /**
     * Adapter callback after a deletion. It only swaps between the empty-cart layout and the list,
     * based on what remains in Data.cartList_cart.
     */
    @Override
    public void deleteNotifyDataSetChanged() {
        if (Data.cartList_cart != null && Data.cartList_cart.size() != 0) {
            ll_cart.setVisibility(View.GONE);
            ll_scroll.setVisibility(View.VISIBLE);
        } else {
            ll_cart.setVisibility(View.VISIBLE);
            ll_scroll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cart_buy_or_del:// 去结算
                // Checkout proceeds only when at least one item id is selected, and flag 1 plus
                // the current tab are passed to the order screen. With nothing selected, an error
                // dialog is shown instead.
                if (Data.idList_cart.size() > 0) {
                    Intent intent = new Intent(MyCartPageActivity.this, MakeSureOrderDetailsActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {// 提示用户未选择商品
                    final SweetAlertDialog sd = new SweetAlertDialog(this);
                    sd.setCancelable(true);
                    sd.setCanceledOnTouchOutside(true);
                    sd.setTitleText("提示");
                    sd.setContentText("您尚未选择任何商品！");
                    sd.setConfirmText("确定");
                    sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sd.dismiss();
                        }
                    });
                    sd.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    sd.show();
                }
                break;
            case R.id.tv_goShop:// 去逛逛
                finish();
                break;
        }
    }

    /**
     * Closes the cart screen, as the continue-shopping button does.
     */
    public void back(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        // When logged out, the login screen is opened, and the rest of the method still runs.
        if (!MyApplication.getLoginState()) {
            Intent intent = new Intent(MyCartPageActivity.this, LoginActivity.class);
            intent.putExtra("flag", 0);
            intent.putExtra("need_login_action", true);
            startActivity(intent);
        } else {
            getSaveData(type);// 获得列表数据
        }
        // These steps run at once, before the asynchronous load answers. The refresh header is
        // stopped, the refresh time is saved, and the selection and totals are reset, so a reload
        // always starts with nothing chosen.
        long time = System.currentTimeMillis();
        SharedPreferences sp = getSharedPreferences(getClass().getName(), MODE_PRIVATE);
        sp.edit().putLong("listRefreshTime", time).commit();
        listView_cart.setRefreshTime(FormatUtil.time2String(time));
        listView_cart.stopRefresh();
        // Clearing select-all fires its listener, which leaves the group boxes unchanged unless
        // all visible groups are ticked.
        cb_cart_all.setChecked(false);
        Data.idList_cart.clear();
        getAllPrice();
    }

    /**
     * Left empty because pull-up loading is disabled in init.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroy() {
        // The cart list is static and shared, so it is cleared here to keep old groups from
        // appearing the next time it is read.
        Data.cartList_cart.clear();
        super.onDestroy();
    }
}
