/*
 * Base for fragments that inflate a layout, fill @Res-annotated fields and then run the subclass's
 * init, and that send network requests through one failure handler. onCreateView fixes the order:
 * inflate the layout into rootView, inject views from that root, then call init, so init can
 * already use injected fields and findView. addRequest wraps the caller's delegate. A response is
 * dropped once the fragment has no activity, and a failed response reaches the delegate only when
 * onRequestFailed returns false. The loading dialog is created on first use and hidden on network
 * errors and in onDestroyView.
 */
package com.dorviria.zg.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorviria.zg.common.viewholder.AutomaticViewHolder;
import com.dorviria.zg.net.ErrorHelper;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;

/**
 * Fragment 基类: 加载布局, 给 @Res 字段赋值, 再调用 init; 发送请求并统一处理失败
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Assigned only in onCreateView, so findView works only after that call has run.
     */
    private View rootView;
    private NormalLoadingDialog loadingDialog;
    private boolean enablePageEvent = true;

    protected abstract int getContentViewId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootView = inflater.inflate(getContentViewId(), container, false);
        AutomaticViewHolder.inject(this, rootView);
        init(savedInstanceState);
        return rootView;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 标题, 0 表示没有
     */
    protected int getTitleId() {
        return 0;
    }

    public void setEnablePageEvent(boolean enablePageEvent) {
        this.enablePageEvent = enablePageEvent;
    }

    /**
     * 发送请求; 失败时先交给 onRequestFailed, 它没有处理的才交给 delegate
     */
    protected <T extends JSONDeserializable> void addRequest(APIRequest<T> request, final APIDelegate<T> delegate) {
        APIQueue.getInstance().add(request, new APIDelegate<T>() {
            @Override
            public void onResponse(APIResponse<T> response) {
                // getActivity() returns null once the fragment is detached; returning here keeps
                // the delegate from touching views or a context that are gone.
                if (getActivity() == null) {
                    return;
                }
                if (response.isFailed() && onRequestFailed(response)) {
                    return;
                }
                delegate.onResponse(response);
            }
        });
    }

    /**
     * 默认处理: 网络错误提示并视为已处理; 服务器返回的错误交给 delegate
     */
    public boolean onRequestFailed(APIResponse<? extends JSONDeserializable> response) {
        // A failure with no exception is an error reported by the server, so it is left for the
        // delegate to show. Only failures that carry an exception are prompted here and marked
        // handled.
        if (response.getException() == null) {
            return false;
        }
        hideLoading();
        ErrorHelper.prompt(response, getActivity());
        return true;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new NormalLoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 重新加载
     */
    protected void onReload() {
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }
}
