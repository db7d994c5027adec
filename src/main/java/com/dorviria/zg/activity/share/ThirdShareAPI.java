/*
 * Starts Umeng social shares from an Activity using the same content rules for two entry points.
 * shareOpen shows the SDK's platform picker limited to six platforms, while shareByPlatform shares
 * straight to a single given platform. Each attaches the title, text and target link only when
 * FormatUtil.isEmpty reports them as not empty. It always attaches an image, falling back to the
 * app's launcher icon when no image address is given. A listener is attached only when one is
 * passed.
 */
package com.dorviria.zg.activity.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorviria.zg.R;
import com.dorviria.zg.util.FormatUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ThirdShareAPI {

    public static void shareOpen(Activity context, String title, String img_url, String share_url, String shareContent, UMShareListener umShareListener) {
        // These six are the only platforms the picker offers.
        ShareAction action = new ShareAction(context).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE);
        if (!FormatUtil.isEmpty(title))
            action.withTitle(title);

        if (!FormatUtil.isEmpty(shareContent))
            action.withText(shareContent);

        // An image is always attached; without an address, the launcher drawable is decoded into a
        // Bitmap instead.
        if (!FormatUtil.isEmpty(img_url)) {
            UMImage image = new UMImage(context, img_url);
            action.withMedia(image);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            UMImage image = new UMImage(context, bitmap);
            action.withMedia(image);
        }

        if (!FormatUtil.isEmpty(share_url))
            action.withTargetUrl(share_url);

        if (umShareListener != null)
            action.setCallback(umShareListener);

        // Shows the platform picker; the share itself happens after the user chooses.
        action.open();
    }

    /**
     * Skips the picker and sends the same content to the given platform directly.
     */
    public static void shareByPlatform(Activity context, SHARE_MEDIA platform, String title, String img_url, String share_url, String shareContent, UMShareListener umShareListener) {
        ShareAction action = new ShareAction(context).setPlatform(platform);
        if (!FormatUtil.isEmpty(title))
            action.withTitle(title);

        if (!FormatUtil.isEmpty(shareContent))
            action.withText(shareContent);

        if (!FormatUtil.isEmpty(img_url)) {
            UMImage image = new UMImage(context, img_url);
            action.withMedia(image);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            UMImage image = new UMImage(context, bitmap);
            action.withMedia(image);
        }

        if (!FormatUtil.isEmpty(share_url))
            action.withTargetUrl(share_url);

        if (umShareListener != null)
            action.setCallback(umShareListener);

        action.share();
    }
}
