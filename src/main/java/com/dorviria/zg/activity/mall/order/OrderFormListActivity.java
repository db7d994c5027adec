/*
 * Shows the user's orders as a paged, pull-to-refresh list filtered by a status tab, and lets the
 * user pay, delete, confirm receipt, ask for a return or open an item's details. init picks the
 * starting tab from the Intent's "status" extra and makes the first load. Tab changes, refresh,
 * load-more and successful delete or confirm calls then reset or advance the shared status and
 * page fields and call loadData. loadData appends each response's union orders to the shared list,
 * which MyOrderListAdapter reads directly, and attaches one of three footers. Each row is one
 * union order holding an item view per OrderBean inside it.
 */
package com.dorviria.zg.activity.mall.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.mall.KeepBackActivity;
import com.dorviria.zg.activity.payment.PayCashierDeskActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for its own top tab group through onCheckedChanged.
 */
public class OrderFormListActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {


    @Res(R.id.order_form_list_listView)
    private XListView listView;

    @Res(R.id.top_tab)
    private RadioGroup top_tab;

    @Res(R.id.order_form_list_all)
    private RadioButton radioButtonAll;

    @Res(R.id.order_form_list_1)
    private RadioButton radioButton1;

    @Res(R.id.order_form_list_2)
    private RadioButton radioButton2;

    @Res(R.id.order_form_list_3)
    private RadioButton radioButton3;
    @Res(R.id.order_form_list_4)
    private RadioButton radioButton4;
    @Res(R.id.order_form_list_5)
    private RadioButton radioButton5;

    private MyOrderListAdapter orderAdapter;

    /**
     * Backing rows shared with orderAdapter by reference, so adding to or clearing this list
     * changes what the adapter shows once it is notified.
     */
    private List<OrderUnionBean> list;

    /**
     * The XListView's own load-more footer, taken from it in init; one of the three footers that
     * loadData swaps in after each response.
     */
    private View moreFooterView;

    /**
     * Footer shown when a response leaves the list with no rows at all.
     */
    private View noDataView;

    /**
     * Footer shown when a page returns no orders but earlier pages filled the list.
     */
    private View noMoreFooterView;

    /**
     * Status filter sent to the server. -1 is the "all" tab and leaves the status parameter out of
     * the request; 1 to 5 match the other five tabs.
     */
    private int status = -1;

    /**
     * One-based page number. It is reset to 1 on every tab change, refresh and reload after an
     * action, and incremented on load-more.
     */
    private int page = 1;

    /**
     * Status of the last successful load. loadData compares it with status to decide whether the
     * list still holds rows of another filter.
     */
    private int lastStatus = -1;

    private boolean loadMore = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_form_list;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        ((MyApplication) getApplication()).addActivity(this);
        list = new ArrayList<OrderUnionBean>();
        //获取页面跳转的status状态码
        status = getIntent().getIntExtra("status", -1);
        // performClick only checks the matching tab here. The check-change listener is attached at
        // the end of init, so no load fires from these clicks. A status outside -1 to 5 checks no
        // tab but is still sent as the filter.
        switch (status) {
            case -1://全部
                radioButtonAll.performClick();
                break;
            case 1://待付款
                radioButton1.performClick();
                break;
            case 2: //待发货
                radioButton2.performClick();
                break;
            case 3://待收货
                radioButton3.performClick();
                break;
            case 4:
                radioButton4.performClick();
                break;
            case 5:
                radioButton5.performClick();
                break;
        }
        // This first load runs before orderAdapter is created, which loadData's null check on the
        // adapter covers; the list already exists so the response can fill it.
        loadData();
        // initListData
        orderAdapter = new MyOrderListAdapter(
                this, list);
        // Both pull directions are enabled; the callbacks below only adjust page and the list
        // before reloading.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(orderAdapter);
        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh drops the rows itself because status has not changed, so loadData would
                // otherwise append page 1 after the old rows.
                list.clear();
                page = 1;
                loadData();
                listView.setRefreshTime(FormatUtil
                        .getCurrentDate("yyyy.MM.dd HH:mm:ss"));
                listView.stopRefresh();
            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the list and status, so loadData appends the next page's orders
                // after the current ones.
                page++;
                loadData();
                listView.stopLoadMore();
            }
        });

        // Inflated without a parent so they can be added to the list as footers later.
        noDataView = getLayoutInflater()
                .inflate(R.layout.no_data_listview_footer, null);
        noMoreFooterView = getLayoutInflater().inflate(
                R.layout.no_more_data_listview_footer, null);
        moreFooterView = listView.getMFooterView();

        // Attached last so the performClick calls above do not start a second load.
        top_tab.setOnCheckedChangeListener(this);
    }

    public void loadData() {
        showLoadingDialog();
        // lastStatus is set only after a successful response. After a tab switch the list is
        // dropped once. Later pages of the same status are appended to it. The adapter is told
        // at once of that and of the callers' clearing (it is made after init's first load).
        if (status != lastStatus)
            list.clear();
        if (orderAdapter != null)
            orderAdapter.notifyDataSetChanged();
        // The request is built from the status and page held at the moment of the call.
        addRequest(new GetOrderListRequest(status, page),
                new APIDelegate<GetOrderUnionBeanContent>() {
                    @Override
                    public void onResponse(
                            APIResponse<GetOrderUnionBeanContent> response) {
                        // The list and footer change only for a non-null, successful response that
                        // has content. The loading dialog is hidden in every case.
                        if (response != null) {
                            boolean success = response.isSuccess();
                            if (response.getContentObject() != null & success) {
                                OrderUnionBean[] orderUnionBeans = response.getContentObject().getOrderUnionBeans();
                                for (OrderUnionBean orderUnionBean : orderUnionBeans) {
                                    list.add(orderUnionBean);
                                }

                                // Set only here, so a failed load after a tab switch leaves
                                // lastStatus at the old value, and the next loadData call clears
                                // the list again.
                                lastStatus = status;

                                // Removing all three footers first keeps exactly one footer
                                // attached after each response.
                                removeAllFootView();

                                // Example: 20 rows shown and page 3 returns 0 orders gives the
                                // no-more footer, since the list is not empty but the page is.
                                // Page 1 of a tab returning 0 orders leaves the list empty, so the
                                // no-data footer is used.
                                if(list.size() == 0)
                                    listView.addFooterView(noDataView);
                                else if (orderUnionBeans.length == 0) {
                                    listView.addFooterView(noMoreFooterView);
                                } else {
                                    listView.addFooterView(moreFooterView);
                                }
                                orderAdapter.notifyDataSetChanged();


                            }
                        }
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * Closes the activity; the View parameter lets it serve as a click handler.
     */
    public void back(View view) {
        finish();
    }


    /**
     * Renders one row per OrderUnionBean from the activity's list, each row holding one item view
     * per OrderBean in that union. The outer row is recycled through HolderView, but the inner
     * item views are built anew on every getView call.
     */
    class MyOrderListAdapter extends BaseAdapter {
        private List<OrderUnionBean> arrayList = new ArrayList<OrderUnionBean>();
        private Context context;

        /**
         * Views of the outer union row, looked up once and kept in the row's tag.
         */
        public class HolderView {
            private TextView tv_list_mallname;
            private TextView item_order_form_list_num;
            private TextView item_order_form_list_sum_price;
            private TextView item_order_form_list_freight;
            private Button item_order_form_list_comment;
            private Button item_order_form_list_delete;
            private LinearLayout layout;
        }

        /**
         * Views of one inner item. A new one is filled for each OrderBean and is not stored
         * anywhere.
         */
        public class ItemHolderView {
            private ImageView iv_adapter_list_pic;
            private TextView tv_name;
            private TextView tv_full_price;
            private TextView tv_num;
            private TextView tv_type_color;
            private TextView tv_price;
            private TextView tv_status;
            private Button et_ps;
            private TextView tv_freight;
            private TextView tv_create_time;
            private Button order_receive;
            private Button order_back;
            private LinearLayout layout_container;

        }

        public MyOrderListAdapter(
                Context context, List<OrderUnionBean> arrayList) {
            super();
            this.context = context;
            this.arrayList = arrayList;

        }

        @Override
        public int getCount() {
            if (arrayList != null && arrayList.size() == 0)
                return 0;
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            HolderView holder = null;
            // New rows are inflated and their views looked up once; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {

                holder = new HolderView();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_order_form_list, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.item_order_form_list_container);
                holder.tv_list_mallname = (TextView) convertView.findViewById(R.id.tv_list_mallname);
                holder.item_order_form_list_comment = (Button) convertView.findViewById(R.id.item_order_form_list_comment);
                holder.item_order_form_list_delete = (Button) convertView.findViewById(R.id.item_order_form_list_delete);
                holder.item_order_form_list_num = (TextView) convertView.findViewById(R.id.item_order_form_list_num);
                holder.item_order_form_list_sum_price = (TextView) convertView.findViewById(R.id.item_order_form_list_sum_price);
                // 设置convert的tag
                convertView.setTag(holder);
            } else {
                holder = (HolderView) convertView.getTag();
            }

            // 显示
            OrderUnionBean orderUnionBean = arrayList.get(position);
            final OrderBean[] orderBeans = orderUnionBean.getOrderBeans();

            // The header shows the union id as the order number.
            holder.tv_list_mallname.setText("订单号：" + orderUnionBean.getUnion_id());
            // A recycled row still holds the previous union's item views. Clearing it before the
            // loop below keeps them from piling up.
            holder.layout.removeAllViews();
            String status = orderUnionBean.getStatus();
            // Union status "1" shows the pay and delete buttons; any other status hides both.
            if(status.equals("1")){
                holder.item_order_form_list_comment.setVisibility(View.VISIBLE);
                holder.item_order_form_list_delete.setVisibility(View.VISIBLE);
            } else {
                holder.item_order_form_list_comment.setVisibility(View.GONE);
                holder.item_order_form_list_delete.setVisibility(View.GONE);
            }
            // Item count and total price come from the union itself, not summed from its items.
            int num = orderUnionBean.getOrder_count();
            holder.item_order_form_list_num.setText("共" + num + "件商品，合计：");
            //获取订单总价
            String price = orderUnionBean.getSum_price();
            holder.item_order_form_list_sum_price.setText("￥" + price);
            //添加底部付款按钮
            final OrderUnionBean unionBean = orderUnionBean;
            holder.item_order_form_list_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PayCashierDeskActivity.class);
                    intent.putExtra("order_name", unionBean.getOrder_name());
                    intent.putExtra("order_id", unionBean.getUnion_id());
                    intent.putExtra("price", unionBean.getSum_price());
                    // The payment type is taken from the first item only and parsed as an int, so
                    // the union needs at least one item with a numeric type.
                    intent.putExtra("type", Integer.parseInt(orderBeans[0].getType()));
                    startActivity(intent);
                }
            });
            //删除订单
            holder.item_order_form_list_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the list is emptied and page 1 is reloaded for the current
                    // status. The clear is needed here because status is unchanged, so loadData
                    // would not clear.
                    addRequest(new DeleteOrderRequest(orderUnionBean.getUnion_id()), new APIDelegate<JSONDeserializable>() {
                        @Override
                        public void onResponse(APIResponse<JSONDeserializable> response) {
                            if (response != null && response.isSuccess()) {
                                ToastUtils.show(context, "订单删除成功！");
                                list.clear();
                                page = 1;
                                loadData();
                            }
                        }
                    });
                }
            });

            // Each item view is inflated anew, so its buttons start from the layout's default text
            // and visibility before the status checks below change them.
            for (int i=0; i<orderBeans.length; i++){
                ItemHolderView mHolder = new ItemHolderView();
                View v = LayoutInflater.from(MyApplication.getInstance().getApplicationContext()).inflate(R.layout.item_order_form_list_container, null);
                mHolder.iv_adapter_list_pic = (ImageView) v
                        .findViewById(R.id.iv_adapter_list_pic);
                mHolder.tv_name = (TextView) v
                        .findViewById(R.id.tv_name);
                mHolder.tv_num = (TextView) v.findViewById(R.id.tv_num);

                mHolder.tv_type_color = (TextView) v
                        .findViewById(R.id.tv_type_color);
                mHolder.tv_price = (TextView) v
                        .findViewById(R.id.tv_price);
                mHolder.tv_create_time = (TextView) v.findViewById(R.id.tv_create_time);

                mHolder.tv_status = (TextView) v
                        .findViewById(R.id.order_status);
                mHolder.et_ps = (Button) v.findViewById(R.id.et_ps);
                mHolder.order_receive = (Button) v
                        .findViewById(R.id.order_receive);
                mHolder.order_back = (Button) v
                        .findViewById(R.id.order_back);
                mHolder.tv_freight = (TextView) v.findViewById(R.id.tv_freight);
                mHolder.layout_container = (LinearLayout) v.findViewById(R.id.layout_container);
                final OrderBean orderBean = orderBeans[i];
                mHolder.tv_name.setText(orderBean.getProduct_name());
                int num_holder;
                // An empty quantity shows as 0; any other value must parse as an int.
                if(FormatUtil.isEmpty(orderBean.getNum()))
                    num_holder = 0;
                else
                    num_holder = Integer.parseInt(orderBean.getNum());
                mHolder.tv_num.setText(num_holder + "");
                mHolder.tv_type_color.setText(orderBean.getMall_id());
                mHolder.tv_price.setText("￥" + orderBean.getPrice());
                PicassoUtils.PicassoLoadImage(OrderFormListActivity.this,
                        mHolder.iv_adapter_list_pic,
                        orderBean.getProduct_pic(), true);
                // A missing create time falls back to the current time in milliseconds. Either way
                // the string is parsed as a long before formatting.
                String order_time = "";
                if (FormatUtil
                        .isEmpty(orderBean.getCreate_time()))
                    order_time = (new Date().getTime()) + "";
                else
                    order_time = orderBean.getCreate_time();
                mHolder.tv_create_time.setText(FormatUtil
                        .formatLongDateToString_1000(Long.parseLong(order_time)));
                mHolder.tv_freight.setText(orderBean.getFreight());
                // The checks below are separate ifs on item status "0" to "5"; any other value
                // leaves the status text and buttons as inflated. For "5" the return status picks
                // the text, and a return status outside "0" to "2" sets nothing.
                final String _status = orderBean.getStatus();

                /****** 根据订单状态设置订单操作按钮 ********/

                if (_status.equals("5")) {
                    if (orderBean.getReturn_status().equals("0")) {
                        mHolder.tv_status.setText("已收货");
                        mHolder.order_receive.setText("待退货");
                        mHolder.tv_status.setVisibility(View.VISIBLE);
                        mHolder.order_receive.setVisibility(View.INVISIBLE);
                        mHolder.order_back.setVisibility(View.INVISIBLE);
                    }
                    if (orderBean.getReturn_status().equals("1")) {
                        mHolder.tv_status.setText("已退货");
                        mHolder.et_ps.setVisibility(View.INVISIBLE);
                        mHolder.order_receive.setVisibility(View.GONE);
                        mHolder.order_back.setVisibility(View.INVISIBLE);
                    }
                    if (orderBean.getReturn_status().equals("2")) {
                        mHolder.tv_status.setText("已退款");
                        mHolder.et_ps.setVisibility(View.INVISIBLE);
                        mHolder.order_receive.setVisibility(View.INVISIBLE);
                        mHolder.order_back.setVisibility(View.INVISIBLE);
                    }
                }
                if (_status.equals("0")) {
                    mHolder.tv_status.setText("关闭");
                    mHolder.et_ps.setVisibility(View.GONE);
                    mHolder.order_receive.setVisibility(View.GONE);
                }
                // Pay-pending items show the logistics button with its no-logistics text in the
                // plain text colour and hide both the receive and return buttons.
                if (_status.equals("1")) {
                    mHolder.tv_status.setText("待付款");
                    // 显示物流信息按钮
                    mHolder.et_ps.setText("暂无物流");
                    mHolder.et_ps.setVisibility(View.VISIBLE);
                    mHolder.et_ps.setTextColor(getResources().getColor(
                            R.color.text_color));
                    mHolder.order_receive.setVisibility(View.GONE);
                    mHolder.order_back.setVisibility(View.GONE);

                }

                // Awaiting shipment: only the return button stays visible.
                if (_status.equals("2")) {
                    mHolder.tv_status.setText("待发货");
                    mHolder.et_ps.setVisibility(View.INVISIBLE);
                    mHolder.order_receive.setVisibility(View.INVISIBLE);

                    mHolder.order_back.setVisibility(View.VISIBLE);
                }
                // Awaiting receipt: the logistics button gets its text and colour but is hidden,
                // while the confirm-receipt and return buttons are shown.
                if (_status.equals("3")) {
                    mHolder.tv_status.setText("待收货");
                    mHolder.et_ps.setText("查看物流");
                    mHolder.et_ps.setTextColor(getResources().getColor(
                            R.color.blue2));
                    mHolder.et_ps.setVisibility(View.GONE);

                    mHolder.order_receive.setText("确认收货");
                    mHolder.order_receive.setTextColor(getResources().getColor(
                            R.color.text_orange_bg));
                    mHolder.order_receive.setVisibility(View.VISIBLE);

                    mHolder.order_back.setVisibility(View.VISIBLE);

                }
                if (_status.equals("4")) {
                    mHolder.tv_status.setText("已收货");
                    mHolder.et_ps.setText("查看物流");
                    mHolder.et_ps.setTextColor(getResources().getColor(
                            R.color.blue2));
                    mHolder.et_ps.setVisibility(View.GONE);

                    mHolder.order_receive.setVisibility(View.GONE);

                    mHolder.order_back.setVisibility(View.VISIBLE);

                }


                // A return request passes the item's own order id and price, not the union's.
                mHolder.order_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderFormListActivity.this,
                                KeepBackActivity.class);
                        intent.putExtra("order_id", orderBean.getOrder_id());
                        intent.putExtra("refund_price", orderBean.getPrice());
                        startActivity(intent);
                    }
                });

                mHolder.et_ps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Set for every item but acts only when the item status is "3". The dialog closes
                // and the list reloads from page 1 only after a successful confirm response, so a
                // failed request leaves the dialog open.
                mHolder.order_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (_status.equals("3")) {
                            final SweetAlertDialog dialog = new SweetAlertDialog(context);
                            dialog.setTitleText("提示")
                                    .setContentText("是否确认收货？")
                                    .setConfirmText("确定")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            addRequest(new ReceivedOrderRequest(orderBean.getOrder_id()), new APIDelegate<JSONDeserializable>() {
                                                @Override
                                                public void onResponse(APIResponse<JSONDeserializable> response) {
                                                    if (response != null && response.isSuccess()) {
                                                        dialog.dismiss();
                                                        list.clear();
                                                        page = 1;
                                                        loadData();
                                                    }
                                                }
                                            });
                                        }
                                    })
                                    .setCancelText("取消")
                                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(true);
                            dialog.changeAlertType(SweetAlertDialog.NORMAL_TYPE);
                            dialog.show();
                        }
                    }
                });
                // Tapping an item's container opens that item's details by its own order id.
                mHolder.layout_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderFormListActivity.this, OrderDetailActivity.class);
                        intent.putExtra("order_id", orderBean.getOrder_id());
                        startActivity(intent);
                    }
                });

                holder.layout.addView(v);
            }

            return convertView;
        }


    }

    /**
     * Builds the order-list GET request from a status filter and page, with the reply typed as
     * GetOrderUnionBeanContent.
     */
    class GetOrderListRequest extends
            APICollectionRequest<GetOrderUnionBeanContent> {
        public class Params {
            public static final String STATUS = "status";

            public static final String PAGE = "page";

            public static final String TOKEN = "token";
        }

        public static final String API = "https://api.shop.example/oauth/order_list";

        public GetOrderListRequest(int status, int page) {
            super(API, GetOrderUnionBeanContent.class);
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            // -1 leaves the status out, which is how the "all" tab asks for orders of every
            // status.
            if (status != -1)
                addParameter(Params.STATUS, status);
            addParameter(Params.PAGE, page);

            // GET sends the parameters in the URL. The URL is built once here, so any
            // parameter added after this line would not appear in it.
            if (getMethod() == Method.GET) {
                setUrl(API + FormatUtil.createParameterUrl(getParameters()));
            }
        }

        /**
         * Fixed at GET, which the constructor's check relies on to put the parameters into the
         * URL.
         */
        @Override
        public int getMethod() {
            return Method.GET;
        }
    }

    /**
     * Each tab sets its status (-1 for all, 1 to 5 for the others), resets to page 1 and reloads.
     * When the new status differs from lastStatus, loadData clears the old rows before sending the
     * request.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.order_form_list_all:
                status = -1;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_1:
                status = 1;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_2:
                status = 2;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_3:
                status = 3;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_4:
                status = 4;
                page = 1;
                loadData();
                break;
            case R.id.order_form_list_5:
                status = 5;
                page = 1;
                loadData();
            default:
                break;
        }
    }

    /**
     * Removes all three footers whichever one is attached, so callers can add one without tracking
     * which.
     */
    private void removeAllFootView() {
        listView.removeFooterView(moreFooterView);
        listView.removeFooterView(noMoreFooterView);
        listView.removeFooterView(noDataView);
    }

    /**
     * Deletes a whole union order. The constant named ORDER_ID sends the union id under the key
     * "union_id".
     */
    class DeleteOrderRequest extends APISimpleRequest {

        public final class Params {
            public static final String TOKEN = "token";
            public static final String ORDER_ID = "union_id";
        }

        private static final String API = "https://api.shop.example/oauth/order_del";

        public DeleteOrderRequest(String union_id) {
            super(API);
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            addParameter(Params.ORDER_ID, union_id);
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
     * Confirms receipt of a single item, identified by its own order id rather than by the union
     * id.
     */
    class ReceivedOrderRequest extends APISimpleRequest {

        public final class Params {
            public static final String TOKEN = "token";
            public static final String ORDER_ID = "order_id";
        }

        private static final String API = "https://api.shop.example/oauth/order_confirm_delivery";

        public ReceivedOrderRequest(String order_id) {
            super(API);
            addParameter(Params.TOKEN, MyApplication.getTokenString());
            addParameter(Params.ORDER_ID, order_id);
            // As in the other requests, GET puts the token and ID into the URL built here.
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
