/*
 * Shows images in ImageViews by checking a file cache, then a memory cache, then downloading on a
 * fixed thread pool, and scales results with FormatUtil. A weak, synchronized map records the
 * latest URL asked for each view. Background downloads post back to the UI thread and set the
 * bitmap only if the view still maps to that URL, so a reused view keeps its newest image.
 * downLoadFile fills the file cache and then the memory cache, retrying failed attempts. Clear
 * empties caches, and close stops the pool.
 */
package com.dorviria.zg.img;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dorviria.zg.util.FormatUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从服务器下载图片并加以缩放 include downLoader & aspect
 */
public class ImageDownLoader {
    private MImageCache imageCache = new MImageCache();
    public FileCache fileCache = null;
    /**
     * Weak keys let an entry vanish once its ImageView is collected; the synchronized wrapper
     * guards each single call from caller and UI threads.
     */
    private Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    private ExecutorService executorService = null;
    private boolean isSaveToSD = false;
    /**
     * Target width and height in pixels, used only by adaptive; a value of 100 at density 2
     * becomes 200.
     */
    private float scaleX;
    private float scaleY;

    /**
     * 构造函数--总是创建文件缓存
     *
     * @param context --上下文对象
     * @param number  --线程数量
     */
    public ImageDownLoader(Context context, float scaleX, float scaleY, int number) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        // Multiplying by density turns the caller's values into pixels.
        this.scaleX = scaleX * dm.density;
        this.scaleY = scaleY * dm.density;
        fileCache = new FileCache(context);
        // number must be positive or Executors throws IllegalArgumentException.
        executorService = Executors.newFixedThreadPool(number);
    }

    /**
     * 构造函数--是否想保存到SD卡
     *
     * @param context --上下文对象
     * @param number  --线程数量
     */
    public ImageDownLoader(Context context, boolean isSaveToSD, float scaleX,
                           float scaleY, int number) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        this.scaleX = scaleX * dm.density;
        this.scaleY = scaleY * dm.density;
        this.isSaveToSD = isSaveToSD;
        // Created either way: every display and download reads and writes through it.
        // isSaveToSD only decides whether Clear() empties it.
        fileCache = new FileCache(context);// 创建缓存文件
        executorService = Executors.newFixedThreadPool(number);
    }

    /**
     * 设置图片数据
     *
     * @param url-图片的url地址
     * @param imageView--加载到的ImageView
     * */
    public void displayImage(String url, ImageView imageView) {
        // A null URL or view returns before the map or any cache is touched.
        if (url != null && imageView != null) {
            // Recorded before any lookup so the latest request for this view wins over any
            // download still pending for it.
            imageViews.put(imageView, url);
        } else {
            return;
        }
        // 首先从文件中进行查找
        Bitmap bitmap = FormatUtil.decodeFile(fileCache.getFile(url), false);
        // Cache hits set the bitmap directly on the calling thread, so these display methods are
        // meant to be called on the UI thread.
        if (bitmap != null) {
            // 对文件缓存进行缩放和优化
            imageView.setImageBitmap(FormatUtil.createImageFullView(bitmap,
                    imageView));
            return;
        }
        // 其次，从虚拟机内存中进行查找
        bitmap = imageCache.getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(FormatUtil.createImageFullView(bitmap,
                    imageView));
            return;
        }
        // 最后，从网络上进行获取
        requestPhoto(url, imageView);
    }

    /**
     * 优先从文件缓存中查找数据（不缩放），其次从虚拟机内存缓存中查找数据，最后从网络调取数据
     *
     * @param url-图片的url地址
     * @param imageView--加载到的ImageView
     * */
    public void displayImage2(String url, ImageView imageView) {
        if (url != null && imageView != null) {
            imageViews.put(imageView, url);
        } else {
            return;
        }
        // 首先从文件中进行查找
        Bitmap bitmap = FormatUtil.decodeFile(fileCache.getFile(url), false);
        if (bitmap != null) {
            // Unlike displayImage, a file hit here is shown unscaled while a memory hit is still
            // scaled.
            imageView.setImageBitmap(bitmap);
            return;
        }
        // 其次，从虚拟机内存中进行查找
        bitmap = imageCache.getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(FormatUtil.createImageFullView(bitmap,
                    imageView));
            return;
        }
        // 最后，从网络上进行获取
        requestPhoto(url, imageView);
    }

    /**
     * 显示图片全屏
     * <p/>
     * 等比例缩放
     *
     * @param url-图片的url地址
     * @param imageView--加载到的ImageView
     */
    public void displayFullImage(String url, ImageView imageView) {
        if (url != null && imageView != null) {
            imageViews.put(imageView, url);
        } else {
            return;
        }
        // 首先从文件中进行查找
        Bitmap bitmap = FormatUtil.decodeFile(fileCache.getFile(url), true);
        // The square size comes from the view's current width, which is 0 if the view has not been
        // laid out yet.
        if (bitmap != null) {
            // 对文件缓存进行缩放和优化
            imageView.setImageBitmap(FormatUtil.createImageWidthEqualsHeight(
                    bitmap, imageView.getWidth()));
            return;
        }
        // 从虚拟机内存中进行查找
        bitmap = imageCache.getBitmap(url);
        if (bitmap != null) {
            imageView.setImageBitmap(FormatUtil.createImageWidthEqualsHeight(
                    bitmap, imageView.getWidth()));
            return;
        }
        requestFullPhoto(url, imageView);
    }

    /**
     * Same flow as requestPhoto, but the result is made square at the view's width instead of
     * fitted to the view.
     */
    private void requestFullPhoto(final String url, final ImageView imageView) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downLoadFile(url, 0);
                // The view's Context must be an Activity for the result to be posted to the UI
                // thread.
                Activity activity = (Activity) imageView.getContext();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the result if the view was since given another URL or its entry is
                        // gone.
                        if (imageViews.get(imageView) != null) {
                            if (imageViews.get(imageView).equals(url)) {
                                if (bitmap != null) {
                                    imageView
                                            .setImageBitmap(FormatUtil
                                                    .createImageWidthEqualsHeight(
                                                            bitmap,
                                                            imageView.getWidth()));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 适应图片大小
     *
     * @param bitmap
     */
    public Bitmap adaptive(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        int mBitmapWidth = bitmap.getWidth();
        int mBitmapHeight = bitmap.getHeight();
        // Each axis scales on its own: scaleX 200 over width 400 gives 0.5, so the output is
        // exactly scaleX by scaleY and the aspect ratio may change.
        float scaleWidth = scaleX / (bitmap.getWidth());
        float scaleHeight = scaleY / (bitmap.getHeight());
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, mBitmapWidth,
                mBitmapHeight, matrix, true);
    }

    /**
     * 从网络上进行请求
     *
     * @param url
     * @param imageView
     */
    private void requestPhoto(final String url, final ImageView imageView) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downLoadFile(url, 0);
                Activity activity = (Activity) imageView.getContext();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageViews.get(imageView) != null) {
                            if (imageViews.get(imageView).equals(url)) {
                                if (bitmap != null) {
                                    imageView.setImageBitmap(FormatUtil
                                            .createImageFullView(bitmap,
                                                    imageView));
                                }

                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 检查图片是否存在
     *
     * @param url
     * @return
     */
    public boolean isExists(String url) {
        File file = fileCache.getFile(url);
        // Checks only the file cache, not memory.
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 仅仅下载图片
     *
     * @param url
     */
    public void onlyDownPhoto(final String url) {
        // Runs synchronously on the calling thread, not on the pool.
        downLoadFile(url, 0);
    }

    /**
     * 下载图片，失败时最多重试5次
     *
     * @param url
     * @return
     */
    public Bitmap downLoadFile(String url, int reloadStartNumber) {
        // Memory cache first; MImageCache.getBitmap also looks in its own file folder before
        // returning null.
        Bitmap bitmap = imageCache.getBitmap(url);
        if (bitmap == null) {
            File file = fileCache.getFile(url);
            // Downloads only when no cached file exists. If a file exists but fails to decode,
            // retries just decode it again.
            if (!file.exists()) {
                try {
                    URL pictureUrl = new URL(url);
                    HttpURLConnection conn = null;
                    conn = (HttpURLConnection) pictureUrl.openConnection();
                    // 30-second connect and read timeouts.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setInstanceFollowRedirects(true);
                    InputStream is = conn.getInputStream();
                    fileCache.setFile(url, is);// 一定要在conn.disconnect()之前
                    conn.disconnect();
                } catch (IOException e) {
                }

            }
            bitmap = FormatUtil.decodeFile(fileCache.getFile(url), false);// 从SD卡中获取图片信息
            // Starting from 0, calls run with counts 0 through 5, so up to six attempts in all;
            // after the last failure null is returned.
            if (bitmap == null && reloadStartNumber < 5) {// 如果没有下载到图片并且重新尝试次数不足5次
                reloadStartNumber++;
                return downLoadFile(url, reloadStartNumber);
            } else if (bitmap != null) {
                // MImageCache.putBitmap also writes the bitmap to its own file folder and its LRU.
                imageCache.putBitmap(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 清除缓存
     */
    public void Clear() {
        // 首先清除引用对象中的缓存
        imageCache.clear();
        // imageCache.clear empties only MImageCache's soft-reference map; its LRU entries and file
        // folder stay, and this file cache is emptied only when isSaveToSD is set.
        if (isSaveToSD) {
            // 清除文件对象中的缓存
            fileCache.clear();
        }
    }

    /**
     * 关闭下载线程池
     */
    public void close() {
        // shutdownNow interrupts running downloads and drops queued ones. After this, any display
        // that reaches the network step throws RejectedExecutionException.
        executorService.shutdownNow();
    }
}
