/*
 * Base for activities. onCreate sets the layout, injects @Res fields by searching the window's
 * decor view, then calls init, so init in a subclass sees populated fields. addRequest wraps each
 * delegate: a response is ignored once the activity is finishing. A failed response goes first
 * through requestFailed, the Responsable hook that forwards to onRequestFailed, and reaches the
 * delegate only if it was not handled. The loading dialog is created on first use, shown only
 * while the activity is not finishing, and dismissed on network errors and in onDestroy.
 */
package com.dorviria.zg.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dorviria.zg.common.viewholder.AutomaticViewHolder;
import com.dorviria.zg.net.ErrorHelper;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;

/**
 * 页面基类: 设置布局, 给 @Res 字段赋值, 再调用 init; 发送请求并统一处理失败
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements Responsable {

    private NormalLoadingDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // The decor view is the root of the whole window, so views with the annotated ids are
        // found anywhere in the content layout.
        AutomaticViewHolder.inject(this, getWindow().getDecorView());
        init(savedInstanceState);
    }

    /**
     * 发送请求; 失败时先交给 requestFailed, 它没有处理的才交给 delegate
     */
    protected <T extends JSONDeserializable> void addRequest(APIRequest<T> request, final APIDelegate<T> delegate) {
        APIQueue.getInstance().add(request, new APIDelegate<T>() {
            @Override
            public void onResponse(APIResponse<T> response) {
                if (isFinishing()) {
                    return;
                }
                if (response.isFailed() && requestFailed(response)) {
                    return;
                }
                delegate.onResponse(response);
            }
        });
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new NormalLoadingDialog(this);
        }
        // The dialog is not shown while the activity is finishing, but the created instance is
        // kept for later show and hide calls.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        hideLoadingDialog(false);
    }

    public void hideLoadingDialog(boolean immediately) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 请求失败; 返回 true 表示已处理, 不再交给 delegate
     */
    @Override
    public boolean requestFailed(APIResponse<?> response) {
        return onRequestFailed(response);
    }

    /**
     * 默认处理: 网络错误提示并视为已处理; 服务器返回的错误交给 delegate
     */
    public boolean onRequestFailed(APIResponse<?> response) {
        // Returns false for failures without an exception so the delegate handles them. With an
        // exception the dialog is hidden, ErrorHelper prompts, and true stops delivery to the
        // delegate.
        if (response.getException() == null) {
            return false;
        }
        hideLoadingDialog();
        ErrorHelper.prompt(response, this);
        return true;
    }

    /**
     * 重新加载
     */
    protected void onReload() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        hideLoadingDialog();
        super.onDestroy();
    }
}
