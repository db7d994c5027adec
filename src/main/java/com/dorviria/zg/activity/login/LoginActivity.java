/*
 * Runs the sign-in screen, with a username/password form sent through Volley and OAuth sign-in
 * through the UMeng share SDK for QQ, WEIXIN and SINA. init wires up the form and fills it from
 * the credentials kept in MyApplication. login posts those credentials and, on errorcode 200 or
 * 1020, marks MyApplication as logged in and finishes. The social path goes loginThirdPlatform,
 * then umAuthListener, which stores the returned token fields in this activity and calls
 * thirdLogin to send a ThirdPartLoginRequest. onResume sends that request again whenever the
 * stored token fields are all present, and closes the screen once MyApplication reports a login.
 */
package com.dorviria.zg.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dd.CircularProgressButton;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.forgetPwd.ForgetPassword1Activity;
import com.dorviria.zg.activity.main.MainActivity;
import com.dorviria.zg.activity.register.RegisterActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.exception.SharedPreferencesHelper;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.model.LoginBean;
import com.dorviria.zg.net.ErrorHelper;
import com.dorviria.zg.net.HttpRequester;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.NetworkUtils;
import com.dorviria.zg.util.ShareUtils;
import com.dorviria.zg.util.ToastUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity {

	/**
	 * Static handle to the most recently initialised login screen; init assigns it.
	 */
	public static LoginActivity instance;

	/**
	 * The token fields below are filled by umAuthListener.doComplete from the platform's OAuth
	 * result and read again in onResume, so once they are set, each resume sends the third-party
	 * login again.
	 */
	private String accessToken;
	private String expires_in;
	private String openId;
	private String refreshToken;
	/**
	 * Set by loginThirdPlatform before OAuth starts; onResume uses it to choose which extra
	 * parameters go with the token.
	 */
	private SHARE_MEDIA mPlatform;
	/**
	 * Provider name for the server ("weixin", "qq" or "weibo"), chosen in doComplete.
	 */
	private String provider;
	@Res(R.id.login_name)
	private EditText name;
	@Res(R.id.login_password)
	private EditText password;
	/**
	 * Copy of the form taken at the start of login; getParams reads these fields when Volley
	 * builds the body, so later edits to the EditTexts do not change a request already queued.
	 */
	private String nameStr;
	private String passwordStr;
	@Res(R.id.login_btn)
	private CircularProgressButton login_btn;
	protected static final String TAG = "AppLoginActivity";
	private RequestQueue mRequestQueue;
	@Res(R.id.login_clear_name)
	private Button clearNameBtn;
	@Res(R.id.login_clear_password)
	private Button clearPasswordBtn;
	private ProgressDialog progressDialog;
	private boolean isServerSideLogin = false;
	private UMShareAPI mShareAPI = null;
	private UserInfo mInfo;
	HttpRequester httpRequester;
	private String uid;
	private String sns;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_login;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		((MyApplication) getApplication()).addActivity(LoginActivity.this);
		LoginActivity.instance = this;
		httpRequester = new HttpRequester(this);
		mRequestQueue = APIQueue.getInstance().getRequestQueue();
		mShareAPI = UMShareAPI.get(this);

		// In this class the button's progress stands for its state: 0 idle, 50 while the password
		// request runs, 100 on success, -1 with error text on failure; indeterminate mode makes
		// the middle value spin instead of filling.
		login_btn.setIndeterminateProgressMode(true);
		login_btn.setProgress(0);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources()
				.getString(R.string.login_loading));
		progressDialog.setCancelable(false);

		name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while the field has text; setting progress back to 0
				// takes the button out of its success or error state, so the user can submit again
				// after editing.
				clearNameBtn.setVisibility(s.toString().equals("") ? View.GONE
						: View.VISIBLE);
				login_btn.setProgress(0);
			}
		});

		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				clearPasswordBtn
						.setVisibility(s.toString().equals("") ? View.GONE
								: View.VISIBLE);
				login_btn.setProgress(0);
			}
		});

		fillSavedLogin(null);
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// finish() only schedules the close, so the third-party check below still runs in the same
		// call.
		if (MyApplication.getLoginState()) {
			finish();
		}
		// Sends the third-party login again from the fields kept by doComplete; WEIXIN adds
		// expires_in and refresh_token, QQ adds only expires_in, and SINA sends only what
		// thirdLogin adds.
		if (!FormatUtil.isEmpty(openId) && null != mPlatform
				&& !FormatUtil.isEmpty(provider)
				&& !FormatUtil.isEmpty(accessToken)) {
			Map<String, String> params = new HashMap<String, String>();
			if (mPlatform == SHARE_MEDIA.WEIXIN) {
				params.put("expires_in", expires_in);
				params.put("refresh_token", refreshToken);
			}
			if (mPlatform == SHARE_MEDIA.QQ) {

				params.put("expires_in", expires_in);
			}

			if (mPlatform == SHARE_MEDIA.WEIXIN) {
				params.put("expires_in", expires_in);
				params.put("refresh_token", refreshToken);
			}
			thirdLogin(MyApplication.getTokenString(), provider, openId,
					accessToken, params);
		}
	}

	protected void onStop() {
		super.onStop();
		MobclickAgent.onResume(this);
	}

	/**
	 * Stores under no_login_back the string "true" when the user leaves without logging in, or
	 * "false" otherwise, then closes.
	 */
	public void back(android.view.View view) {

		if (MyApplication.getLoginState())
			new SharedPreferencesHelper(this)
					.putString("no_login_back", "false");
		else
			new SharedPreferencesHelper(this).putString("no_login_back", "true");
		finish();
	}

	public void clearName(android.view.View view) {
		name.setText("");
		clearNameBtn.setVisibility(View.GONE);
	}

	public void clearPassword(android.view.View view) {
		password.setText("");
		clearPasswordBtn.setVisibility(View.GONE);
	}

	public void findPwd(android.view.View view) {
		Intent intent = new Intent(this, ForgetPassword1Activity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Fills the form from credentials saved by an earlier login call, treating the literal string
	 * "null" as nothing saved; in that case the field is emptied and the clear button is made
	 * INVISIBLE, which keeps its layout space, rather than GONE.
	 */
	public void fillSavedLogin(android.view.View view) {
		if (!MyApplication.getUser_name().equals("null")) {
			name.setText(MyApplication.getUser_name());
			clearNameBtn.setVisibility(View.VISIBLE);
		} else {
			name.setText("");
			clearNameBtn.setVisibility(View.INVISIBLE);
		}

		if (!MyApplication.getPassword().equals("null")) {
			password.setText(MyApplication.getPassword());
			clearPasswordBtn.setVisibility(View.VISIBLE);
		} else {
			password.setText("");
			clearPasswordBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 用户登录
	 */
	public void login(View view) {
		nameStr = name.getText().toString();
		passwordStr = password.getText().toString();

		// When either field is empty, the button shakes as feedback and nothing is sent.
		if (nameStr == null || nameStr.equals("") || passwordStr == null
				|| passwordStr.equals("")) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			login_btn.startAnimation(shake);
		} else
		{

			if (!NetworkUtils.isNetworkConnected(LoginActivity.this)) {
				ToastUtils.show(this,
						getString(R.string.network_unavailable_message));
				return;
			}
			// The credentials are saved to MyApplication before the server answers, so
			// fillSavedLogin offers them next time even if this attempt fails.
			login_btn.setProgress(50);
			MyApplication.setUser_name(nameStr);
			MyApplication.setPassword(passwordStr);

			StringRequest myReq = new StringRequest(Request.Method.POST,
					"https://open.login-service.example/oauth/login",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject json = new JSONObject(response);
								// errorcode 200 is a full login whose data object supplies uid and
								// authkey. 1020 also counts as logged in but reads no data, so uid
								// and authkey keep their previous values. Any other code shows
								// errormsg on the button.
								int result = JSONHelper.optInt(json, "errorcode");
								if (result == 200) {
									login_btn.setProgress(100);
									JSONObject jsonObject = json
											.getJSONObject("data");
									LoginBean loginBean = new LoginBean();
									loginBean.deserialize(jsonObject);

									MyApplication.setLoginState(true);
									MyApplication.setUid(loginBean.getUid());
									MyApplication.setAuthkey(loginBean
											.getAuthkey());

									Intent intent = new Intent(
											LoginActivity.this,
											MainActivity.class);
									// RESULT_OK tells the activity that started this screen for a
									// result that the login worked; the MainActivity intent is
									// only passed back as result data and is not started here.
									setResult(Activity.RESULT_OK, intent);

									finish();

								} else if (result == 1020) {
									login_btn.setProgress(100);
									MyApplication.setLoginState(true);
									finish();

								} else {
									login_btn.setProgress(-1);
									String error = json.getString("errormsg");
									login_btn.setErrorText(error);
								}
							} catch (JSONException e) {
								// A response that fails to parse only prints the stack trace, so
								// the button stays at its spinning progress of 50.
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Network and HTTP failures put the button into its error state,
							// showing the text ErrorHelper derives from the VolleyError.
							login_btn.setProgress(-1);
							login_btn.setErrorText(ErrorHelper.getMessage(error, LoginActivity.this));
						}
					}) {
				// Volley calls this when it builds the POST body, pairing the app token from
				// MyApplication with nameStr and passwordStr as they were set at the start of this
				// login call.
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> tempMap = new HashMap<String, String>();
					tempMap.put("token", MyApplication.getTokenString());
					tempMap.put("username", nameStr);
					tempMap.put("password", passwordStr);

					return tempMap;
				}
			};

			mRequestQueue.add(myReq);
		}
	}

	/**
	 * 注册页面
	 */
	public void register(View view) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// UMShareAPI needs the activity results of its OAuth flow to deliver callbacks to
		// umAuthListener; results from the register and forgot-password screens also pass through
		// here and get no handling of their own.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	
	public void login_qq(View view) {
		// QQ and WEIXIN sign-in first check that the client app is installed; SINA goes straight
		// to OAuth.
		if(!ShareUtils.isQQClientAvailable(this)){
			ToastUtils.showShort(this, getString(R.string.no_install_qq));
		} else {
			loginThirdPlatform(SHARE_MEDIA.QQ);
		}
	}

	public void login_wechat(View view) {
		if(!ShareUtils.isWeixinAvilible(this)) {
			ToastUtils.showShort(this, getString(R.string.no_install_wechat));
		} else {
			loginThirdPlatform(SHARE_MEDIA.WEIXIN);
		}
	}

	public void login_weibo(View view) {
		loginThirdPlatform(SHARE_MEDIA.SINA);
	}
	
	private void loginThirdPlatform(SHARE_MEDIA platform) {
		// Records the platform for onResume, then starts OAuth; the result comes back later,
		// asynchronously, in umAuthListener.
		mPlatform = platform;
		mShareAPI.doOauthVerify(LoginActivity.this, platform,umAuthListener);
	}
	
	private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        	doComplete(platform, data);
        }
        
        // Copies each platform's OAuth result keys into the shared token fields; SINA gives its id
        // under "uid" rather than "openid". For any other platform the fields keep whatever an
        // earlier attempt left in them.
        protected void doComplete(final SHARE_MEDIA platform, Map<String, String> values) {
			switch (platform) {
			case WEIXIN:
				accessToken = values.get("access_token");
				expires_in = values.get("expires_in");
				openId = values.get("openid");
				refreshToken = values.get("refresh_token");
				provider = "weixin";
				break;
			case QQ:
				accessToken = values.get("access_token");
				expires_in = values.get("expires_in");
				openId = values.get("openid");
				provider = "qq";
				break;
			case SINA:
				accessToken = values.get("access_token");
				expires_in = values.get("expires_in");
				openId = values.get("uid");
				provider = "weibo";
				break;
			default:
				break;
			}
			// A login is sent only when token, expiry and id are all non-empty. For example, a
			// WEIXIN result with access_token, expires_in and openid set yields params
			// {expires_in, refresh_token}, and thirdLogin then adds token, provider, thrid_id and
			// access_token.
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires_in) && !TextUtils.isEmpty(openId)) {
				Map<String, String> params = new HashMap<String, String>();
				if (platform == SHARE_MEDIA.WEIXIN) {
					params.put("expires_in", expires_in);
					params.put("refresh_token", refreshToken);
				}
				if (platform == SHARE_MEDIA.QQ) {
					params.put("expires_in", expires_in);
				}
				if (platform == SHARE_MEDIA.WEIXIN) {
					params.put("expires_in", expires_in);
					params.put("refresh_token", refreshToken);
				}
				thirdLogin(MyApplication.getTokenString(), provider, openId,
						accessToken, params);
			}
			updateUserInfo();
		}
        
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        	// Failure and cancel only show a toast; the token fields keep their earlier values.
        	Toast.makeText( getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        	Toast.makeText( getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
	};

	private UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        	Toast.makeText( getApplicationContext(), "delete Authorize succeed", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        	Toast.makeText( getApplicationContext(), "delete Authorize fail", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        	Toast.makeText( getApplicationContext(), "delete Authorize cancel", Toast.LENGTH_SHORT).show();
        }
	};

	// what == 0: user info JSON with nickname, what == 1: avatar url
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				// Results go into the static Data.loginInfoMap under nickname and figureurl; a
				// user-info response without nickname leaves the map unchanged.
				if (response.has("nickname")) {
					try {
						Data.loginInfoMap.put("nickname",
								response.getString("nickname"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (msg.what == 1) {
				String url = msg.obj.toString();
				Data.loginInfoMap.put("figureurl", url);
			}
		}
	};
	
	private void thirdLogin(String token, String provider,
			String thrid_id, String access_token,
			Map<String, String> params) {
		// A null map is replaced by an empty one; the four common keys are then added and
		// overwrite any entries with the same names in the platform extras.
		if (null == params) {
			params = new HashMap<String, String>();
		}
		params.put("token", token);
		params.put("provider", provider);
		params.put("thrid_id", thrid_id);
		params.put("access_token", access_token);
		thirdLogin(params);
	}
	
	private void thirdLogin(Map<String, String> params) {
		// The delegate receives the APIResponse parsed into a LoginBean. Success needs a non-null
		// response that reports success and carries a bean, and here only uid is stored, while the
		// password path also stores authkey. On failure the login flag is cleared and the server
		// message is shown.
		addRequest(new ThirdPartLoginRequest(params),
				new APIDelegate<LoginBean>() {
					@Override
					public void onResponse(
							APIResponse<LoginBean> response) {
						if (null != response && response.isSuccess()
								&& null != response.getContentObject()) { // 登录成功
							LoginBean loginBean = response
									.getContentObject();
							MyApplication.setLoginState(true);
							MyApplication
									.setUid(loginBean.getUid());

							Intent intent = new Intent(
									LoginActivity.this,
									MainActivity.class);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else { // 失败
							MyApplication.setLoginState(false);
							MyApplication.setUid("555555");
							ToastUtils.show(LoginActivity.this,
									response.getMessage());
						}
					}
				});
	}

	private void updateUserInfo() {

	}

	private void updateLoginButton() {

	}

	/**
	 * Request carrying token, username and password under the Params keys; because getMethod
	 * returns POST, the constructor does not fold the parameters into the URL.
	 */
	class DorviriaLoginRequest extends APISimpleRequest {

		private static final String API = "https://open.login-service.example/oauth/login";

		public DorviriaLoginRequest(String username, String password) {
			super(API);
			addParameter(Params.TOKEN, MyApplication.getTokenString());
			addParameter(Params.USERNAME, username);
			addParameter(Params.PASSWORD, password);
			if (getMethod() == Request.Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Request.Method.POST;
		}

		public final class Params {
			public static final String TOKEN = "token";
			public static final String USERNAME = "username";
			public static final String PASSWORD = "password";
		}
	}

	/**
	 * Copies every map entry into its request parameters, turning keys and values into strings
	 * with toString, so each must be non-null. Because getMethod returns GET, the constructor then
	 * appends the parameters to the URL through FormatUtil.createParameterUrl.
	 */
	class ThirdPartLoginRequest extends APIRequest<LoginBean> {

		private static final String API = "https://open.login-service.example/oauth/third_login";

		public ThirdPartLoginRequest(Map<String, String> params) {
			super(API, LoginBean.class);
			Iterator iter = params.entrySet().iterator();
			Map.Entry entry;
			while (iter.hasNext()) {
				entry = (Map.Entry) iter.next();
				String key = entry.getKey().toString();
				String val = entry.getValue().toString();

				addParameter(key, val);
			}
			if (getMethod() == Request.Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Request.Method.GET;
		}
	}

	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Back closes the screen directly, without the no_login_back bookkeeping done in back(). Every
	 * key, back included, returns false as not handled and is not passed to super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Handles a JSON login result from loginListener. When access_token, expires_in and openid are
	 * all non-empty, it marks the app logged in before the server answers and sends a qq
	 * ThirdPartLoginRequest. getString throws on a missing key and the catch ignores it, so such a
	 * result does nothing.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				MyApplication.setLoginState(true);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", MyApplication.getTokenString());
				params.put("provider", "qq");
				params.put("thrid_id", " mTencent.getOpenId()");
				params.put("access_token", "mTencent.getAccessToken()");

				addRequest(new ThirdPartLoginRequest(params),
						new APIDelegate<LoginBean>() {
							@Override
							public void onResponse(
									APIResponse<LoginBean> response) {

								ToastUtils.show(LoginActivity.this,
										response.toString());
								if (null != response && response.isSuccess()
										&& null != response.getContentObject()) { // 登录成功
									LoginBean loginBean = response
											.getContentObject();
									MyApplication.setLoginState(true);
									MyApplication
											.setUid(loginBean.getUid());

									Intent intent = new Intent(
											LoginActivity.this,
											MainActivity.class);
									setResult(Activity.RESULT_OK, intent);

									finish();

								} else { // 失败
									MyApplication.setLoginState(false);
									MyApplication.setUid("555555");
									ToastUtils.show(LoginActivity.this,
											response.getMessage());
								}

							}
						});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Tencent SDK callback: null or empty JSON responses are ignored, and any other response goes
	 * to initOpenidAndToken.
	 */
	IUiListener loginListener = new IUiListener() {

		@Override
		public void onComplete(Object response) {

			if (null == response) {
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				return;
			}
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			initOpenidAndToken(values);
			updateUserInfo();
		}

		@Override
		public void onError(UiError e) {
		}

		@Override
		public void onCancel() {
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	};
}
