/*
 * Shows search results for one of two kinds of list, chosen by the Intent's class_name ("ms" or
 * "jyh"), in a two-page ViewPager whose second page is an expandable filter of categories and
 * malls. onCreate reads the Intent, builds both pages and the Handler that owns httpRequesterNew,
 * and only then calls startSearch, because startSearch needs the requester and the Handler needs
 * the adapters. startSearch sends cid, mallid, q and page to ms_list or jyh_list, and the Handler
 * either replaces or appends the parsed items depending on page, and fills the filter groups on
 * the first reply. Pulling at the end of the list raises page and searches again. The filter's
 * done button copies the chosen ids into cid and mallid, resets page to 1 and searches again.
 */
package com.dorviria.zg.activity.home.juyouhui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.maisha.MsDetailActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.net.HttpRequesterNew;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchResultActivity extends Activity implements OnClickListener {

    /**
     * Sent as q; when the Intent carries no key it keeps this initial literal and startSearch
     * leaves q out.
     */
    private String searchKey = "";
    /**
     * When true the screen opens on the filter page (pager index 1) instead of the list.
     */
    private Boolean fenleiFlag = false;
    /**
     * "ms" or "jyh" picks the endpoint, the list adapter and the reply bean; with any other value
     * no request is sent and the list gets no adapter.
     */
    private String class_name = "";
    /**
     * "0" matches the id given to the "全部" entry added to each filter group; cid and mallid go out
     * with every request and change only when the done button is pressed with a selection.
     */
    private String cid = "0";
    private String mallid = "0";
    /**
     * 1-based page number; on a reply, page 1 replaces the current items and any higher page
     * appends to them.
     */
    private int page = 1;
    private ImageButton fenleiBtn;
    private ImageButton cancel_fenlei;
    private RelativeLayout didaogao;
    private RelativeLayout gaodaodi;
    private RelativeLayout zuixin;
    private RelativeLayout forlast;
    private LinearLayout lin_paixu;
    /**
     * Page 0 holds the result list and page 1 the filter, matching the indices given to
     * ViewSwitchOnClickListener.
     */
    private ViewPager mTabPager;
    private ArrayList<View> views = new ArrayList<View>();
    private LayoutInflater layoutInflater;
    private HttpRequesterNew httpRequesterNew;
    private View productMainView;
    private View productSelectView;
    private Button wanchengBtn;
    private PullToRefreshListView productListView;
    private ExpandableListView productSelectListView;
    private MyBaseAdapter adapter;
    private ListAdapter jyhAdapter;
    /**
     * Adapters read this field on every call, so the Handler may swap in a new list on page 1
     * without telling the adapter about a new object.
     */
    private List<MSListItemBean> data ;
    private List<JyhItemBean> jyhData ;
    private ShaixuanAdapter shaixuanAdapter;
    /**
     * Outer index 0 holds categories and 1 holds malls; this same list object is passed to
     * ShaixuanAdapter and is later filled in place, never replaced.
     */
    private ArrayList<ArrayList<ShaixuanItem>> productSelectData = new ArrayList<ArrayList<ShaixuanItem>>();
    /**
     * Group values 0 and 1; the child click handler reads them back as index to tell the category
     * group from the mall group.
     */
    private List<Integer> productSelectGroup = new ArrayList<Integer>();
    /**
     * Last tapped item in each group, kept so its mark can be cleared when another item in that
     * group is tapped.
     */
    private ShaixuanItem preItemCate, preItemMall;
    /**
     * Pending choice from the filter, applied only by the done button; null before any tap and ""
     * after an item is unticked.
     */
    private String select_catid, select_mallid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication app = (MyApplication) getApplication();
        app.addActivity(this);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        setContentView(R.layout.product_main);

        Intent intent = getIntent();
        if (intent.getExtras().get("key") != null) {
            searchKey = intent.getExtras().get("key").toString();
        }
        if (intent.getExtras().get("class_name") != null) {
            class_name = intent.getExtras().get("class_name").toString();
        }
        // A missing "fenlei" extra counts as false, so the list page is shown first.
        fenleiFlag = intent.getExtras().getBoolean("fenlei", false);
        layoutInflater = LayoutInflater.from(this);

        // Views must exist before initViewPager, and goodsSearchHandler must create
        // httpRequesterNew before startSearch uses it.
        initTitle();
        didaogao = (RelativeLayout) findViewById(R.id.didaogao);
        gaodaodi = (RelativeLayout) findViewById(R.id.gaodaodi);
        zuixin = (RelativeLayout) findViewById(R.id.zuixin);
        forlast = (RelativeLayout) findViewById(R.id.forlast);

        didaogao.setOnClickListener(this);
        gaodaodi.setOnClickListener(this);
        zuixin.setOnClickListener(this);
        forlast.setOnClickListener(this);
        lin_paixu = (LinearLayout) findViewById(R.id.lin_paixu);
        initProductMainView();
        initProductSelectView();
        initViewPager();
        goodsSearchHandler();
        startSearch();

        // Registered here and unregistered in onDestroy, so the toast on lost connectivity can
        // only appear while this activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);
    }

    private void startSearch() {
        // Shown for each request and hidden by the Handler when any reply arrives, success or
        // error.
        ProgressBar pb = (ProgressBar) findViewById(R.id.pb_ms_detail);
        pb.setVisibility(View.VISIBLE);
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("token", MyApplication.getTokenString());
        parameters.put("cid", cid);
        parameters.put("mallid", mallid);
        if (searchKey != "") {
            parameters.put("q", searchKey);
        }
        parameters.put("page", page + "");
        // For a class_name other than "ms" or "jyh" nothing is sent, so the progress bar stays
        // visible.
        if (class_name.equals("ms")) {
            httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode("ms_list",
                    parameters));
        } else if (class_name.equals("jyh")) {
            httpRequesterNew.executeGet(httpRequesterNew.HttpURLEncode("jyh_list",
                    parameters));
        }
    }

    private void initTitle() {
        fenleiBtn = (ImageButton) findViewById(R.id.product_list_fenlei);
        // Index 1 switches the pager to the filter page.
        fenleiBtn.setOnClickListener(new ViewSwitchOnClickListener(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Analytics pause is paired with onResume here but is called from onStop rather than
        // onPause.
        MobclickAgent.onPause(this);
    }

    private void goodsSearchHandler() {
        // Replies arrive with what 200 and the JSON text in obj on success; any other what carries
        // a message string in obj that is shown as a toast.
        productSearchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ProgressBar pb = (ProgressBar) findViewById(R.id.pb_ms_detail);
                pb.setVisibility(View.GONE);
                if (msg.what == 200) {
                    try {
                        JSONObject object = new JSONObject((String) msg.obj);
                        // All beans, lists and filter entries are read from the reply's "data"
                        // object.
                        JSONObject data_object = JSONHelper.optJSONObject(object, "data");
                        List<CateBean> JYHcate = new ArrayList<CateBean>();
                        List<MallBean> JYHMall = new ArrayList<MallBean>();
                        if (class_name.equals("ms")) {
                            MSserachBean bean = new MSserachBean();
                            bean.deserialize(data_object);
                            JYHcate = bean.getCate();
                            JYHMall = bean.getMall();
                            // Example: page 1 returns 10 items, so data holds 10; a pull sets page
                            // 2 and the next 10 are appended for 20, which the two-per-row adapter
                            // shows as 10 rows.
                            if (page == 1) {
                                data = bean.getList();
                            } else {
                                data.addAll(bean.getList());
                            }
                            adapter.notifyDataSetChanged();
                        } else if (class_name.equals("jyh")) {
                            JYHserachBean bean1 = new JYHserachBean();
                            bean1.deserialize(data_object);
                            JYHcate = bean1.getCate();
                            JYHMall = bean1.getMall();
                            if (page == 1) {
                                jyhData = bean1.getList();
                            } else {
                                jyhData.addAll(bean1.getList());
                            }
                            jyhAdapter.notifyDataSetChanged();
                        }

                        // Copied into a new list so a "全部" entry can be put in front without
                        // touching the bean's own list; 3 categories from the server become 4
                        // entries, with "全部" (cid "0") at position 0.
                        List<ShaixuanItem> cateList = new ArrayList<ShaixuanItem>();
                        for (ShaixuanItem shaixuanItem : JYHcate) {
                            cateList.add(shaixuanItem);
                        }
                        CateBean item = new CateBean();
                        item.setCid("0");
                        item.setCname("全部");
                        cateList.add(0, item);

                        List<ShaixuanItem> mallList = new ArrayList<ShaixuanItem>();
                        for (ShaixuanItem shaixuanItem : JYHMall) {
                            mallList.add(shaixuanItem);
                        }
                        // Same as for categories: a "全部" mall with id "0" at position 0, so
                        // picking it sends mallid "0".
                        MallBean item1 = new MallBean();
                        item1.setMallid("0");
                        item1.setMname("全部");
                        mallList.add(0, item1);

                        // The first answer makes the groups; later ones (more pages, a filter) keep
                        // them with their checkmarks. Categories go in first and malls second,
                        // so data index 0/1 matches groups 0/1 added in initProductSelectView. The
                        // casts hold because both lists were built as ArrayList.
                        if (productSelectData.isEmpty()) {
                            productSelectData.add((ArrayList<ShaixuanItem>) cateList);
                            productSelectData.add((ArrayList<ShaixuanItem>) mallList);
                        }
                        shaixuanAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Toast.makeText(SearchResultActivity.this, "后台数据出错", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SearchResultActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                }

                // Runs on every reply, success or error, so the pull-to-load indicator never stays
                // spinning after an answer.
                productListView.onRefreshComplete();
            }
        };
        // The requester posts its replies to productSearchHandler, so the Handler must exist
        // before this line.
        httpRequesterNew = new HttpRequesterNew(this, 1, productSearchHandler);
    }

    private void initViewPager() {
        mTabPager = (ViewPager) findViewById(R.id.product_main_tabpager);
        // Order matters: index 0 is the list and index 1 the filter, which the pager indices used
        // elsewhere rely on.
        views = new ArrayList<View>();
        views.add(productMainView);
        views.add(productSelectView);
        ProductMainPagerAdapter pagerAdapter = new ProductMainPagerAdapter();
        mTabPager.setAdapter(pagerAdapter);

        if (fenleiFlag) {
            mTabPager.setCurrentItem(1);
        }
    }

    private void initProductMainView() {
        productMainView = layoutInflater.inflate(R.layout.searchresult_list, null);
        productListView = (PullToRefreshListView) productMainView.findViewById(R.id.product_list_productListView);

        // Both lists are created before the adapters because getCount reads them as soon as the
        // list is attached.
        data = new ArrayList<MSListItemBean>();
        jyhData = new ArrayList<JyhItemBean>();
        adapter = new MyBaseAdapter();
        jyhAdapter = new ListAdapter();

        if (class_name.equals("ms")) {
            productListView.setAdapter(adapter);
        } else {
            if (class_name.equals("jyh")) {
                productListView.setAdapter(jyhAdapter);
            }
        }

        // Only pulling at the end is enabled, so this gesture loads further pages and never
        // reloads page 1.
        productListView.setMode(Mode.PULL_FROM_END);
        productListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(SearchResultActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // page is raised before the request so the Handler appends the reply to the
                // current items.
                page += 1;
                startSearch();
            }
        });
    }

    private void initProductSelectView() {
        productSelectView = layoutInflater.inflate(R.layout.shaixuan, null);
        productSelectListView = (ExpandableListView) productSelectView
                .findViewById(R.id.product_select_productSelectListView);

        wanchengBtn = (Button) productSelectView.findViewById(R.id.product_select_selectDoneBtn);
        wanchengBtn.setOnClickListener(new ViewSwitchOnClickListener(0));
        cancel_fenlei = (ImageButton) productSelectView.findViewById(R.id.cancel_fenlei);
        cancel_fenlei.setOnClickListener(new ViewSwitchOnClickListener(0));
        productSelectView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                productSelectView.setFocusable(true);
                productSelectView.setFocusableInTouchMode(true);
                productSelectView.requestFocus();
                return false;
            }
        });

        productSelectGroup.add(0);
        productSelectGroup.add(1);

        // The adapter gets empty data here; the groups are added by the first search reply.
        shaixuanAdapter = new ShaixuanAdapter(this, productSelectGroup, productSelectData);
        productSelectListView.setAdapter(shaixuanAdapter);
        productSelectListView.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // getGroup returns the value stored in productSelectGroup, 0 for categories and 1
                // for malls.
                int index = (Integer) shaixuanAdapter.getGroup(groupPosition);
                ArrayList<ArrayList<ShaixuanItem>> data = shaixuanAdapter.getData();

                String isSelected = data.get(groupPosition).get(childPosition).getSelected();
                ShaixuanItem item = data.get(groupPosition).get(childPosition);
                String itemid;
                // Mall entries carry mallid and category entries carry cid, so the item's type
                // decides which id becomes the pending choice.
                if (item instanceof MallBean) {
                    itemid = ((MallBean) item).getMallid();
                } else {
                    itemid = ((CateBean) item).getCid();
                }
                // Tapping a marked item unmarks it and sets the pending id to "", which the done
                // button ignores, so the current filter is kept.
                if ("true".equals(isSelected)) {
                    item.setSelected("false");
                    if (index == 0) {
                        select_catid = "";
                    }
                    if (index == 1) {
                        select_mallid = "";
                    }

                } else {
                    item.setSelected("true");
                    if (index == 0) {
                        select_catid = itemid;
                    }
                    if (index == 1) {
                        select_mallid = itemid;
                    }

                }
                // Clears the mark on the item tapped before in the same group; tapping B after A
                // leaves only B marked and B's id pending.
                if (groupPosition == 0) {
                    if (preItemCate != null) {
                        preItemCate.setSelected("false");
                    }
                    preItemCate = item;
                } else {
                    if (preItemMall != null) {
                        preItemMall.setSelected("false");
                    }
                    preItemMall = item;
                }
                shaixuanAdapter.notifyDataSetChanged();
                // Returning true marks the click as handled by this listener.
                return true;

            }
        });

    }

    public void back(View view) {
        finish();
    }

    /**
     * index is the pager page to show, fixed when the listener is made; the clicked view's id
     * decides whether a new search follows.
     */
    public class ViewSwitchOnClickListener implements OnClickListener {
        private int index = 0;

        public ViewSwitchOnClickListener(int i) {
            this.index = i;
        }

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.product_list_fenlei:

                    mTabPager.setCurrentItem(index);
                    break;
                case R.id.product_select_selectDoneBtn:

                    mTabPager.setCurrentItem(index);
                    // A pending choice that is null or "" leaves cid as it was; example: tapping
                    // mall "12" and then done sets mallid "12" while cid stays unchanged.
                    if ((select_catid != "") && (select_catid != null)) {
                        cid = select_catid;
                    }
                    if ((select_mallid != "") && (select_mallid != null)) {
                        mallid = select_mallid;
                    }
                    // Back to page 1 so the Handler replaces the old results with the filtered
                    // ones.
                    page = 1;

                    startSearch();
                    break;
                case R.id.cancel_fenlei:
                    mTabPager.setCurrentItem(index);
                    break;
            }
        }
    }

    /**
     * Undoes the registration from onCreate and closes the requester that delivers to the Handler.
     */
    protected void onDestroy() {
        unregisterReceiver(mNetworkStateReceiver);
        httpRequesterNew.close();
        super.onDestroy();
    }

    /**
     * Only a lost connection produces a toast; broadcasts that report a connection are ignored.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                Toast.makeText(SearchResultActivity.this, getString(R.string.network_disconnect),
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Takes seconds since the epoch, multiplies by 1000 for Date, and formats year.month.day in
     * the device's default time zone; a new formatter is made on every call.
     */
    @SuppressLint("SimpleDateFormat")
    public static synchronized String getDateToString(long time) {
        // time is in seconds
        Date d = new Date(time * 1000);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy.MM.dd");
        return sf.format(d);
    }

    /**
     * Serves the two prebuilt pages from views; the page object is the View itself, which
     * isViewFromObject compares by identity.
     */
    private class ProductMainPagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    }

    /**
     * Assigned in goodsSearchHandler, which must run before any request is made.
     */
    private Handler productSearchHandler;

    /* Shows two items per row */
    private class MyBaseAdapter extends BaseAdapter {

        /**
         * Two items per row, rounded up: 5 items give 3 rows, and the last row holds one item.
         */
        @Override
        public int getCount() {
            return (data.size() + 1) / 2;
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
            // A new row is inflated on every call and convertView is not reused, so each row is
            // rebuilt from data.
            View view = getLayoutInflater().inflate(R.layout.list_main, parent, false);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.list_linear);

            for (int i = 0; i < 2; i++) {
                // Row 2 shows items 4 and 5; the loop stops early when the second slot would run
                // past the end of data.
                final int index = position * 2 + i;
                if (index >= data.size()) {
                    break;
                }
                final View view1 = getLayoutInflater().inflate(R.layout.maisha_item, parent, false);
                LayoutParams params = view1.getLayoutParams();
                // Each cell is half the screen wide; the image is half the width minus 10 wide and
                // half the width tall.
                params.width = MyApplication.getScreenSize().x / 2;
                view1.setLayoutParams(params);

                RelativeLayout rl = (RelativeLayout) view1.findViewById(R.id.item);
                ImageView img = (ImageView) view1.findViewById(R.id.img);
                LayoutParams params1 = img.getLayoutParams();
                params1.width = MyApplication.getScreenSize().x / 2 - 10;
                params1.height = MyApplication.getScreenSize().x / 2;
                img.setLayoutParams(params1);
                TextView title = (TextView) view1.findViewById(R.id.title);
                TextView text = (TextView) view1.findViewById(R.id.text);
                TextView price = (TextView) view1.findViewById(R.id.price);
                TextView price_old = (TextView) view1.findViewById(R.id.price_old);
                PicassoUtils.PicassoLoadImage(SearchResultActivity.this, img,
                        data.get(index).getImg_url());

                title.setText(data.get(index).getMname());
                text.setText(data.get(index).getTitle());
                price.setText(data.get(index).getPrice());
                price_old.setText(data.get(index).getSaleprice());

                // A tap opens MsDetailActivity with the item's mid under the "id" extra.
                rl.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchResultActivity.this, MsDetailActivity.class);
                        intent.putExtra("id", data.get(index).getMid());
                        startActivity(intent);

                    }
                });
                linearLayout.addView(view1);
            }
            return view;
        }

    }

    /**
     * Caches the three TextViews of a jyh row and is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {

        public TextView name1;
        public TextView title1;
        public TextView time1;

    }

    /**
     * One jyh item per row, reusing convertView together with its ViewHolder.
     */
    public class ListAdapter extends BaseAdapter {

        public int getCount() {
            return jyhData.size();
        }
        public Object getItem(int position) {
            return jyhData.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_jyh_item, null);
                holder = new ViewHolder();
                holder.name1 = (TextView) convertView.findViewById(R.id.jyh_index_words);
                holder.title1 = (TextView) convertView.findViewById(R.id.title);
                holder.time1 = (TextView) convertView.findViewById(R.id.jyh_index_desc);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name1.setText("[" + jyhData.get(position).getName() + "]");
            holder.title1.setText(jyhData.get(position).getTitle());
            // The time text is read as seconds; non-numeric text makes Long.parseLong throw
            // NumberFormatException.
            long start = Long.parseLong(jyhData.get(position).getTime());
            holder.time1.setText("活动时间：" + getDateToString(start));
            // The listener is set again on each bind, so a recycled row opens the item it
            // currently shows.
            convertView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(SearchResultActivity.this,
                            JyhDetailWebActivity.class);
                    intent.putExtra("id", jyhData.get(position).getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.didaogao:
                break;
            case R.id.gaodaodi:
                break;
            case R.id.zuixin:
                break;
            case R.id.forlast:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event of a press, with repeat count 0, finishes the activity; false
        // is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }
}
