package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK, which is not served: the listener of a QQ request.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
