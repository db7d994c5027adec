/*
 * Shows each cart group (CartMallBean) as one list row and builds that group's items (CartBean)
 * into the row's container each time the row is bound. Selection state lives in static Data
 * fields. Data.idList_cart collects the ids of ticked items, and Data.jyh_id holds the one jyh id
 * that every ticked item must share. An item is accepted only while Data.jyh_price_cart plus its
 * cost stays within the group's most price. Item boxes, the group box and the quantity and delete
 * controls either change that state directly or go through doRequest and delRequest, whose replies
 * update the model, refresh the list and call the host's listener. The listener is called without
 * a null check, so setOnCheckedChanged has to be called before any box changes.
 */
package com.dorviria.zg.activity.mall.myCart;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorviria.zg.R;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.CartBean;
import com.dorviria.zg.model.CartMallBean;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_ListView_cart extends BaseAdapter {
    /**
     * The groups being shown. The constructor replaces this empty default with the caller's list
     * reference, and doRequest later writes quantities back into it.
     */
    private ArrayList<CartMallBean> arrayList = new ArrayList<>();
    private Context context;
    private RequestQueue mRequestQueue;
    /**
     * Callback into the hosting screen, set through setOnCheckedChanged and called from item,
     * group, quantity and delete handling.
     */
    private onCheckedChanged listener;

    public Adapter_ListView_cart(Context context, ArrayList<CartMallBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        // Building a new adapter empties the shared id list and its event, so no earlier selection
        // carries over into this cart.
        Data.idList_cart.clear();
        Data.jyh_id = "";
        // Shared Volley queue from the APIQueue singleton, used by both doRequest and delRequest.
        mRequestQueue = APIQueue.getInstance().getRequestQueue();
    }

    /**
     * Host callbacks: one per item selection change, one to recompute totals after a group box
     * changes, and one after a delete empties a group.
     */
    public interface onCheckedChanged {
        /**
         * @param groupPosition  数据的外部索引
         * @param childPosition  数据的内部索引
         * @param isChecked      是否被选择
         */
        public void getItemChoiceData(int groupPosition, int childPosition, boolean isChecked);


        /**
         * 计算所有物品的价格
         */
        public void getAllPrice();

        /**
         * 删除成功后页面需要刷新
         */
        public void deleteNotifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both branches of the conditional yield the list size, so this is simply the number of
        // groups, including hidden empty ones.
        return arrayList != null && arrayList.size() == 0 ? 0 : arrayList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard holder pattern: the row layout is inflated once and its views are found once,
        // then reused through the view's tag.
        HolderView holderView = null;
        if (convertView == null) {
            holderView = new HolderView();
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            convertView = mInflater.inflate(R.layout.adapter_listview_cart, parent, false);
            holderView.layout = (LinearLayout) convertView
                    .findViewById(R.id.adapter_listView_cart_container);// 充电包商品容器
            holderView.sb_choice = (CheckBox) convertView
                    .findViewById(R.id.sb_choice);                      // 选择
            holderView.iv_list_pic = (ImageView) convertView
                    .findViewById(R.id.iv_list_pic);                    // 充电包商品图
            holderView.tv_list_mallname = (TextView) convertView
                    .findViewById(R.id.tv_list_mallname);               // 充电包名
            holderView.time = (TextView) convertView
                    .findViewById(R.id.time);                            // 充电包结束时间
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // 溯源数据
        final CartMallBean cartMallBean = arrayList.get(position);
        // The group's items; their rows are rebuilt below on every bind.
        final CartBean[] cartBeans = cartMallBean.getChilds();
        // A recycled row that now shows another group starts with its group box unchecked; the old
        // group's listener is dropped first so that it does not touch the old items.
        if (holderView.cartMallBean != cartMallBean) {
            holderView.sb_choice.setOnCheckedChangeListener(null);
            holderView.sb_choice.setChecked(false);
            holderView.cartMallBean = cartMallBean;
        }

        // The group picture is always hidden, whatever the data holds.
        holderView.iv_list_pic.setVisibility(View.GONE);
        holderView.tv_list_mallname.setText(cartMallBean.getJyhtitle());
        // end_time must parse as a long, or Long.parseLong throws and the row cannot be bound.
        holderView.time.setText(FormatUtil.formatLongDateToString_1000(Long.parseLong(cartMallBean.getEnd_time())));     // 结束时间
        // Upper bound for the running selection total, checked each time an item of this group is
        // ticked.
        final double dMostPrice = Double.parseDouble(cartMallBean.getMostPrice());                                      // 最高价格

        // Old item rows are dropped first so rebinding never stacks duplicates, and the new rows
        // get listeners that capture the current quantity.
        holderView.layout.removeAllViews();
        for (int i = 0; i < cartBeans.length; i++) {
            ItemHolderView mHolder = new ItemHolderView();
            View v_item = LayoutInflater.from(context).inflate(
                    R.layout.adapter_listview_cart_item, holderView.layout, false);

            mHolder.iv_adapter_list_pic = (ImageView) v_item
                    .findViewById(R.id.iv_adapter_list_pic); // 产品图片
            mHolder.tv_name = (TextView) v_item.findViewById(R.id.tv_name); // 产品名字
            mHolder.tv_num = (EditText) v_item.findViewById(R.id.tv_num); // 产品数量
            mHolder.tv_type_color = (TextView) v_item
                    .findViewById(R.id.tv_type_color);                          // 产品类型
            mHolder.tv_price = (TextView) v_item
                    .findViewById(R.id.tv_price);                               // 产品价格
            mHolder.cb_choice = (CheckBox) v_item
                    .findViewById(R.id.cb_choice);                              // 选择
            mHolder.tv_sub = (TextView) v_item.findViewById(R.id.tv_sub);       // -
            mHolder.tv_add = (TextView) v_item.findViewById(R.id.tv_add);       // +
            mHolder.tv_delete = (ImageView) v_item
                    .findViewById(R.id.tv_delete);                              // 删除

            final CartBean resultBean = cartBeans[i];

            // cartBeans的小数组
            mHolder.tv_name.setText(resultBean.getTitle());
            // Quantity snapshot taken at bind time. The minus and plus buttons compute from it, so
            // two quick taps before a refresh both send the same value. For example, with num 3,
            // each tap of plus sends 4.
            final int num = Integer.parseInt(resultBean.getQuantity());
            final String price = resultBean.getPrice();
            // The text is set before the watcher is attached further down, so showing the initial
            // quantity does not send a request.
            mHolder.tv_num.setText("" + num);
            mHolder.tv_type_color.setText(resultBean.getMall_id());
            mHolder.tv_price.setText("￥" + price);
            PicassoUtils.PicassoLoadImage(context,mHolder.iv_adapter_list_pic,resultBean.getImg_url(),true);

            //最终的i
            final int finalI = i;
            final ItemHolderView finalMHolder = mHolder;

            /**
             * 点击对应条目选择
             */
            v_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalMHolder.cb_choice.isChecked()) {
                        finalMHolder.cb_choice.setChecked(false);
                    } else {
                        finalMHolder.cb_choice.setChecked(true);
                    }
                }
            });

            /**
             * 是否已经选中
             */
            mHolder.cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        /**
                         * 判断总价格是否超出面值
                         */
                        if ((Data.jyh_price_cart + Double.parseDouble(resultBean.getQuantity()) * Double.parseDouble(resultBean.getJyh_price())) <= dMostPrice) {
                            // An item may join the selection only when no group is active yet or
                            // it belongs to the active group; the first accepted item makes its
                            // group the active one.
                            if (Data.jyh_id.equals(cartMallBean.getJyh_id()) ||
                                    FormatUtil.isEmpty(Data.jyh_id)) {
                                Data.idList_cart.add(resultBean.getId());
                                Data.jyh_id = cartMallBean.getJyh_id();
                            } else {
                                // Setting the box back from inside its own listener does not run
                                // the listener again, so the id is removed explicitly here.
                                finalMHolder.cb_choice.setChecked(false);
                                Data.idList_cart.remove(resultBean.getId());
                                ToastUtils.show(context, "只能对同一个活动商品进行付款！");
                                // Keeps the jyh id of the group whose item was refused.
                                Data.jyh_id_1 = cartMallBean.getJyh_id();
                            }
                        } else {
                            finalMHolder.cb_choice.setChecked(false);
                            Data.idList_cart.remove(resultBean.getId());
                            ToastUtils.show(context, "你所选物品总价格超过活动优惠区间，请拆单处理！");
                        }
                    } else {
                        // When the last selected id goes, both recorded jyh ids reset, so any
                        // group can be chosen next.
                        Data.idList_cart.remove(resultBean.getId());

                        if (Data.idList_cart.size() == 0) {
                            Data.jyh_id = "";
                            Data.jyh_id_1 = "";
                        }
                    }
                    // Runs for every change, including refused ones, and passes isChecked as
                    // received, which is true even when the box was just reverted.
                    listener.getItemChoiceData(position, finalI, isChecked);
                }
            });

            // 相应的数量减少
            mHolder.tv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Minus only works above 1, so this button never sends less than 1. Type "eq"
                    // sends the absolute new quantity rather than a step.
                    if (num > 1) {
                        doRequest(position, finalI, resultBean, "eq", "" + (num - 1));
                    }
                }
            });

            /**
             * 监听输入框数量变化
             */
            final EditText editText = mHolder.tv_num;
            mHolder.tv_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String quantityText = "";
                    if (FormatUtil.isEmpty(editText.getText().toString().trim())) {
                        quantityText = "0";
                    } else {
                        quantityText = editText.getText().toString().trim();
                    }
                    // Every edit sends a request. Typing "12" into an empty field fires twice,
                    // first with 1 and then with 12. A non-numeric text would make parseInt throw.
                    int quantity = Integer.parseInt(quantityText);
                    // A value of 1 or more is sent as it is. Anything less is sent as quantity 1 and the
                    // field is reset to "1", which runs this watcher once more with 1.
                    if (quantity >= 1) {
                        doRequest(position, finalI, resultBean, "eq", "" + quantity);
                    } else {
                        doRequest(position, finalI, resultBean, "eq", "" + 1);
                        ToastUtils.showShort(context, "最少1件");
                        editText.setText("1");
                    }
                }
            });

            /**
             * 相应的数量增加
             */
            mHolder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Plus sends num + 1 as the absolute quantity.
                    if (num > 0) {
                        doRequest(position, finalI, resultBean, "eq", "" + (num + 1));
                    }
                }
            });

            /**
             * 相应的数量删除
             */
            mHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    // Deletion is sent only for a positive snapshot quantity.
                    if (num > 0) {
                        delRequest(position,finalI,resultBean);
                    }
                }
            });

            /**
             * 子条目选择
             */
            if (holderView.sb_choice.isChecked()) {
                mHolder.cb_choice.setChecked(true);
            } else {
                mHolder.cb_choice.setChecked(false);
            }
            holderView.layout.addView(v_item);
        }

        /**
         * 当充电包下没有商品时，取消显示
         */
        if (cartBeans.length == 0) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        // 最终的convertView
        final View finalView = convertView;
        final CheckBox sb = holderView.sb_choice;

        // 充电包名称点击相应选择操作
        holderView.tv_list_mallname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sb.isChecked()) {
                    sb.setChecked(false);
                } else {
                    sb.setChecked(true);
                }
            }
        });

        // Attached on every bind after the item rows exist, so the handler always works on the
        // current group and its freshly built item rows.
        holderView.sb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LinearLayout layout = (LinearLayout) finalView.findViewById(R.id.adapter_listView_cart_container);
                // The box state equals isChecked here. If the group is allowed, every item box is
                // set, and each item listener still applies its own price and group checks.
                if (sb.isChecked()) {
                    if (Data.jyh_id.equals(cartMallBean.getJyh_id()) ||
                            FormatUtil.isEmpty(Data.jyh_id)) {

                        for (int i = 0; i < cartBeans.length; i++) {
                            LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                            // A child can be missing if the container holds fewer rows than
                            // cartBeans; such entries are skipped.
                            if (linearLayout != null) {
                                ((CheckBox) linearLayout.findViewById(R.id.cb_choice)).setChecked(isChecked);
                            }
                        }
                    } else {
                        // Reverting the group box from inside its own listener does not run the
                        // listener again.
                        sb.setChecked(false);
                        // After the refusal, every item is ticked again only if all item boxes
                        // were already ticked; otherwise they are left as they are.
                        int nChecked = 0;
                        for (int i = 0; i < cartBeans.length; i++) {
                            LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                            CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.cb_choice);
                            if (checkBox.isChecked()) {
                                ++nChecked;
                            }
                        }

                        if (nChecked == cartBeans.length) {
                            for (int i = 0; i < cartBeans.length; i++) {
                                LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                                CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.cb_choice);
                                checkBox.setChecked(isChecked);
                            }
                        }

                        // Keeps the refused group's jyh id, as the item listener does, and tells
                        // the user that only one group can be paid for at a time.
                        Data.jyh_id_1 = cartMallBean.getJyh_id();
                        ToastUtils.show(context, "只能对同一个活动商品进行付款！");
                    }
                } else {
                    // The active jyh_id is cleared only when no item stays selected: unticking one
                    // item of a ticked group also unticks the group, and the items left keep it.
                    if (Data.idList_cart.size() == 0) {
                        Data.jyh_id = "";
                    }
                    // Unticking the group unticks its items only when all of them are ticked. With
                    // 3 of 3 ticked, three item callbacks fire and remove the ids. With 2 of 3
                    // ticked, the items keep their state.
                    int nChecked = 0;
                    for (int i = 0; i < cartBeans.length; i++) {
                        LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                        CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.cb_choice);
                        if (checkBox.isChecked()) {
                            ++nChecked;
                        }
                    }
                    if (nChecked == cartBeans.length) {
                        for (int i = 0; i < cartBeans.length; i++) {
                            LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
                            CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.cb_choice);
                            checkBox.setChecked(isChecked);
                        }
                    }
                }
                // Totals are recomputed after every group box change, including a reverted one.
                listener.getAllPrice();
            }
        });

        return convertView;
    }

    /**
     * Holder for a group row; cartMallBean records the group the row last showed, so a recycled
     * row can be spotted in getView.
     */
    public class HolderView {
        private LinearLayout layout;                        // 充电包容器
        private CheckBox sb_choice;                         // 选择
        private ImageView iv_list_pic;                      // 图片
        private TextView tv_list_mallname, time;            // 充电包名称,结束时间
        private CartMallBean cartMallBean;                  // 该行显示的充电包
    }

    /**
     * Holder for one item row. It is made fresh for each item on each bind and only used to wire
     * that row's listeners; it is never stored in a tag.
     */
    public class ItemHolderView {
        private ImageView iv_adapter_list_pic;              // 产品图片
        private TextView tv_name;                           // 产品名称
        private EditText tv_num;                            // 产品个数
        private TextView tv_type_color, tv_price;           // 产品的规格,价格
        private TextView tv_sub, tv_add;                    // “+” "-"
        private CheckBox cb_choice;                         // 选择
        private ImageView tv_delete;                        // 删除
    }

    /**
     * 提供给外部调用
     */
    public void setOnCheckedChanged(onCheckedChanged l) {
        // Must be set before any box can change, because every handler calls the listener
        // directly.
        this.listener = l;
    }

    /**
     *  购物车计数 加加加减减减
     */
    public void doRequest(final int groupPosition, final int childPosition, final CartBean bean, final String type, final String quantity) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", MyApplication.getTokenString());
        params.put("id", bean.getProduct_id());
        params.put("type", type);
        params.put("quantity", quantity);

        String url = "https://open.shop.example/oauth/cart_change_quantity" + FormatUtil.createParameterUrl(params);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String errorcode = JSONHelper.optString(object, "errorcode");
                                if (errorcode.equals("200")) {
                                    // Looks the item up by the positions captured when the request
                                    // was made and stores the new quantity, so the refresh binds
                                    // rows with the new snapshot.
                                    CartMallBean cartMallBean = arrayList.get(groupPosition);
                                    CartBean[] beans = cartMallBean.getChilds();
                                    CartBean resultBean = beans[childPosition];
                                    resultBean.setQuantity(quantity);
                                    notifyDataSetChanged();
                                    // After a quantity change the selected ids are dropped and the
                                    // item is reported unticked, so the host starts from an empty
                                    // selection. Data.jyh_id is not reset here.
                                    Data.idList_cart.clear();
                                    listener.getItemChoiceData(groupPosition,
                                            childPosition, false);
                                } else {
                                    String errormsg = JSONHelper.optString(object, "errormsg");
                                    ToastUtils.show(context, errormsg);
                                }
                            } catch (JSONException e) {
                                // An unparsable reply is shown to the user as the exception text.
                                ToastUtils.show(context, e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
                }, null);

        mRequestQueue.add(request);
    }

    /**
     * 删除购物车中的商品
     */
    public void delRequest(final int groupPosition, final int childPosition, final CartBean bean) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", MyApplication.getTokenString());
        params.put("id", bean.getProduct_id());

        String url = "https://open.shop.example/oauth/cart_del" + FormatUtil.createParameterUrl(params);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response != null) {
                                JSONObject object = new JSONObject(response);
                                String errorcode = JSONHelper.optString(object, "errorcode");
                                if (errorcode.equals("200")) {
                                    Data.cartList_cart.get(groupPosition).removeChild(bean);
                                    // If the group is now empty, the whole group is removed and
                                    // the host is told to refresh through
                                    // deleteNotifyDataSetChanged. Otherwise the item is reported
                                    // unticked at its old positions.
                                    if(Data.cartList_cart.get(groupPosition).getChilds().length == 0){
                                        Data.cartList_cart.remove(groupPosition);
                                        notifyDataSetChanged();
                                        Data.idList_cart.clear();
                                        listener.deleteNotifyDataSetChanged();
                                    }else {
                                        notifyDataSetChanged();
                                        Data.idList_cart.clear();
                                        listener.getItemChoiceData(groupPosition,
                                                childPosition, false);
                                    }
                                } else {
                                    String errormsg = JSONHelper.optString(object, "errormsg");
                                    ToastUtils.show(context, errormsg);
                                }
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(context, e.toString());
                            e.printStackTrace();
                        }
                    }
                }, null);
        mRequestQueue.add(request);
    }
}
