/*
 * Shows one category's products in a two-column list, paging through GetRePaiCategoryRequest with
 * the category id passed in the fragment arguments. loadData sends the current page number. The
 * response handler appends the new items to the ones already shown, regroups everything into rows
 * keyed "0" and "1", and passes the rows to appendData. onRefresh restarts from page 1, and
 * onLoadMore advances the page only while fewer rows are shown than the server's total. bindView
 * fills each row's two cells and opens RePaiProductDetailActivity when a cell is tapped.
 */
package com.dorviria.zg.activity.repai.fenlei;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseListFragment;
import com.dorviria.zg.activity.repai.detail.RePaiProductDetailActivity;
import com.dorviria.zg.common.viewholder.AutomaticViewHolder;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.ui.listView.XListView;
import com.dorviria.zg.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RePaiPageCategoryFragment extends BaseListFragment<Map<String, RePaiProductItem>> {

    /**
     * Every row fetched so far; addList replaces it with a newly regrouped list after each
     * accepted page.
     */
    private ArrayList<Map<String, RePaiProductItem>> list;
    /**
     * Cells per row; bindData can fill only two cells, so this must stay 2.
     */
    private int columns = 2;
    /**
     * Next page number sent to the server, starting at 1; only onRefresh and onLoadMore change it.
     */
    private int page = 1;
    /**
     * Row count from the last accepted response that was not final, compared with list.size() in
     * onLoadMore. It stays 0 until such a response arrives and is not reset by onRefresh.
     */
    private int total;
    private XListView xListView;
    /**
     * True until a page is accepted after the last refresh; together with page it decides in
     * onResponse whether a response is used.
     */
    private boolean first = true;
    private String cid;
    /**
     * Set from is_end on each accepted response; total is updated only while it is false.
     */
    private boolean noNextPage = true;


    public RePaiPageCategoryFragment() {
        super(R.layout.goods_list_item_layout_two_rp);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_repei_category;
    }

    @Override
    protected void initListView(ListView listView) {
        super.initListView(listView);
        xListView = (XListView) listView;
        list = new ArrayList<Map<String, RePaiProductItem>>();
        // The fragment must be created with an arguments bundle; without one, getArguments returns
        // null and this line throws.
        cid = getArguments().getString("cid");
    }

    @Override
    protected void loadData(int start, int end, final long timestamp) {
        Map<String, String> params = new HashMap<>();
        // The page field is sent, not start or end, so paging depends on onRefresh and onLoadMore
        // having adjusted it first.
        params.put("page", "" + page);
        // String concatenation turns a missing cid into the text "null" in the request.
        params.put("cid", "" + cid);
        params.put("c_2", "");
        // Ten items per page, which fills five two-column rows.
        params.put("limit", "10");
        params.put("sprice", "");
        params.put("eprice", "");
        params.put("type", "2");
        params.put("sort", "DESC");
        APICollectionRequest<GetRePaiIndexContent> request = new GetRePaiCategoryRequest(params);
        request.setPageOptions(0, 0, end + 1);
        request.setAlwaysInformCache(getCount() == 0);
        addRequest(request, new APIDelegate<GetRePaiIndexContent>() {
            @Override
            public void onResponse(APIResponse<GetRePaiIndexContent> response) {
                xListView.stopRefresh();
                xListView.stopLoadMore();
                hideLoading();
                // A response is handled only when page 1 arrives before any success since the
                // last refresh, or a later page arrives after one. Any other response is dropped
                // after the refresh, load-more and loading indicators have already been stopped.
                if ((first && page == 1) || (!first && page != 1)) {
                    if ((response != null)
                            && (response.isSuccess())
                            && (response.getContentObject() != null)
                            && (response.getContentObject().getBeans() != null)) {
                        List<RePaiProductItem> beans = new ArrayList<RePaiProductItem>();
                        RePaiProductItem[] rePaiProductItems = response.getContentObject().getBeans();
                        // On a final page, total keeps its earlier value. If the first page is
                        // already final, total stays 0 on a fresh fragment and onLoadMore never
                        // increments page.
                        noNextPage = response.getContentObject().isEnd();
                        if (!noNextPage) {
                            total = response.getContentObject().getTotal();
                        }
                        for (RePaiProductItem bean : rePaiProductItems) {
                            beans.add(bean);
                        }
                        // The whole grid is rebuilt from the old rows plus the new items, so a
                        // half-filled last row is completed by the first new item instead of
                        // staying short. For example, 3 old items plus 10 new give 13 items in 7
                        // rows.
                        list = addList(list, beans, columns);
                        // From here on only pages other than 1 are accepted, until onRefresh sets
                        // first back to true.
                        first = false;
                        appendData(total, list, timestamp);
                    } else {
                        // A failed or empty response on an accepted page passes a zero total and
                        // null data.
                        appendData(0, null, timestamp);
                    }
                }
            }
        });
    }

    /**
     * Flattens srcs row by row (key "0" then "1"), appends newItems, then regroups the items into rows.
     * Example: 3 old items in rows {0,1},{0} plus 4 new items gives 7 items and 4 rows, the last
     * holding only "0". Rows are counted with columnCount but filled with columns, so the two must be equal.
     */
    private ArrayList<Map<String, RePaiProductItem>> addList(List<Map<String, RePaiProductItem>> srcs, List<RePaiProductItem> newItems, int columnCount) {
        List<RePaiProductItem> newList = new ArrayList<RePaiProductItem>();
        for (int i = 0; i < srcs.size(); i++) {
            Map<String, RePaiProductItem> m = srcs.get(i);
            for (int j = 0; j < m.size(); j++) {
                // Reads keys "0", "1" and so on up to the map size, which relies on each row
                // holding keys from "0" without gaps, as the regrouping below produces.
                RePaiProductItem rp = m.get("" + j);
                newList.add(rp);
            }
        }
        for (int i = 0; i < newItems.size(); i++) {
            RePaiProductItem rp = newItems.get(i);
            newList.add(rp);
        }
        ArrayList<Map<String, RePaiProductItem>> rowList = new ArrayList<Map<String, RePaiProductItem>>();
        int rows = newList.size() / columnCount + (newList.size() % columnCount == 0 ? 0 : 1);
        for (int i = 0; i < rows; i++) {
            Map<String, RePaiProductItem> map = new HashMap<String, RePaiProductItem>();
            for (int j = 0; j < columns; j++) {
                int position = columns * i + j;
                if (position < newList.size()) {
                    RePaiProductItem bean = newList.get(position);
                    map.put("" + j, bean);
                }
            }
            rowList.add(map);
        }
        return rowList;
    }

    @Override
    public void onRefresh() {
        // Cleared and reset before super.onRefresh so the next request starts from page 1 with an
        // empty grid, and its answer is taken as a first page.
        list.clear();
        page = 1;
        first = true;
        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        // Both sides are row counts. Once the shown rows reach total, page is left unchanged. If
        // page is still 1 after a first page was accepted, onResponse drops the next answer.
        if (list.size() < total) {
            page++;
        }
        super.onLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void bindView(Context context, View itemView, Map<String, RePaiProductItem> itemData, int position) {
        // The holder is created once per row view and kept in its tag, so the @Res fields are
        // looked up only on a view's first use.
        ItemViewHolder itemViewHolder = (ItemViewHolder) itemView.getTag();
        if (itemViewHolder == null) {
            itemViewHolder = new ItemViewHolder(itemView, columns);
            itemView.setTag(itemViewHolder);
        }
        itemViewHolder.bindData(itemData);

    }

    private class ItemViewHolder extends AutomaticViewHolder implements View.OnClickListener {
        @Res(R.id.img_url)
        private ImageView img_url;
        @Res(R.id.leftSale)
        private TextView leftSale;
        @Res(R.id.img_url_1)
        private ImageView img_url_1;
        @Res(R.id.rightSale)
        private TextView rightSale;
        @Res(R.id.kuang)
        private RelativeLayout layout;
        @Res(R.id.kuang_1)
        private RelativeLayout layout_1;
        @Res(R.id.title)
        private TextView title;
        @Res(R.id.title_1)
        private TextView title_1;
        @Res(R.id.old_price)
        private TextView old_price;
        @Res(R.id.old_price_1)
        private TextView old_price_1;
        @Res(R.id.price)
        private TextView price;
        @Res(R.id.price_1)
        private TextView price_1;

        private int column;
        private Map<String, RePaiProductItem> item;

        public ItemViewHolder(View root, int column) {
            super(root);
            this.column = column;
        }

        void bindData(Map<String, RePaiProductItem> item) {
            if (item == null) {
                return;
            }
            this.item = item;
            // A short row, the last row of an odd item count, hides the right cell. INVISIBLE
            // keeps the cell's space, so the left cell keeps its width.
            if (item.size() < column) {
                layout_1.setVisibility(View.INVISIBLE);
            } else {
                layout_1.setVisibility(View.VISIBLE);
            }

            // Index 0 fills the left views from key "0" and index 1 fills the right views from key
            // "1"; rows built by addList hold at most two items.
            for (int i = 0; i < item.size(); i++) {
                if (i == 0) {
                    final RePaiProductItem bean = item.get("0");
                    title.setText(bean.getTitle());
                    old_price.setText(FormatUtil.formatMoneyTwoDecimal(bean.getOrigin_price()));
                    price.setText(FormatUtil.formatMoneyTwoDecimal(bean.getNow_price()));
                    // Shows rp_sold between the fixed label's prefix and suffix.
                    leftSale.setText("月销" + bean.getRp_sold() + "笔");
                    String url = bean.getPic_url();
                    String regEx = "[a-zA-z]+://[^s]*";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(url);
                    // The image is loaded only when the pattern finds letters followed by "://".
                    // Otherwise the view keeps whatever image a recycled row last showed.
                    if (m.find()) {
                        PicassoUtils.PicassoLoadImage(getActivity(), img_url, bean.getPic_url());
                    }

                    // A new listener replaces the old one on every bind, so a recycled cell opens
                    // the product it now shows.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), RePaiProductDetailActivity.class);
                            // Prefixing with "" passes both extras as strings, whatever type the
                            // getters return.
                            intent.putExtra("id", "" + bean.getNum_iid());
                            intent.putExtra("url", "" + bean.getItem_urls());
                            startActivity(intent);
                        }
                    });
                }
                // Mirrors the left cell on the right-hand views.
                if (i == 1) {
                    final RePaiProductItem bean = item.get("1");
                    title_1.setText(bean.getTitle());
                    old_price_1.setText(FormatUtil.formatMoneyTwoDecimal(bean.getOrigin_price()));
                    price_1.setText(FormatUtil.formatMoneyTwoDecimal(bean.getNow_price()));
                    rightSale.setText("月销" + bean.getRp_sold() + "笔");
                    String url = bean.getPic_url();
                    String regEx = "[a-zA-z]+://[^s]*";
                    Pattern p = Pattern.compile(regEx);
                    Matcher m = p.matcher(url);
                    if (m.find()) {
                        PicassoUtils.PicassoLoadImage(getActivity(), img_url_1, bean.getPic_url());
                    }

                    // Rebound on every bind for the same reason as the left cell's listener.
                    layout_1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), RePaiProductDetailActivity.class);
                            intent.putExtra("id", "" + bean.getNum_iid());
                            intent.putExtra("url", "" + bean.getItem_url());
                            startActivity(intent);
                        }
                    });
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

}
