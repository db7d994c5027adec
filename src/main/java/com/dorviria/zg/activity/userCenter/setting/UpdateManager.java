/*
 * Checks the server for a newer app version, downloads the install package into the app cache, and
 * hands it to the system installer. checkUpdate stores the returned UpdateInfo in a field that
 * downloadPackage reads, and downloadPackage sets the apkFile that update reads. So the calls must
 * come in that order, and update only after downloadCompleted reports success. The download runs
 * on a plain background thread and reaches the callback through a main-looper Handler, so download
 * callbacks run on the main thread.
 */
package com.dorviria.zg.activity.userCenter.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.android.volley.Request.Method;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.model.UpdateInfo;
import com.dorviria.zg.net.ErrorHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.util.FormatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: 向服务器查询最新版本, 下载安装包, 交给系统安装
 */
public class UpdateManager {

	public interface UpdateCallback {
		void downloadProgressChanged(int progress);

		/**
		 * On success errorMsg is null; on failure it is the exception message, which itself may be
		 * null.
		 */
		void downloadCompleted(Boolean sucess, CharSequence errorMsg);

		void downloadCanceled();

		void checkUpdateCompleted(Boolean hasUpdate, UpdateInfo updateInfo);
	}

	private Context context;
	private UpdateCallback callback;
	/**
	 * Set only by a successful checkUpdate; downloadPackage dereferences it, so calling that first
	 * fails with a NullPointerException.
	 */
	private UpdateInfo updateInfo;
	/**
	 * Assigned when downloadPackage starts, before any bytes arrive, so it can point at a partial
	 * file until downloadCompleted(true) is posted.
	 */
	private File apkFile;
	/**
	 * Bound to the main looper so that posts made from the download thread run the callback on the
	 * UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context, UpdateCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * 查询最新版本, 版本号大于本机的即有更新
	 */
	public void checkUpdate() {
		APIQueue.getInstance().add(new GetUpdateInfoRequest(), new APIDelegate<UpdateInfo>() {
			@Override
			public void onResponse(APIResponse<UpdateInfo> response) {
				// An update exists only when the server's verCode is strictly greater: server 12
				// against local 11 gives true, 11 against 11 gives false. On failure the error is
				// shown and the callback gets false with null info.
				if (response.isSuccess() && response.getContentObject() != null) {
					updateInfo = response.getContentObject();
					callback.checkUpdateCompleted(updateInfo.getVerCode() > getVersionCode(), updateInfo);
				} else {
					ErrorHelper.prompt(response, context);
					callback.checkUpdateCompleted(false, null);
				}
			}
		});
	}

	/**
	 * Falls back to 0 if the app's own package is not found, which makes any positive server
	 * version count as an update.
	 */
	private int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * 在后台下载安装包, 进度(0-100)和结果在主线程回调
	 */
	public void downloadPackage() {
		final String url = APIQueue.rewrite(updateInfo.getUrl());
		final File dir = new File(context.getCacheDir(), "update");
		// The file name comes from the version name, so verName "2.1" gives
		// cache/update/dorviria_2.1.apk; downloading the same version again overwrites that file.
		apkFile = new File(dir, "dorviria_" + updateInfo.getVerName() + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					dir.mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// getContentLength returns -1 when the server sends no length; then the total
					// > 0 check skips all progress posts and only completion is reported.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apkFile);
					try {
						byte[] buffer = new byte[8192];
						int done = 0;
						int shown = 0;
						for (int n; (n = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, n);
							done += n;
							// Progress is posted only when the whole percent rises. For example,
							// with total 200000, after three 8192-byte reads done is 24576 and
							// 24576 * 100 / 200000 = 12, so 12 is posted once.
							if (total > 0 && done * 100 / total > shown) {
								shown = done * 100 / total;
								postProgress(shown);
							}
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					postCompleted(true, null);
				} catch (Exception e) {
					postCompleted(false, e.getMessage());
				}
			}
		}).start();
	}

	private void postProgress(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.downloadProgressChanged(progress);
			}
		});
	}

	private void postCompleted(final boolean sucess, final CharSequence errorMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.downloadCompleted(sucess, errorMsg);
			}
		});
	}

	/**
	 * 打开系统安装界面安装下载好的安装包
	 */
	public void update() {
		// The authority is the package name plus ".update"; getUriForFile throws
		// IllegalArgumentException unless a FileProvider with that authority is declared and its
		// paths cover the cache/update directory.
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".update", apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is required when context is not an Activity, and the read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	class GetUpdateInfoRequest extends APIRequest<UpdateInfo> {
		public static final String API = "https://open.shop.example/oauth/app_version";

		public GetUpdateInfoRequest() {
			super(API, UpdateInfo.class);
			addParameter("token", MyApplication.getTokenString());
			// getMethod is overridden to return GET, so this branch always runs and the token goes
			// into the query string built by createParameterUrl.
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}
}
