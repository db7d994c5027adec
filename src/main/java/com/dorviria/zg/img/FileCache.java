/*
 * Stores downloaded image bytes as files under cache/picasso-cache, each named by
 * ImageDownloaderUtil from its URL, and can delete them all.
 */
package com.dorviria.zg.img;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片文件缓存, 文件名取自 url
 */
public class FileCache {
    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "picasso-cache");
        cacheDir.mkdirs();
    }

    public File getFile(String url) {
        // The name is the hex hashCode of the URL, so two URLs with equal hash codes share one
        // file.
        return new File(cacheDir, ImageDownloaderUtil.getInstance().getImageName(url));
    }

    public void setFile(String url, InputStream in) throws IOException {
        // Overwrites any existing file for the URL; the input stream is not closed here and stays
        // the caller's to close.
        try (OutputStream out = new FileOutputStream(getFile(url))) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
    }

    public void clear() {
        // listFiles returns null if the directory is missing or unreadable; failed deletes are
        // ignored.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
