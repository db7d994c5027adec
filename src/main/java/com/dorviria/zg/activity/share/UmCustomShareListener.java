/*
 * Reports the outcome of an Umeng share by showing a SweetAlertDialog with a shared title and an
 * "OK" button that closes it. Success shows a success-type dialog, with a separate message when
 * the platform is WEIXIN_FAVORITE. Failure shows an error-type dialog, and cancellation shows a
 * normal-type one. Each callback creates and shows its own new dialog.
 */
package com.dorviria.zg.activity.share;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorviria.zg.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmCustomShareListener implements UMShareListener {

    /**
     * Used both to build the dialog and to read the message strings, so it must be able to host a
     * dialog window.
     */
    private Context mContext;

    public UmCustomShareListener(Context context){
        mContext = context;
    }
    /**
     * Picks the message by the platform's enum name, so a saved-to-favourites result gets its own
     * success wording.
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        final SweetAlertDialog sDialog = new SweetAlertDialog(mContext);
        sDialog.setTitleText(mContext.getResources().getString(R.string.dialog_title));
        sDialog.setConfirmText("OK");
        // The button only closes this dialog; nothing else happens on confirm.
        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sDialog.dismiss();
            }
        });
        if (platform.name().equals("WEIXIN_FAVORITE")) {
            sDialog.setContentText(mContext.getResources().getString(R.string.product_detail_share_fa_success))
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        } else {
            sDialog.setContentText(mContext.getResources().getString(R.string.product_detail_share_success))
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        }
        sDialog.show();
    }

    /**
     * The Throwable is not read; every error shows the same generic failure text.
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        final SweetAlertDialog sDialog = new SweetAlertDialog(mContext);
        sDialog.setTitleText(mContext.getResources().getString(R.string.dialog_title));
        sDialog.setConfirmText("OK");
        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sDialog.dismiss();
            }
        });
        sDialog.setContentText(mContext.getResources().getString(R.string.product_detail_share_failure))
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        sDialog.show();
    }

    /**
     * NORMAL_TYPE is used so a cancel looks neutral rather than like a success or an error.
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        final SweetAlertDialog sDialog = new SweetAlertDialog(mContext);
        sDialog.setTitleText(mContext.getResources().getString(R.string.dialog_title));
        sDialog.setConfirmText("OK");
        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sDialog.dismiss();
            }
        });
        sDialog.setContentText(mContext.getResources().getString(R.string.product_detail_share_cancel))
                .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        sDialog.show();
    }
}
