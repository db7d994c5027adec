/*
 * Shows one category's items in a two-column grid, loading them page by page through
 * GetMaiShaFenLeiRequest using the "cid" argument. init reads the cid, builds the grid and starts
 * the first load. Pull-to-refresh and the endless scroll listener both go through getDataTask,
 * which keeps the page number and uses the LoadingFooter's state both as a busy lock and as the
 * end-of-list marker. The response callback clears the list on refresh, appends the beans and
 * decides whether more pages exist, while onRequestFailed steps the page back. Tapping a cell
 * opens MsDetailActivity with that item's mid.
 */
package com.dorviria.zg.activity.maisha.fenlei;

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
import com.dorviria.zg.activity.maisha.MaishaPageFragment;
import com.dorviria.zg.activity.maisha.MsDetailActivity;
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

public class MaishaListFragment extends ScrollAbleFragment {

    @Res(R.id.v_scroll)
    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;
    private String cid;
    private LoadingFooter mLoadingFooter;
    /**
     * Expected page length; a response with fewer beans than this is treated as the last page.
     */
    private int size = 10;
    /**
     * Span count handed to the GridLayoutManager.
     */
    private int columns = 2;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_maisha_page_new_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The cid has to be read first, because initRecyclerView ends by starting a load whose
        // params include cid.
        initDataSource();
        initRecyclerView();
    }

    public void initRecyclerView() {
        recyclerView.setOverScrollMode( View.OVER_SCROLL_NEVER);
        RecyclerView.LayoutManager mLayoutMgr = new GridLayoutManager(getActivity(), columns);
        recyclerView.setLayoutManager(mLayoutMgr);

        recyclerAdapter = new RecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);

        recyclerView.setOnScrollListener(mOnScrollListener);
        // The footer is created before the first getDataTask call, since getDataTask reads its
        // state at once.
        if (mLoadingFooter == null) {
            mLoadingFooter = new LoadingFooter(getActivity());
            recyclerAdapter.setFooterView(mLoadingFooter);
        }
        getDataTask();
    }
    /**
     * Asks for the next page when the list nears its end; getDataTask itself ignores the call
     * while a load is running or after the last page.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(1) {

        @Override
        public void onLoadMore(View footer) {
            super.onLoadMore(footer);
            getDataTask(false);
        }
    };

    private void initDataSource() {
        cid = getArguments().getString("cid");
    }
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
        MaishaPageFragment.instance.refreshComplete();
    }


    /**
     * Refresh entry point: reloads from page 1 and replaces the list once the response arrives.
     */
    public void getDataTask() {
        getDataTask(true);
    }

    /**
     * Last page requested, counted from 1; reset by a refresh and advanced by each load-more.
     */
    private int page = 1;

    public void getDataTask(final boolean isClear) {
        // Loading blocks every new call, but TheEnd blocks only appends, so a refresh can still
        // restart a list that has reached its end.
        if (mLoadingFooter.getState() == LoadingFooter.State.Loading || (!isClear&&mLoadingFooter.getState() == LoadingFooter.State.TheEnd))
            return;

        // The page moves before the request is sent: a refresh sends page 1, and a load-more after
        // page 2 sends page 3. If the request fails, onRequestFailed steps it back.
        if (isClear) page = 1;
        else page++;

        mLoadingFooter.setState(LoadingFooter.State.Loading);


        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("cid", cid);

        APICollectionRequest<GetMSIndexBeanContent> request = new GetMaiShaFenLeiRequest(params);
        addRequest(request, new APIDelegate<GetMSIndexBeanContent>() {
            @Override
            public void onResponse(APIResponse<GetMSIndexBeanContent> response) {
                refreshComplete();
                // The footer is removed when the last page arrives, so it is added back here, for
                // example when a finished list is refreshed.
                if (!recyclerAdapter.isHasFooter()) {
                    recyclerAdapter.setFooterView(mLoadingFooter);
                }
                // Clearing waits for the response, so the old items stay on screen while a refresh
                // is in flight.
                if (isClear) {
                    recyclerAdapter.clear();
                }
                // A missing or unsuccessful body adds nothing (on refresh the list is already
                // empty by now) and frees the footer for another try.
                if (response == null || !response.isSuccess() || response.getContentObject() == null || response.getContentObject().getBeans() == null) {
                    mLoadingFooter.setState(LoadingFooter.State.Normal);
                    return;
                }
                List<SHMsListBean> result = new ArrayList<>();
                SHMsListBean[] sHMsListBeans = response.getContentObject().getBeans();
                for (SHMsListBean bean : sHMsListBeans) {
                    result.add(bean);
                }

                if (result != null && result.size() >= size) {// 满一页时可继续加载，否则到底
                    mLoadingFooter.setState(LoadingFooter.State.Normal);
                } else {
                    // Example: 10 beans keep the footer Normal so scrolling loads more, but 7
                    // beans mark TheEnd and drop the footer, which stops load-more until the next
                    // refresh.
                    mLoadingFooter.setState(LoadingFooter.State.TheEnd, false);
                    recyclerAdapter.removeFooterView();
                }
                if (result != null && result.size() > 0) {
                    recyclerAdapter.addAll(result);
                }
            }
        });
    }

    @Override
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // A failed load ends the pull, gives its page back and frees the footer, so a later
        // refresh or load-more asks again.
        refreshComplete();
        if (page > 1) page--;
        mLoadingFooter.setState(LoadingFooter.State.Normal);
        return super.onRequestFailed(response);
    }


    /**
     * Footer handling comes from RecyclerLoadMoreAdapter; these overrides only create and bind the
     * item cells.
     */
    public class RecyclerAdapter extends RecyclerLoadMoreAdapter<SHMsListBean> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolderSuper(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_maisha_staggel_item, parent, false);
            return new RecyclerItemViewHolder(view);
        }

        @Override
        public void onBindViewHolderSuper(RecyclerView.ViewHolder holder, int position) {
            RecyclerItemViewHolder mHolder = (RecyclerItemViewHolder) holder;
            // Position, item and tag are set on every bind because holders are recycled, and the
            // click listener reads mItem to pick the detail id.
            mHolder.position = position;
            mHolder.mItem = mDataList.get(position);
            mHolder.itemView.setTag(position);

            PicassoUtils.PicassoLoadImage(getActivity(), mHolder.img_url, mDataList.get(position).getImg_url(), true);
            mHolder.img_url.setVisibility(View.VISIBLE);

            mHolder.title.setText(mDataList.get(position).getTitle());
            mHolder.price.setText(mDataList.get(position).getPrice());
            // The bean's saleprice goes into the old_price view.
            mHolder.old_price.setText(mDataList.get(position).getSaleprice());
        }

        private class RecyclerItemViewHolder extends RecyclerView.ViewHolder {

            public View mView;
            public SHMsListBean mItem;
            public ImageView img_url;
            public TextView title;
            public TextView price;
            public TextView old_price;
            public RelativeLayout layout;
            public int position;

            public RecyclerItemViewHolder(View itemView) {
                super(itemView);
                mView = itemView;

                img_url = (ImageView) itemView.findViewById(R.id.img_url);

                title = (TextView) itemView.findViewById(R.id.title);
                price = (TextView) itemView.findViewById(R.id.price);
                old_price = (TextView) itemView.findViewById(R.id.old_price);

                // The listener is attached once per holder but reads mItem at click time, so it
                // opens the item most recently bound to this holder.
                mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), MsDetailActivity.class);
                        intent.putExtra("id",""+mItem.getMid());
                        startActivity(intent);
                    }
                });
            }
        }

    }
}
