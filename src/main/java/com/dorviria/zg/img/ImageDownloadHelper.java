/*
 * Saves bitmaps as PNG files under a named subdirectory of the app cache, and loads or deletes
 * them by file name. All three methods build the same path cacheDir/dir/fileName, but the order of
 * the dir, context and fileName parameters differs from method to method.
 */
package com.dorviria.zg.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片文件缓存: 存在应用缓存目录下的 dir 目录
 */
public class ImageDownloadHelper {

    public Bitmap getBitmapFromFile(Context context, String fileName, String dir) {
        File file = new File(new File(context.getCacheDir(), dir), fileName);
        // Returns null for a missing file, and decodeFile also returns null for a file it cannot
        // decode.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public boolean setBitmapToFile(Context context, String dir, String fileName, Bitmap bitmap) {
        File folder = new File(context.getCacheDir(), dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality value 100 has no effect. Any exception, such as the
            // file failing to open, gives false instead of throwing.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return false;
        }
    }

    public void removeBitmapFromFile(String dir, Context context, String fileName) {
        new File(new File(context.getCacheDir(), dir), fileName).delete();
    }
}
