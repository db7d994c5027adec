/*
 * Runs the "more" settings screen, where onClick routes each row to a method that opens a settings
 * activity, starts a share, clears the image cache or checks for updates. In the update flow,
 * checkUpdate shows mProgressDialog and asks UpdateManager; results come back through appUpdateCb.
 * That callback dismisses the dialog, offers the download, drives updateProgressDialog from
 * progress callbacks, and calls update() on success or offers a retry on failure. Cache clearing
 * runs a two-second CountDownTimer that clears on its first tick and refreshes the size label when
 * it finishes. Share results reach the Umeng SDK through onActivityResult.
 */
package com.dorviria.zg.activity.userCenter;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.share.ThirdShareAPI;
import com.dorviria.zg.activity.share.UmCustomShareListener;
import com.dorviria.zg.activity.userCenter.setting.AboutUsActivity;
import com.dorviria.zg.activity.userCenter.setting.AdviceAndFeedbackActivity;
import com.dorviria.zg.activity.userCenter.setting.ContactUsActivity;
import com.dorviria.zg.activity.userCenter.setting.ShareSettingActivity;
import com.dorviria.zg.activity.userCenter.setting.SkimHistoryActivity;
import com.dorviria.zg.activity.userCenter.setting.StatementActivity;
import com.dorviria.zg.activity.userCenter.setting.UpdateManager;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.exception.SharedPreferencesHelper;
import com.dorviria.zg.model.UpdateInfo;
import com.dorviria.zg.store.DatabaseManager;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.NetworkUtils;
import com.dorviria.zg.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class MoreActivity extends BaseFragmentActivity implements View.OnClickListener {
	private int CHECK_UPDATE = 1;
	private int CLEAR_CACHE = 2;
	// 更多中的按钮
	@Res(R.id.skimHistory)
	private RelativeLayout skimHistoryLayout;
	@Res(R.id.shareSetting)
	private RelativeLayout shareSettingLayout;
	@Res(R.id.clearCache)
	private RelativeLayout clearCacheLayout;
	@Res(R.id.checkUpdate)
	private RelativeLayout checkUpdateLayout;
	@Res(R.id.adviceAndFeedback)
	private RelativeLayout adviceAndFeedbackLayout;
	@Res(R.id.shareWithFriends)
	private RelativeLayout shareWithFriendsLayout;
	@Res(R.id.shareToWeixin)
	private RelativeLayout shareToWeixinLayout;
	@Res(R.id.aboutUs)
	private RelativeLayout aboutUsLayout;
	@Res(R.id.statement)
	private RelativeLayout statementLayout;
	@Res(R.id.contactUs)
	private RelativeLayout contactUsLayout;
	@Res(R.id.tv_fileSize)
	private TextView tv_fileSize;
	/**
	 * Holds the formatted size of the picasso-cache directory; during clearing it holds what
	 * FormatUtil.clear returned, which onFinish puts into the success text.
	 */
	private String fileSize = "0M";
	private MainActivity mContext;
	private ProgressDialog mProgressDialog;
	private ProgressDialog updateProgressDialog;
	private UpdateManager updateMan;

	private DatabaseManager databaseManager = new DatabaseManager(this);
	private SweetAlertDialog dialog;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_more_settings;
	}

	@Override
	protected void init(Bundle savedInstanceState) {

		skimHistoryLayout.setOnClickListener(this);
		shareSettingLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);
		adviceAndFeedbackLayout.setOnClickListener(this);
		shareWithFriendsLayout.setOnClickListener(this);
		shareToWeixinLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		statementLayout.setOnClickListener(this);
		contactUsLayout.setOnClickListener(this);
		// Created once and reused by every checkUpdate call; checkUpdateCompleted is what
		// dismisses it.
		mProgressDialog = new ProgressDialog(this);
		try {
			fileSize = FormatUtil.FormatFileSize(this, "picasso-cache");
			// The size label is hidden only when the text reads "0M" in any letter case; if
			// formatting throws, the label keeps its layout state.
			if(fileSize.toLowerCase().equals("0m")){
				tv_fileSize.setVisibility(View.INVISIBLE);
			} else {
				tv_fileSize.setText(fileSize);
				tv_fileSize.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// appUpdateCb is a field initializer, so it is already set when init runs and
		// UpdateManager gets a non-null callback.
		updateMan = new UpdateManager(this, appUpdateCb);
	}

	public void merchants() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.skimHistory:
				skimHistory();
				break;
			case R.id.shareSetting:
				shareSetting();
				break;
			case R.id.clearCache:
				clearCache();
				break;
			case R.id.checkUpdate:
				checkUpdate();
				break;
			case R.id.adviceAndFeedback:
				adviceAndFeedback();
				break;
			case R.id.shareWithFriends:
				shareWithFriends();
				break;
			case R.id.shareToWeixin:
				shareToWeixin();
				break;
			case R.id.aboutUs:
				aboutUs();
				break;
			case R.id.statement:
				statement();
				break;
			case R.id.contactUs:
				contactUs();
				break;
			default:
				break;
		}
	}

	public void back(View view) {
		// Stores the login state as a string flag: "false" when logged in, "true" when not.
		if(MyApplication.getLoginState()) {
			new SharedPreferencesHelper(this).putString("no_login_back", "false");
		} else {
			new SharedPreferencesHelper(this).putString("no_login_back", "true");
		}
		finish();
	}

	public void checkUpdate() {
		// Without a network only a toast is shown, so mProgressDialog is never opened and
		// checkUpdateCompleted is not awaited.
		if(NetworkUtils.isNetworkConnected(this)) {
			mProgressDialog.setTitle(getString(R.string.settings_check_update));
			mProgressDialog.setMessage(getString(R.string.settings_checking_update));
			mProgressDialog.show();
			updateMan.checkUpdate();
		} else {
			ToastUtils.show(this, getResources().getString(R.string.network_disconnect));
		}
	}

	/**
	 * Receives every result from UpdateManager and links the check dialog, the offer dialog and
	 * the download progress dialog.
	 */
	UpdateManager.UpdateCallback appUpdateCb = new UpdateManager.UpdateCallback() {
		@Override
		public void downloadProgressChanged(int progress) {
			// updateProgressDialog stays null until the user accepts a download, so each callback
			// checks it before use.
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.setProgress(progress);
			}
		}
		@Override
		public void downloadCompleted(Boolean sucess, CharSequence errorMsg) {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
			// On success the downloaded package is handed to update(); on failure the user gets a
			// retry dialog that restarts the same download path.
			if (sucess) {
				updateMan.update();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
				builder.setTitle(R.string.soft_reupdate_title);
				builder.setMessage(R.string.soft_update_failed_info);
				builder.setPositiveButton(R.string.soft_reupdate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// A new progress dialog is built for each attempt with a range of 0 to
						// 100, so values passed to downloadProgressChanged are read as
						// percentages.
						updateProgressDialog = new ProgressDialog(MoreActivity.this);
						updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
						updateProgressDialog.setIndeterminate(false);
						updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						updateProgressDialog.setMax(100);
						updateProgressDialog.setProgress(0);
						updateProgressDialog.show();
						updateMan.downloadPackage();
					}
				});
				builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
			}
		}
		@Override
		public void downloadCanceled() {
			if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
				updateProgressDialog.dismiss();
			}
		}

		@Override
		public void checkUpdateCompleted(Boolean hasUpdate, UpdateInfo updateInfo) {
			// Dismissed before either branch, so the checking dialog closes whether or not an
			// update exists.
			mProgressDialog.dismiss();
			if (hasUpdate) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MoreActivity.this);
				builder.setTitle(R.string.soft_update_title);
				// The message has three parts: the new version name, the package size, then the
				// update log on its own line.
				builder.setMessage(getString(R.string.newVersion) + updateInfo.getVerName() + "\n" +
								getString(R.string.appSize) + updateInfo.getSize() + "\n" +
								getString(R.string.updateLog) + "\n"+ updateInfo.getDesc());
				builder.setPositiveButton(R.string.soft_update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						updateProgressDialog = new ProgressDialog(MoreActivity.this);
						updateProgressDialog.setMessage(getText(R.string.dialog_downloading_msg));
						updateProgressDialog.setIndeterminate(false);
						updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						updateProgressDialog.setMax(100);
						updateProgressDialog.setProgress(0);
						updateProgressDialog.show();
						updateMan.downloadPackage();
					}
				});
				builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
			} else {
				Toast.makeText(MoreActivity.this, getString(R.string.soft_update_no), Toast.LENGTH_SHORT).show();
			}
		}
	};

	public void aboutUs() {
		Intent intent = new Intent(this, AboutUsActivity.class);
		startActivity(intent);
	}

	public void statement() {
		Intent intent = new Intent(this, StatementActivity.class);
		startActivity(intent);
	}

	public void contactUs() {
		Intent intent = new Intent(this, ContactUsActivity.class);
		startActivity(intent);
	}

	/**
	 * Stays at -1 between runs; onTick increments it before the switch, so the first tick sees 0.
	 */
	int clearCacheTick = -1;

	public void clearCache() {
		// Not cancelable, so the dialog stays up until onFinish turns it into a success dialog
		// with an OK button.
		dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText(getResources().getString(R.string.settings_clearing_cache));
		dialog.setCancelable(false);
		dialog.show();
		// 2000 ms at a 200 ms interval gives up to ten ticks, so clearCacheTick runs 0 to 9. Only the first
		// tick (case 0) clears the cache; the rest just cycle the bar color while the dialog is
		// up.
		new CountDownTimer(2000, 200) {
			@Override
			public void onTick(long millisUntilFinished) {
				clearCacheTick++;
				switch (clearCacheTick) {
					case 0:
						try {
							// An exception here is only logged; the timer keeps running and
							// onFinish still shows the success type.
							fileSize = FormatUtil.clear(MoreActivity.this, "picasso-cache");
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.blue_btn_bg_color));
						break;
					case 1:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.material_deep_teal_50));
						break;
					case 2:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.success_stroke_color));
						break;
					case 3:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.material_deep_teal_20));
						break;
					case 4:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.material_blue_grey_80));
						break;
					case 5:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.warning_stroke_color));
						break;
					case 6:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.error_stroke_color));
						break;
					case 7:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.red_btn_bg_color));
						break;
					case 8:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.warning_stroke_color));
						break;
					case 9:
						dialog.getProgressHelper().setBarColor(
								getResources().getColor(R.color.success_stroke_color));
						break;
				}
			}
			@Override
			public void onFinish() {
				// Reset so the next clearCache run starts its ticks at case 0 again.
				clearCacheTick = -1;
				// The "?" placeholder in the success string is replaced by the value
				// FormatUtil.clear returned on the first tick.
				dialog.setTitleText(getResources().getString(R.string.settings_clear_cache_success).replace("?", fileSize))
						.setConfirmText("OK")
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
				try {
					// The cache is measured again after clearing, so the label shows or hides
					// under the same "0M" rule used in init.
					fileSize = FormatUtil.FormatFileSize(MoreActivity.this, "picasso-cache");
					if(fileSize.toLowerCase().equals("0m")){
						tv_fileSize.setVisibility(View.INVISIBLE);
					} else {
						tv_fileSize.setText(fileSize);
						tv_fileSize.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 判断推送Service是否启动
	 */
	private boolean serviceIsStart() {
		// Looks at up to 1000 running services and stops at the first one whose class name matches
		// the push service name; returns false if none matches.
		boolean isStart = false;
		ActivityManager manager = (ActivityManager) this
						.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = manager
						.getRunningServices(1000);
		for (int i = 0; i < list.size(); i++) {
			// 判断服务是否已经启动
			if ("com.bradevan.juyouhui.push.PushService".equals(list.get(i).service.getClassName())) {

				isStart = true;
				break;
			}
		}
		return isStart;
	}

	public void skimHistory() {
		Intent intent = new Intent(this, SkimHistoryActivity.class);
		startActivity(intent);
	}

	public void shareSetting() {
		Intent intent = new Intent(this, ShareSettingActivity.class);
		startActivity(intent);
	}

	public void goodApp() {
		ToastUtils.show(this ,"赞APP");
	}
	// 分享到微信
	public void shareToWeixin() {
		String shareContent = getResources().getString(R.string.share_content);
		final String title = getResources().getString(R.string.share_send_email_subject);
		final String img_url = "";
		final String url = getResources().getString(R.string.dorviria_phone_homepage_url);
		// 直接分享到微信
		UmCustomShareListener umCustomShareListener = new UmCustomShareListener(this);
		// Shares straight to the WEIXIN platform, with no platform choice, unlike
		// shareWithFriends, which uses shareOpen.
		ThirdShareAPI.shareByPlatform(this, SHARE_MEDIA.WEIXIN, title, img_url, url, shareContent, umCustomShareListener);
	}

	public void adviceAndFeedback() {
		Intent intent = new Intent(this, AdviceAndFeedbackActivity.class);
		startActivity(intent);
	}

	public void shareWithFriends() {
		final String shareContent = getResources().getString(R.string.share_content);
		final String title = getResources().getString(R.string.share_send_email_subject);
		final String img_url = "";
		final String url = getResources().getString(R.string.dorviria_phone_homepage_url);
		// 弹框分享
		UmCustomShareListener umCustomShareListener = new UmCustomShareListener(this);
		ThirdShareAPI.shareOpen(MoreActivity.this, title, img_url, url, shareContent, umCustomShareListener);
	}

	/**
	 * 分享的回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding the result lets UMShareAPI finish a share that returned from another app;
		// without it the share listener may not hear the outcome.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
