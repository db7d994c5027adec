/*
 * Shows a two-column grid of products for the category id passed in the arguments, loading one
 * page of ten items at a time. The first load and each pull-to-refresh go through
 * getDataTask(true), which resets to page 1. Scrolling near the end goes through
 * getDataTask(false), which asks for the next page. The LoadingFooter state works as both a lock
 * and an end marker: Loading blocks any new request, and TheEnd blocks further load-more. Each
 * answer stops the parent's pull header, clears the list on a refresh, appends the items, and sets
 * the footer by whether a full page came back.
 */
package com.dorviria.zg.activity.repai.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.base.ScrollAbleFragment;
import com.dorviria.zg.activity.repai.detail.RePaiProductDetailActivity;
import com.dorviria.zg.activity.repai.fenlei.GetRePaiCategoryRequest;
import com.dorviria.zg.activity.repai.fenlei.GetRePaiIndexContent;
import com.dorviria.zg.activity.repai.fenlei.RePaiProductItem;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.ui.listView.recyclerView.EndlessRecyclerOnScrollListener;
import com.dorviria.zg.ui.listView.recyclerView.LoadingFooter;
import com.dorviria.zg.ui.listView.recyclerView.RecyclerLoadMoreAdapter;
import com.dorviria.zg.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RepaiListFragment extends ScrollAbleFragment {

    /**
     * Read once from the "cid" argument and sent with each request as a string, so a missing
     * argument is sent as "null".
     */
    private String cid;
    @Res(R.id.v_scroll)
    private RecyclerView recyclerView;
    /**
     * The full-page threshold: an answer with at least this many items keeps load-more open. The
     * request's "limit" is written as a separate literal 10, so the two must be changed together.
     */
    private int size = 10;
    private RecyclerAdapter recyclerAdapter;
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_repai_page_new_list;
    }
    /**
     * Shared by every request; its state is the guard checked at the start of getDataTask.
     */
    private LoadingFooter mLoadingFooter;
    @Override
    protected void init(Bundle savedInstanceState) {
        // Must run first, because initRecyclerView already starts the first request, which needs
        // cid.
        initDataSource();
        initRecyclerView();
    }

    private int columns = 2;//设置每列显示两个
    private int page = 1;

    public void initRecyclerView() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RecyclerView.LayoutManager mLayoutMgr = new GridLayoutManager(getActivity(),columns);
        recyclerView.setLayoutManager(mLayoutMgr);
        recyclerAdapter = new RecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);

        // Its onLoadMore asks for the next page through getDataTask(false).
        recyclerView.setOnScrollListener(mOnScrollListener);

        // footer
        if (mLoadingFooter == null) {
            mLoadingFooter = new LoadingFooter(getActivity());
            recyclerAdapter.setFooterView(mLoadingFooter);
        }
        // First load: the same path as a pull-to-refresh, starting from page 1.
        getDataTask();
    }

    private void initDataSource() {
        // getArguments() must not be null, so the fragment has to be created with a Bundle, as
        // RepaiPageFragment does.
        cid = getArguments().getString("cid");
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(1) {

        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            getDataTask(false);
        }
    };

    /**
     * 获取布局的可以拖动的view
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void pullToRefresh() {
        getDataTask();
    }

    @Override
    public void refreshComplete() {
        // Goes through the static instance set in RepaiPageFragment.init, so it ends the pull
        // header of the most recently created page fragment.
        RepaiPageFragment.instance.refreshComplete();
    }


    public void getDataTask() {
        getDataTask(true);
    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // A network failure never reaches the delegate, so the header, the page (above 1 only
        // after a load more) and the footer are freed here as after a failed answer.
        if (response.getException() != null) {
            refreshComplete();
            if (page > 1)
                page--;
            mLoadingFooter.setState(LoadingFooter.State.Normal);
        }
        // Whether or not the state was rolled back above, the base class still handles the failure
        // and decides the return value.
        return super.onRequestFailed(response);
    }

    public void getDataTask(final boolean isClear) {

        // A request is already running: the new one is dropped, not queued, so fast scrolls or
        // pulls cannot overlap pages.
        if ((mLoadingFooter.getState() == LoadingFooter.State.Loading)) {
            return;
        }
        // 已是最后一页
        if (!isClear
                && (mLoadingFooter.getState() == LoadingFooter.State.TheEnd)) {
            return;
        }

        // Example: after page 3, a load-more asks for 4 and a refresh asks for 1; a failure later
        // takes back the increment.
        if (isClear) {
            page = 1;
        } else {
            page++;
        }
        // Set before the request is sent, so any call that comes in meanwhile stops at the Loading
        // check.
        mLoadingFooter.setState(LoadingFooter.State.Loading);

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("cid", "" + cid);
        params.put("c_2", "");
        //栏目二级目录
        params.put("limit", "" + 10);
        params.put("sprice", "");
        //起始价格
        params.put("eprice", "");
        //结束价格
        params.put("type", "" + 2);
        params.put("sort", "DESC");


        // The answer arrives through the delegate below; network failures go to onRequestFailed
        // instead.
        final APICollectionRequest<GetRePaiIndexContent> request = new GetRePaiCategoryRequest(params);
        addRequest(request, new APIDelegate<GetRePaiIndexContent>() {
            @Override
            public void onResponse(APIResponse<GetRePaiIndexContent> response) {
                // Called for load-more answers too, which is harmless when no pull is running.
                refreshComplete();
                // A short page removes the footer (see below), so a later refresh must put it back
                // before it can show Loading again.
                if (!recyclerAdapter.isHasFooter())
                    recyclerAdapter.setFooterView(mLoadingFooter);
                if (isClear) {
                    // Cleared only once the answer is here, so the old list stays visible while a
                    // refresh runs.
                    recyclerAdapter.clear();
                }

                if (response != null && response.isSuccess() && response.getContentObject() != null
                        && response.getContentObject().getBeans() != null) {
                    List<RePaiProductItem> result = new ArrayList<RePaiProductItem>();
                    // The array is copied into a list because the adapter's addAll takes a list.
                    RePaiProductItem[] rePaiProductItems = response.getContentObject().getBeans();
                    for (RePaiProductItem bean : rePaiProductItems) {
                        result.add(bean);
                    }


                    // Example: 10 items sets Normal, so load-more can go on; 7 items sets TheEnd
                    // and removes the footer, so later load-more calls stop at the TheEnd check
                    // until a refresh.
                    if (result != null && result.size() >= size) {
                        mLoadingFooter.setState(LoadingFooter.State.Normal);
                    } else {
                        mLoadingFooter.setState(LoadingFooter.State.TheEnd, false);
                        recyclerAdapter.removeFooterView();
                    }
                    if (result != null && result.size() > 0) {
                        recyclerAdapter.addAll(result);
                    }
                } else {
                    // A failed or empty answer frees the footer and takes back the page, so the
                    // next refresh or load more asks for it again.
                    if (!isClear)
                        page--;
                    mLoadingFooter.setState(LoadingFooter.State.Normal);
                }

            }

        });


    }


    /**
     * Rows come from mDataList in the base adapter; the footer is managed by the base class.
     */
    public class RecyclerAdapter extends RecyclerLoadMoreAdapter<RePaiProductItem> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSuper(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_repai_staggel_item, parent, false);
            return new RecyclerItemViewHolder(view);
        }

        @Override
        public void onBindViewHolderSuper(RecyclerView.ViewHolder holder,
                                          int position) {
            // The position and item are stored on the holder so its click listener, made once,
            // opens the item bound last.
            final RecyclerItemViewHolder mHolder = (RecyclerItemViewHolder) holder;
            mHolder.position = position;
            mHolder.mItem = mDataList.get(position);
            mHolder.itemView.setTag(position);

            mHolder.img_url.setVisibility(View.VISIBLE);
            mHolder.title.setText(mDataList.get(position).getTitle());
            // Both prices go through the same two-decimal money formatter.
            mHolder.price.setText(FormatUtil.formatMoneyTwoDecimal(mDataList.get(position).getNow_price()));
            mHolder.old_price.setText(FormatUtil.formatMoneyTwoDecimal(mDataList.get(position).getOrigin_price()));
            // The sold count is put between two fixed text pieces.
            mHolder.leftSale.setText("月销"+mDataList.get(position).getRp_sold()+"笔");

            // only load the picture when the address looks like a URL
            String url = mDataList.get(position).getPic_url();
            String regEx = "[a-zA-z]+://[^s]*";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(url);
            // find() looks for the pattern anywhere in the string, not across all of it; when
            // nothing matches, no image load is started.
            if(m.find()){
                PicassoUtils.PicassoLoadImage(getActivity(), mHolder.img_url, url, true);
            }

        }

        /**
         * Looks up its views once at creation, so binding only sets values.
         */
        private class RecyclerItemViewHolder extends RecyclerView.ViewHolder  {
            public View mView;
            public int position;
            public RelativeLayout layout;
            public ImageView img_url;
            public TextView title;
            public TextView price;
            public TextView old_price;
            public TextView leftSale;

            public RePaiProductItem mItem;


            public RecyclerItemViewHolder(View itemView) {
                super(itemView);
                mView = itemView;

                img_url = (ImageView) itemView.findViewById(R.id.img_url);
                title = (TextView) itemView.findViewById(R.id.title);
                price = (TextView) itemView.findViewById(R.id.price);
                old_price = (TextView) itemView.findViewById(R.id.old_price);
                leftSale = (TextView) itemView.findViewById(R.id.leftSale);

                // Reads mItem at click time, so after a rebind it opens the new item, not the one
                // bound first.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RePaiProductDetailActivity.class);
                        // Both extras are built with "" + value, so null values arrive as the
                        // string "null".
                        intent.putExtra("id", "" + mItem.getNum_iid());
                        intent.putExtra("url", "" + mItem.getItem_urls());

                        startActivity(intent);
                    }
                });
            }

        }
    }
}
