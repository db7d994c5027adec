/*
 * Stand-in for the AppKeFu chat SDK, which is not served: the callbacks of the chat screen. The
 * stand-in opens no chat screen, so none is called.
 */
package com.appkefu.lib.interfaces;

public interface KFCallBack {

    Boolean useTopRightBtnDefaultAction();

    void OnChatActivityTopRightButtonClicked();

    void OnECGoodsImageViewClicked(String imageViewURL);

    void OnECGoodsTitleDetailClicked(String titleDetailString);

    void OnECGoodsPriceClicked(String priceString);

    void OnEcGoodsInfoClicked(String callbackId);

    Boolean userSelfFaqAction();

    void OnFaqButtonClicked();
}
