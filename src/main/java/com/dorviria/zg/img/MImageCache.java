/*
 * Bitmap cache for Volley's ImageLoader in three tiers. The first is an LruCache sized from a
 * quarter of the heap limit. The second is a soft-reference map handed to MyLruCache. The third is
 * a "picasso-cache" folder read and written through ImageDownloadHelper. Lookups go LRU, then soft
 * map, then file, and promote soft and file hits into the LRU. Puts write the file first, then the
 * LRU. getInstance lazily creates a shared instance, but the public constructor also lets callers
 * build separate ones.
 */
package com.dorviria.zg.img;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.dorviria.zg.app.MyApplication;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class MImageCache implements ImageLoader.ImageCache {
    private Map<String, SoftReference<Bitmap>> softCaches = new LinkedHashMap<String, SoftReference<Bitmap>>();
    private LruCache<String, Bitmap> lruCache = null;
    private ImageDownloadHelper imageDownloadHelper;
    private static MImageCache instance;
    private String TAG = "MImageCache";

    public static MImageCache getInstance() {
        if (instance == null) {
            instance = new MImageCache();
        }
        return instance;
    }

    public MImageCache() {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // A quarter of the heap limit, e.g. 268435456 gives 67108864.
        int cacheSize = maxMemory / 4;
        if (lruCache == null) {
            lruCache = new MyLruCache(cacheSize, softCaches);
        }
        Log.i(TAG, "==LruCache尺寸：" + cacheSize);
        imageDownloadHelper = new ImageDownloadHelper();
    }

    public void clear() {
        // Only the soft map is emptied; LRU entries and cached files remain.
        softCaches.clear();
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = null;
        if (lruCache != null) {
            bitmap = lruCache.get(key);
        }
        if (bitmap != null) {
            Log.i(TAG, "==从强引用中找到数据");
            return bitmap;
        } else {
            SoftReference<Bitmap> reference = softCaches.get(key);
            if (reference != null) {
                bitmap = reference.get();
            }
            if (bitmap != null) {
                Log.i(TAG, "==从软引用中找到数据");
                // 不为null的话，再次将它放回到cache库
                lruCache.put(key, bitmap);
                Log.i(TAG, "==添加到强引用中");
                // Removed after promotion so the bitmap is held in one in-memory tier.
                softCaches.remove(key);
            } else {
                // 从文件中查找
                String filename = "";
                // A null key leaves the file name empty for the file lookup.
                if (key != null) {
                    filename = ImageDownloaderUtil.getInstance()
                            .getImageName(key);
                }
                bitmap = imageDownloadHelper.getBitmapFromFile(MyApplication
                                .getInstance().getApplicationContext(), filename,
                        "picasso-cache");
                if (bitmap != null) {
                    Log.i(TAG, "==从文件缓存中找到数据");
                    // File hits go straight into the LRU, not the soft map.
                    lruCache.put(key, bitmap);
                }
            }
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String key, Bitmap value) {
        // put进来时，首先放到文件缓存中
        String filename = ImageDownloaderUtil.getInstance().getImageName(key);
        boolean isFilePut = imageDownloadHelper.setBitmapToFile(
                MyApplication.getInstance().getApplicationContext(),
                "picasso-cache", filename, value);
        // A failed write removes whatever file was left; the bitmap still goes into the LRU below
        // either way.
        if (!isFilePut) {// 如果文件放入失败的话,尝试将该文件删除
            imageDownloadHelper
                    .removeBitmapFromFile("picasso-cache", MyApplication
                            .getInstance().getApplicationContext(), filename);
        }
        lruCache.put(key, value);
        Log.i(TAG, "==放入强缓存ok");
    }

}
