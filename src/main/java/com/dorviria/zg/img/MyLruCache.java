/*
 * Bitmap memory cache whose size is counted in bytes. Bitmaps that are pushed out for space are
 * moved into a soft-reference map supplied by the caller, where the caller can still look them up
 * until the garbage collector clears them.
 */
package com.dorviria.zg.img;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 强引用缓存, 被挤出的图片转入软引用
 */
public class MyLruCache extends LruCache<String, Bitmap> {
    private final Map<String, SoftReference<Bitmap>> softMap;

    public MyLruCache(int maxSize, Map<String, SoftReference<Bitmap>> softMap) {
        super(maxSize);
        this.softMap = softMap;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Because entries are sized by getByteCount, maxSize passed to the constructor must also
        // be in bytes.
        return value.getByteCount();
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // evicted is false for an explicit remove or replace, so only entries dropped to make room
        // go to the soft map.
        if (evicted && oldValue != null) {
            softMap.put(key, new SoftReference<Bitmap>(oldValue));
        }
    }
}
