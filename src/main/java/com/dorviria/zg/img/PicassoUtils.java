/*
 * Static helpers that load a URL into an ImageView with a loading placeholder and an error
 * drawable. Overloads without a cache flag pass true, and Fragment overloads use the Fragment's
 * Activity as the Context. On Android 4.0.3 the request goes through Volley's ImageLoader;
 * elsewhere it goes through Picasso.
 */
package com.dorviria.zg.img;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.dorviria.zg.R;
import com.dorviria.zg.net.api.APIQueue;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class PicassoUtils {

    public static void PicassoLoadImage(Fragment mContext, ImageView mImageView, String url) {
        PicassoLoadImage(mContext, mImageView, url, true);
    }

    public static void PicassoLoadImage(Activity mContext, ImageView mImageView, String url) {
        PicassoLoadImage(mContext, mImageView, url, true);
    }

    public static void PicassoLoadImage(Context mContext, ImageView mImageView, String url) {
        PicassoLoadImage(mContext, mImageView, url, true);
    }

    public static void PicassoLoadImage(Fragment mContext, ImageView mImageView, String url, boolean cache) {
        // getActivity returns null if the Fragment is not attached.
        PicassoLoadImage(mContext.getActivity(), mImageView, url, cache);
    }

    public static void PicassoLoadImage(Context mContext, ImageView mImageView, String url, boolean cache) {
        // Only release 4.0.3 takes the Volley path, through the app's one request queue and the
        // shared MImageCache.
        if (Build.VERSION.RELEASE.equals("4.0.3")) {
            ImageLoader mImageLoader = APIQueue.getInstance().getImageLoader();
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(mImageView, R.drawable.loadingif, R.drawable.empty);
            // The cache flag has no effect on this path.
            mImageLoader.get(url, listener);
        } else {
            if (cache) {
                Picasso.with(mContext).load(url).placeholder(R.drawable.loadingif).error(R.drawable.empty).into(mImageView);
            } else {
                // NO_CACHE and NO_STORE skip both reading and writing Picasso's memory cache for
                // this request.
                Picasso.with(mContext).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).placeholder(R.drawable.loadingif).error(R.drawable.empty).into(mImageView);
            }
        }
    }

}
