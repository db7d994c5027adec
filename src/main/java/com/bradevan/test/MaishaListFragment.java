/*
 * Shows one category's items, chosen by the "cid" argument, in a two-column grid that loads pages
 * from a server request and appends the next page when the user scrolls near the end. init reads
 * the argument first and only then sets up the grid, adapter, scroll listener and footer and
 * starts the first load, so cid is set before any request. getDataTask drives every load: the
 * footer's state serves as both an in-flight lock and an end-of-data marker, the page counter
 * resets or advances, and the response callback clears or appends the adapter's rows.
 * Pull-to-refresh and load-more both go through it, and refresh completion is reported to
 * MaishaPageFragment's static instance.
 */
package com.bradevan.test;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevan.test.maisha.MaishaPageFragment;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.base.ScrollAbleFragment2;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.SHMsListBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APICollectionRequest;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.content.GetMSIndexBeanContent;
import com.dorviria.zg.net.api.request.GetMaiShaFenLeiRequest;
import com.dorviria.zg.ui.listView.recyclerView.EndlessRecyclerOnScrollListener;
import com.dorviria.zg.ui.listView.recyclerView.LoadingFooter;
import com.dorviria.zg.ui.listView.recyclerView.RecyclerLoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包含分类详情页面
 */
public class MaishaListFragment extends ScrollAbleFragment2 {


    private final List<SHMsListBean> allDataSource = new ArrayList<>();


    @Res(R.id.v_scroll)
    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;
    private int lastPosition = 0;
    /**
     * Page-size threshold: a response with fewer beans than this is treated as the last page, e.g.
     * 7 beans (under 10) marks the end, while 10 keeps load-more open.
     */
    private int size = 10;
    private int columns = 2;
    /**
     * One-based page number sent as the "page" parameter: reset to 1 by clearing loads, raised by
     * load-more, and lowered again when a request fails.
     */
    private int page = 1;
    private int totalCount = 0;


    private String cid;
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_maisha_page_new_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        initDataSource();
        initRecyclerView();
    }

    public void initRecyclerView() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        RecyclerView.LayoutManager mLayoutMgr =  new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(mLayoutMgr);


        recyclerAdapter = new RecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setOnScrollListener(mOnScrollListener);
        // The footer is created once and is the object getDataTask's guard reads, so it must exist
        // before the first getDataTask call below.
        if(mLoadingFooter == null){
            mLoadingFooter = new LoadingFooter(getActivity());
            recyclerAdapter.setFooterView(mLoadingFooter);
        }

        getDataTask();
    }

    private void initDataSource() {

        // Needs an arguments Bundle; if it has no "cid" entry, cid stays null and is sent as that
        // parameter.
        cid = getArguments().getString("cid");
    }





    @Override
    public View getScrollableView() {
        return recyclerView;
    }



    @Override
    public void pullToRefresh() {

        lastPosition = 0;
        // The no-argument form clears, so the page returns to 1 and the old rows are dropped once
        // the response arrives.
        getDataTask();
    }

    @Override
    public void refreshComplete() {
        // Depends on MaishaPageFragment.instance being set while this fragment is loading.
        MaishaPageFragment.instance.refreshComplete();
    }




    private LoadingFooter mLoadingFooter;

    public void getDataTask() {
        getDataTask(true);
    }

    public void getDataTask(final boolean isClear) {
        // A load already in flight blocks every new call. After the end is reached only load-more
        // is blocked, so a refresh can still restart from page 1.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading || (!isClear && mLoadingFooter.getState() == LoadingFooter.State.TheEnd)) {
            return;
        }

        if(isClear) {
            page = 1;
        }else {
            page++;
        }

        // Set before sending so overlapping scroll or refresh calls are rejected until the
        // response or onRequestFailed sets the state back.
        mLoadingFooter.setState(LoadingFooter.State.Loading);

        Map<String,String> params = new HashMap<>();
        params.put("page",""+page);
        params.put("cid",cid);

        APICollectionRequest<GetMSIndexBeanContent> request = new GetMaiShaFenLeiRequest(params);
        addRequest(request, new APIDelegate<GetMSIndexBeanContent>() {
            @Override
            public void onResponse(APIResponse<GetMSIndexBeanContent> response) {
                refreshComplete();

                // A previous last page removes the footer, so a later refresh has to attach it
                // again before rows are replaced.
                if(!recyclerAdapter.isHasFooter()){
                    recyclerAdapter.setFooterView(mLoadingFooter);
                }

                if(isClear) {
                    // Rows are cleared here rather than at request time, so old content stays
                    // visible until the new page arrives.
                    recyclerAdapter.clear();
                }

                if(response != null && response.isSuccess()&& response.getContentObject() != null && response.getContentObject().getBeans() != null) {
                    totalCount = response.getContentObject().getTotalCount();

                    List<SHMsListBean> result = new ArrayList<>();
                    SHMsListBean[] sHMsListBeans = response.getContentObject().getBeans();
                    for(SHMsListBean bean : sHMsListBeans){
                        result.add(bean);
                    }

                    // With page 3 returning 10 beans the footer goes back to Normal and scrolling
                    // can fetch page 4; returning 4 beans sets TheEnd and removes the footer.
                    if (result == null || result.size() < size) {
                        mLoadingFooter.setState(LoadingFooter.State.TheEnd,false);
                        recyclerAdapter.removeFooterView();
                    } else {
                        mLoadingFooter.setState(LoadingFooter.State.Normal);
                    }

                    if(result != null && result.size() > 0) {
                        recyclerAdapter.addAll(result);

                        // Counts rows added since the last refresh, which reset it to 0.
                        lastPosition = lastPosition + result.size();

                    }

                } else {
                    // An unusable response keeps the current rows and frees the footer so later
                    // loads are not stuck behind the guard.
                    mLoadingFooter.setState(LoadingFooter.State.Normal);
                }
            }
        });

    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // A failed load ends the pull, gives its page back and frees the footer, so a later
        // refresh or load-more asks again.
        refreshComplete();
        // Undoes the increment made by a load-more so the same page is asked for next time; page 1
        // is never lowered.
        if (page > 1) page--;
        mLoadingFooter.setState(LoadingFooter.State.Normal);
        return super.onRequestFailed(response);
    }


    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(2) {
        @Override
        public void onLoadMore(View view) {
            super.onLoadMore(view);
            // Repeated triggers while a page is loading are absorbed by the guard in getDataTask.
            getDataTask(false);
        }
    };


    /**
     * Rows live in the base class's mDataList, which addAll and clear change, while footer
     * handling comes from the base class.
     */
    public class RecyclerAdapter extends RecyclerLoadMoreAdapter<SHMsListBean> {



        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSuper(ViewGroup vg, int i) {
            View view = LayoutInflater.from(vg.getContext())
                    .inflate(R.layout.fragment_maisha_staggel_item, vg, false);
            return new RecyclerItemViewHolder(view);
        }

        @Override
        public void onBindViewHolderSuper(RecyclerView.ViewHolder viewHolder, int i) {
            RecyclerItemViewHolder holder = (RecyclerItemViewHolder)viewHolder;
            // The row index is kept both on the holder and as the item view's tag.
            holder.position = i;
            holder.itemView.setTag(i);

            PicassoUtils.PicassoLoadImage(getActivity(),holder.img_url,mDataList.get(i).getImg_url(),true);
            // Only the image and title are bound per row; the image is set visible on every bind
            // because views are reused across rows.
            holder.img_url.setVisibility(View.VISIBLE);
            holder.title.setText(mDataList.get(i).getTitle());
        }

        private class RecyclerItemViewHolder extends RecyclerView.ViewHolder {

            public View mView;
            public ImageView img_url;
            public TextView title;
            public RelativeLayout layout;
            public TextView price;
            public TextView old_price;
            public int position;

            public RecyclerItemViewHolder(View itemView) {
                super(itemView);

                mView = itemView;

                img_url = (ImageView) itemView.findViewById(R.id.img_url);
                title = (TextView) itemView.findViewById(R.id.title);

                price = (TextView) itemView.findViewById(R.id.price);
                old_price = (TextView) itemView.findViewById(R.id.old_price);

            }
        }
    }

}
