/*
 * Links the user's Sina Weibo, QQ or WeChat account through UMShareAPI. Each of the three buttons
 * starts doOauthVerify for its platform, with the shared authListener. The outcome is reported
 * only as a success, failure or cancel toast; the returned data is not stored. onActivityResult
 * passes results on to UMShareAPI so it can finish the auth and call the listener.
 */
package com.dorviria.zg.activity.userCenter.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 分享设置: 绑定分享用的新浪微博、QQ、微信账号
 */
public class ShareSettingActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Res(R.id.share_setting_sina)
	private Button sinaBtn;
	@Res(R.id.share_setting_qq)
	private Button qqBtn;
	@Res(R.id.share_setting_weixin)
	private Button weixinBtn;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_share_setting;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		sinaBtn.setOnClickListener(this);
		qqBtn.setOnClickListener(this);
		weixinBtn.setOnClickListener(this);
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Any view that is neither the Sina nor the QQ button maps to WeChat, so only these three
		// buttons should use this listener.
		SHARE_MEDIA platform = v == sinaBtn ? SHARE_MEDIA.SINA : v == qqBtn ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN;
		UMShareAPI.get(this).doOauthVerify(this, platform, authListener);
	}

	/**
	 * The field is set when the activity is built, so it exists before any click can use it.
	 */
	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			ToastUtils.show(ShareSettingActivity.this, getString(R.string.share_setting_bind_success));
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			ToastUtils.show(ShareSettingActivity.this, getString(R.string.share_setting_bind_failure));
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			ToastUtils.show(ShareSettingActivity.this, getString(R.string.share_setting_bind_cancel));
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// super runs first, then the result goes to UMShareAPI; without this forwarding the auth
		// result does not reach authListener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
