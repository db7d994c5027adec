/*
 * Static helpers that turn raw values into display text and prepare bitmaps for views. Every date
 * method builds a new SimpleDateFormat with the CHINA locale, so results use the device's default
 * time zone. Money goes through a "0.00" DecimalFormat. Cache sizes come from a recursive walk of
 * a folder under the app cache directory, and clearing reports the size measured before anything
 * is deleted. The bitmap helpers return new bitmaps sized from the source or from an ImageView's
 * laid-out width, and no method keeps state between calls.
 */
package com.dorviria.zg.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.widget.ImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 格式化工具
 */
public class FormatUtil {

	/**
	 * Whitespace-only text counts as empty, so "  " returns true just like null.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 拼接 GET 参数: "?k=v&k2=v2" */
	public static String createParameterUrl(Map<String, String> parameters) {
		// With an empty map the result is "" with no "?". The first entry gets "?" because the
		// builder is still empty then, so {q: "a b"} gives "?q=a+b". Entries follow the map's
		// iteration order.
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : parameters.entrySet()) {
			sb.append(sb.length() == 0 ? '?' : '&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	/**
	 * A null key or value is encoded as an empty string, so a null value yields "k=".
	 */
	private static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	/** 下拉刷新时间 */
	public static String time2String(long millis) {
		// A fresh formatter per call is used because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/** 秒转日期字符串 */
	public static String formatLongDateToString_1000(long seconds) {
		return formatLongDateToString(seconds * 1000);
	}

	public static String formatLongDateToString(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
	}

	public static String formatMoneyTwoDecimal(double money) {
		// DecimalFormat rounds half-even by default and uses the default locale's decimal
		// separator; 3 gives "3.00" and 0.5 gives "0.50".
		return new DecimalFormat("0.00").format(money);
	}

	public static String formatMoneyTwoDecimal(String money) {
		// Blank text formats as "0.00"; non-numeric text throws NumberFormatException from
		// parseDouble.
		return formatMoneyTwoDecimal(isEmpty(money) ? 0 : Double.parseDouble(money));
	}

	/** 剩余时间: x天x小时x分x秒 */
	public static String formatTimeLeft2(long millis) {
		long s = millis / 1000;
		// Leftover milliseconds are dropped and whole seconds are split up: 90061000 ms is 90061
		// s, which gives 1天1小时1分1秒.
		return s / 86400 + "天" + s % 86400 / 3600 + "小时" + s % 3600 / 60 + "分" + s % 60 + "秒";
	}

	public static String delHTMLTag(String html) {
		// The pattern removes every run from "<" to the next ">" and then trims; character
		// entities stay as they are.
		return html == null ? "" : html.replaceAll("<[^>]*>", "").trim();
	}

	public static long getStringToDate(String pattern, String date) {
		try {
			// Returns 0 when the text does not match the pattern, because parse throws
			// ParseException then.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	/** 缓存目录的大小, 如 "1.5M"; 空目录为 "0M" */
	public static String FormatFileSize(Context context, String dirName) throws Exception {
		long size = size(new File(context.getCacheDir(), dirName));
		if (size == 0) {
			return "0M";
		}
		// 1048576 is 1024 × 1024, so 1572864 bytes gives "1.50M"; a missing or empty folder sums
		// to 0 and takes the "0M" branch, which has no decimals.
		return new DecimalFormat("0.00").format(size / 1048576.0) + "M";
	}

	/** 清空缓存目录, 返回清掉的大小 */
	public static String clear(Context context, String dirName) throws Exception {
		// The size is taken before deleting so the returned text describes what was there.
		// listFiles returns null for a missing folder, and only the folder's direct children are
		// passed to delete.
		String size = FormatFileSize(context, dirName);
		File[] files = new File(context.getCacheDir(), dirName).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		return size;
	}

	/**
	 * listFiles returns null for plain files and for paths that don't exist, so a file contributes
	 * its length, a missing path 0, and a directory the sum over its children.
	 */
	private static long size(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File f : files) {
			size += size(f);
		}
		return size;
	}

	public static Bitmap getBitmap(Context context, int drawableId) {
		return BitmapFactory.decodeResource(context.getResources(), drawableId);
	}

	/** 圆形图片 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int d = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque circle is drawn first and only then is SRC_IN set, so the bitmap is kept only
		// where circle pixels exist and the corners stay transparent.
		canvas.drawCircle(d / 2f, d / 2f, d / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The output side is the shorter edge, and the source is the top-left d×d area, so a
		// 200×100 bitmap becomes 100×100 from its left 100 columns.
		canvas.drawBitmap(bitmap, new Rect(0, 0, d, d), new Rect(0, 0, d, d), paint);
		return out;
	}

	/** 读取图片文件, small 为 true 时缩小为四分之一 */
	public static Bitmap decodeFile(File file, boolean small) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inSampleSize 4 divides each side by four, so 800×600 decodes as 200×150, one sixteenth
		// of the pixels.
		options.inSampleSize = small ? 4 : 1;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	/** 按控件宽度等比缩放 */
	public static Bitmap createImageFullView(Bitmap bitmap, ImageView imageView) {
		int w = imageView.getWidth();
		// Before layout the view's width is 0, so the bitmap is returned unchanged.
		if (w <= 0) {
			return bitmap;
		}
		// Height is multiplied before dividing to keep precision, so a 400×300 bitmap in a
		// 200-wide view becomes 200×150.
		return Bitmap.createScaledBitmap(bitmap, w, bitmap.getHeight() * w / bitmap.getWidth(), true);
	}

	/** 裁成边长为 size 的正方形 */
	public static Bitmap createImageWidthEqualsHeight(Bitmap bitmap, int size) {
		int d = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Crops the centred square of the shorter side and scales it to size×size: for 300×200 the
		// crop starts at x 50, y 0 with side 200.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - d) / 2, (bitmap.getHeight() - d) / 2, d, d);
		return Bitmap.createScaledBitmap(square, size, size, true);
	}

	public static class BooleanFormatter {
		/** 只有 "true" (不分大小写) 为 true */
		public static boolean formatInvariant(String value) {
			// Calling on the literal makes null return false instead of throwing.
			return "true".equalsIgnoreCase(value);
		}
	}
}
