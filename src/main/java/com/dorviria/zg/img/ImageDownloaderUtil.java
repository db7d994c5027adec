/*
 * Turns a URL into a cache file name: the hex form of String.hashCode, so a hash of 255 gives "ff"
 * and a negative hash gives eight hex digits.
 */
package com.dorviria.zg.img;

/**
 * 图片缓存文件名
 */
public class ImageDownloaderUtil {
    private static final ImageDownloaderUtil instance = new ImageDownloaderUtil();

    public static ImageDownloaderUtil getInstance() {
        return instance;
    }

    public String getImageName(String url) {
        return Integer.toHexString(url.hashCode());
    }
}
