/*
 * Builds the shop app's user-center screen. init wires the click handlers and fills nine
 * chat-service entries, then shows either the fetched profile or a logged-out placeholder. The
 * profile flows from an asynchronous GetUserInfoRequest into the shared personBean, and
 * initUserInfo redraws the header and order badges from it. onResume repeats the login check, may
 * open LoginActivity, refetches the profile and registers a chat broadcast receiver that onPause
 * removes. Order shortcuts share one onClick that passes a status code to the order list, and
 * logout sends a GET request whose success clears the login state and resets the header.
 */
package com.dorviria.zg.activity.userCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.appkefu.lib.utils.KFLog;
import com.bradevan.kefu.activity.TagListActivity;
import com.bradevan.kefu.entity.ApiEntity;
import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragment;
import com.dorviria.zg.activity.login.LoginActivity;
import com.dorviria.zg.activity.mall.myCart.MyCartPageActivity;
import com.dorviria.zg.activity.mall.order.OrderFormListActivity;
import com.dorviria.zg.activity.userCenter.groupPurchase.GroupPurchaseListActivity;
import com.dorviria.zg.activity.userCenter.setting.SkimHistoryActivity;
import com.dorviria.zg.address.MemberAddressActivity;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.common.viewholder.Res;
import com.dorviria.zg.exception.SharedPreferencesHelper;
import com.dorviria.zg.model.PersonBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIQueue;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.net.api.APISimpleRequest;
import com.dorviria.zg.net.api.request.GetUserInfoRequest;
import com.dorviria.zg.ui.CircularImageView;
import com.dorviria.zg.ui.XRefreshLayout;
import com.dorviria.zg.util.Constant;
import com.dorviria.zg.util.FormatUtil;
import com.dorviria.zg.util.NetworkUtils;
import com.dorviria.zg.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class MinePageFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Preferences wrapper created in init. onResume reads the NO_LOGIN_BACK flag through it.
	 */
	private SharedPreferencesHelper helper;
	/**
	 * Preference key whose stored string decides whether onResume skips opening the login screen
	 * while logged out. logout writes "false" to it after a successful logout.
	 */
	public static final String NO_LOGIN_BACK = "no_login_back";
	/**
	 * Parsed from the NO_LOGIN_BACK preference on every onResume. While logged out, true keeps
	 * onResume from starting LoginActivity.
	 */
	private boolean noLoginBack = false;

	/**
	 * Points at the most recently initialised fragment, assigned at the start of init.
	 */
	public static MinePageFragment instance = null;

	protected static final String TAG = "UserCenter";
	@Res(R.id.mine_page_message)
	private TextView messageTV;
	@Res(R.id.fragment_mine_page_user_0_layout)
	private LinearLayout awaitingPaymentLayout;
	@Res(R.id.fragment_mine_page_user_1_layout)
	private LinearLayout awaitingShipmentLayout;
	@Res(R.id.fragment_mine_page_user_2_layout)
	private LinearLayout awaitingReceiptLayout;
	@Res(R.id.fragment_mine_page_user_3_layout)
	private LinearLayout receivedLayout;
	@Res(R.id.fragment_mine_page_user_4_layout)
	private LinearLayout returnsLayout;
	@Res(R.id.query_all_dingdan)
	private LinearLayout layoutAll;
	@Res(R.id.fragment_mine_page_setting_IV)
	private ImageView settingIV;
	@Res(R.id.iv_user_photo)
	private CircularImageView iv_user_photo;
	@Res(R.id.user_center_userInfo)
	private RelativeLayout userInfoLayout;
	@Res(R.id.user_center_name)
	private TextView name;
	@Res(R.id.fragment_mine_page_editProfile_IV)
	private ImageButton editProfileIV;
	@Res(R.id.fragment_mine_page_refreshLayout)
	private XRefreshLayout refreshLayout;
	@Res(R.id.btn_login)
	private Button btn_logout;

	@Res(R.id.fragment_mine_page_my_innermessage_layout)
	private FrameLayout innermessageLayout;
	@Res(R.id.fragment_mine_page_group_purchase_layout)
	private LinearLayout groupPurchaseLayout;
	@Res(R.id.fragment_mine_page_myProduct_Favorite_layout)
	private LinearLayout favoriteLayout;
	@Res(R.id.fragment_mine_page_my_youhuiquan_layout)
	private LinearLayout youhuiquanLayout;
	@Res(R.id.fragment_mine_page_wallet_layout)
	private LinearLayout walletLayout;
	@Res(R.id.fragment_mine_page_credits_exchange_layout)
	private LinearLayout creditsExchangeLayout;
	@Res(R.id.fragment_mine_page_skimHistory_layout)
	private LinearLayout skimHistoryLayout;
	@Res(R.id.fragment_mine_page_sign_in_layout)
	private LinearLayout signInLayout;
	@Res(R.id.fragment_mine_page_address_layout)
	private LinearLayout addressLayout;
	@Res(R.id.fragment_mine_page_cart_layout)
	private LinearLayout cartLayout;
	@Res(R.id.fragment_mine_page_message_layout)
	private LinearLayout kefuLayout;
	@Res(R.id.fragment_mine_page_more_layout)
	private LinearLayout moreLayout;
	@Res(R.id.logout)
	private LinearLayout logout;
	@Res(R.id.mine_page_user_0)
	private TextView user_0_TV;
	@Res(R.id.mine_page_user_1)
	private TextView user_1_TV;
	@Res(R.id.mine_page_user_2)
	private TextView user_2_TV;
	@Res(R.id.mine_page_user_3)
	private TextView user_3_TV;
	@Res(R.id.mine_page_user_4)
	private TextView user_4_TV;
	/**
	 * Shows the chat connection state text that updateStatus writes from CONNECTION_CHANGED
	 * broadcasts.
	 */
	@Res(R.id.kefu_state)
	private TextView mTitle;
	/**
	 * Annotated with the same id as messageTV. initUserInfo sets text and visibility through
	 * messageTV, and the unread chat count goes through this field.
	 */
	@Res(R.id.mine_page_message)
	private TextView msgCountTV;
	public final static String KEY_PHOTO_PATH = "photo_path";

	private Bitmap photo;
	/**
	 * Profile from the last successful GetUserInfoRequest, null until one arrives. initUserInfo,
	 * editProfile and the chat starters read it; initUserInfo and the chat starters check it for
	 * null.
	 */
	private PersonBean personBean;

	// 客服工作组
	private String[] TAGs = { "soujiayilixian",
			"soujiayizaixiankefu",
			"shangwushangwu",
			"soujiayishouhou",
			"soujiayijishu"
	};

	// 客服显示名称
	private String[] NAMEs = { "问答机器人",
			"在线客服",
			"商务合作",
			"售后客服",
			"技术客服" };

	/**
	 * Nine entries built in init with ids 1 to 9 in that order, so each list position is its id
	 * minus one. onResume and the receiver address them only by position: index 8 holds the unread
	 * count, and indexes 1 and 2 get online or offline suffixes.
	 */
	private ArrayList<ApiEntity> mApiArray;

	@Override
	protected int getContentViewId() {
		// Layout resource for this fragment, containing every view bound through the Res
		// annotations.
		return R.layout.fragment_mine_page;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		instance = this;
		// Must exist before onResume, which reads NO_LOGIN_BACK through it.
		helper = new SharedPreferencesHelper(getActivity());
		// Logs in to the chat library as a visitor before any unread count is read or chat is
		// started from this screen.
		KFAPIs.visitorLogin(getActivity());
		// Adding in id order keeps index equal to id minus one. Reordering these adds would change
		// which entry get(8), get(1) and get(2) touch.
		mApiArray = new ArrayList<ApiEntity>();

		ApiEntity beforeEntity = new ApiEntity(1,
				getString(R.string.chat_with_kefu_before));
		mApiArray.add(beforeEntity);

		ApiEntity afterEntity = new ApiEntity(2,
				getString(R.string.chat_with_kefu_after));
		mApiArray.add(afterEntity);

		ApiEntity eCommerceEntity = new ApiEntity(3,
				getString(R.string.chat_with_e_commence));
		mApiArray.add(eCommerceEntity);

		ApiEntity robotEntity = new ApiEntity(4,
				getString(R.string.chat_with_robot));
		mApiArray.add(robotEntity);

		ApiEntity setTagsEntity = new ApiEntity(5,
				getString(R.string.set_user_tags));
		mApiArray.add(setTagsEntity);

		ApiEntity clearEntity = new ApiEntity(6,
				getString(R.string.clear_message_records));
		mApiArray.add(clearEntity);

		ApiEntity faqEntity = new ApiEntity(7, getString(R.string.show_faq));
		mApiArray.add(faqEntity);

		ApiEntity leaveEntity = new ApiEntity(8,
				getString(R.string.leave_message));
		mApiArray.add(leaveEntity);

		ApiEntity unreadEntity = new ApiEntity(9,
				getString(R.string.unread_message_count));
		mApiArray.add(unreadEntity);
		// Default round avatar shown until loadImage replaces it with the profile picture.
		iv_user_photo.setImageBitmap(FormatUtil.toRoundBitmap(FormatUtil
				.getBitmap(getActivity(), R.drawable.member_avatar)));
		// When logged in, getUserInfo fetches the profile and calls initUserInfo once it arrives.
		// Otherwise the logged-out placeholder is drawn straight away.
		if (MyApplication.getLoginState()) {
			getUserInfo();
		} else {
			initUserInfo();
		}
		// Hidden at start; initUserInfo shows it again only for a non-zero message count.
		messageTV.setVisibility(View.INVISIBLE);
		initView();
		// The six order shortcuts all use this fragment's own onClick, which tells them apart by
		// view identity.
		layoutAll.setOnClickListener(this);
		awaitingPaymentLayout.setOnClickListener(this);
		awaitingShipmentLayout.setOnClickListener(this);
		awaitingReceiptLayout.setOnClickListener(this);
		receivedLayout.setOnClickListener(this);
		returnsLayout.setOnClickListener(this);
	}

	/**
	 * Attaches a handler to every other entry and sets the login button label from the current
	 * login state. onResume overwrites that label on every resume.
	 */
	private void initView() {
		// setting
		settingIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				more_Setting();
			}
		});
		// Settings icon is hidden; its handler calls more_Setting, which has an empty body.
		settingIV.setVisibility(View.INVISIBLE);

		// Pull-to-refresh only calls onReload, which stamps the time and stops the spinner. It
		// does not refetch the profile.
		refreshLayout.setOnRefreshListener(new XRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(XRefreshLayout pullToRefreshLayout) {
				onReload();

			}
		});
		// 头像、个人信息
		userInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged out: opens LoginActivity with flag 0. Logged in: opens profile editing.
				if (!MyApplication.getLoginState()) {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					intent.putExtra("flag", 0);
					intent.putExtra("need_login_action", true);
					startActivity(intent);
				} else {
					editProfile();

				}
			}
		});
		iv_user_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		editProfileIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the header tap, this goes to editProfile without a login check.
				editProfile();

			}
		});

		// 稿件、收藏、优惠卷、移动支付、积分兑换
		innermessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				my_innermessage();

			}
		});

		groupPurchaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				groupPurchase();
			}
		});

		favoriteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myProduct_Favorite();
			}
		});
		youhuiquanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				my_youhuiquan();
			}
		});
		walletLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyWallet();
			}
		});
		creditsExchangeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				creditsExchange();
			}
		});

		// 浏览历史、签到、收货地址
		skimHistoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skimHistory();
			}
		});
		signInLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signIn();
			}
		});
		addressLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				address();
			}
		});

		// 更多设置、联系客服
		moreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreSetting();
			}
		});

		cartLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 启动购物车页面

				openCart();

			}
		});

		// 联系客服
		kefuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onKeFu();
			}
		});
		// Initial label only; onResume sets it again to one of two labels.
		if (MyApplication.getLoginState()) {
			btn_logout.setText("退出登录");
		} else {
			btn_logout.setText("重新登录");
		}
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls this fragment's logout method, which decides by login state.
				logout();
			}
		});

	}

	// 获取用户信息

	private void getUserInfo() {
		// The request runs asynchronously. Only the delegate below updates personBean, so
		// initUserInfo sees the new profile only after a successful reply.
		GetUserInfoRequest request = new GetUserInfoRequest();
		addRequest(request, new APIDelegate<PersonBean>() {

			@Override
			public void onResponse(APIResponse<PersonBean> response) {
				// All three checks must pass before the profile is used; otherwise the server
				// message is toasted.
				if (response != null && response.isSuccess()
						&& response.getContentObject() != null) {
					try {
						// Stored before initUserInfo runs, because initUserInfo reads the field
						// rather than taking a parameter.
						personBean = response.getContentObject();
						initUserInfo();
					} catch (Exception e) {
						// Reached, for example, when the order map lacks one of the five status
						// keys and unboxing throws.
						ToastUtils.show(getActivity(), "后台数据出错");
						e.printStackTrace();
					}
				} else {
					ToastUtils.show(getActivity(), response.getMessage());
				}
			}
		});
	}

	/**
	 * Registers the chat receiver on every resume; onPause unregisters it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session resume for the hosting activity.
		MobclickAgent.onResume(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		// Three library actions: connection state, new message and workgroup online status, each
		// handled in mXmppreceiver.
		intentFilter.addAction("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED");
		intentFilter.addAction("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS");

		getActivity().registerReceiver(mXmppreceiver, intentFilter);

		// 更新未读消息数目
		int count = KFAPIs.getUnreadMessageCount(TAGs[1], getActivity());
		// Index 8 is the unread-count entry (id 9); its name gets ":" and the count appended.
		ApiEntity entity = mApiArray.get(8);
		entity.setApiName(getString(R.string.unread_message_count) + ":"
				+ count);
		// Zero hides the badge; any other value, such as 2, shows "2".
		if (count == 0) {
			msgCountTV.setText(count + "");
			msgCountTV.setVisibility(View.INVISIBLE);
		} else {
			msgCountTV.setText(count + "");
			msgCountTV.setVisibility(View.VISIBLE);
		}
		String noLoginBackValue = helper.getString(NO_LOGIN_BACK);
		// Turns the stored string into a boolean. For example, the "false" written by logout makes
		// the next logged-out resume open the login screen.
		noLoginBack = FormatUtil.BooleanFormatter.formatInvariant(noLoginBackValue);
		// Three cases. Logged out and not opted out: open LoginActivity with flag 1. Logged in:
		// refetch the profile. Logged out and opted out: draw the placeholder only.
		if (!MyApplication.getLoginState() && !noLoginBack) {
			Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
			loginIntent.putExtra("flag", 1);
			loginIntent.putExtra("need_login_action", true);
			startActivity(loginIntent);
			btn_logout.setText("立即登录");
			
		} else if (MyApplication.getLoginState()) {
			// Refetches on every resume, so badge counts reflect changes made in other screens.
			getUserInfo();
			btn_logout.setText("退出登录");
		} else {
			initUserInfo();
			btn_logout.setText("立即登录");
		}
	}

	// 刷新界面
	@Override
	protected void onReload() {
		super.onReload();
		// Formats the current time as "yyyy.MM.dd HH:mm:ss", converts it back with the same
		// pattern and passes the result as the refresh time.
		refreshLayout.setRefreshTime(FormatUtil.getStringToDate(
				"yyyy.MM.dd HH:mm:ss",
				FormatUtil.getCurrentDate("yyyy.MM.dd HH:mm:ss")));
		// Stops the spinner at once, since no request is made here.
		refreshLayout.stopRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume. Android throws IllegalArgumentException when
		// unregistering a receiver that is not registered, so the two must stay balanced.
		getActivity().unregisterReceiver(mXmppreceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
		MobclickAgent.onResume(getActivity());
	}

	/**
	 * Redraws the header from login state and personBean. Only a logged-in state with a loaded
	 * profile shows real data; both other cases show the same placeholder.
	 */
	public void initUserInfo() {
		if (MyApplication.getLoginState()) {
			if (personBean != null) {
				name.setText(personBean.getNickname());
				// A message count of 0 hides the badge; any other count is shown as text.
				if (personBean.getMessage() == 0) {
					messageTV.setVisibility(View.INVISIBLE);
				} else {
					messageTV.setText("" + personBean.getMessage());
					messageTV.setVisibility(View.VISIBLE);
				}
				// The order map values are unboxed. A missing key gives null
				// and a NullPointerException, which the try block in getUserInfo catches and
				// reports with a toast.
				if (personBean.getOrder().get("待付款") == 0) {
					user_0_TV.setVisibility(View.INVISIBLE);
				} else {
					// A non-zero count such as 3 is shown as "3". The same rule repeats for the
					// other four keys, whose badges match the order statuses 1 to 5 used in
					// onClick.
					user_0_TV.setText(""
							+ String.valueOf(personBean.getOrder().get("待付款")));
					user_0_TV.setVisibility(View.VISIBLE);
				}
				if (personBean.getOrder().get("待发货") == 0) {
					user_1_TV.setVisibility(View.INVISIBLE);
				} else {
					user_1_TV.setText(""
							+ String.valueOf(personBean.getOrder().get("待发货")));
					user_1_TV.setVisibility(View.VISIBLE);
				}
				if (personBean.getOrder().get("待收货") == 0) {
					user_2_TV.setVisibility(View.INVISIBLE);
				} else {
					user_2_TV.setText(""
							+ String.valueOf(personBean.getOrder().get("待收货")));
					user_2_TV.setVisibility(View.VISIBLE);
				}
				if (personBean.getOrder().get("已收货") == 0) {
					user_3_TV.setVisibility(View.INVISIBLE);
				} else {
					user_3_TV.setText(""
							+ String.valueOf(personBean.getOrder().get("已收货")));
					user_3_TV.setVisibility(View.VISIBLE);
				}
				if (personBean.getOrder().get("退货") == 0) {
					user_4_TV.setVisibility(View.INVISIBLE);
				} else {
					user_4_TV.setText(""
							+ String.valueOf(personBean.getOrder().get("退货")));
					user_4_TV.setVisibility(View.VISIBLE);
				}
				// Avatar is loaded only when present. loadImage also falls back to the default for
				// an empty string.
				if (personBean.getAvatar() != null)
					loadImage(iv_user_photo, personBean.getAvatar(), true);
			} else {
				// Logged in but with no profile yet, for example while the request is pending or
				// after it failed.
				name.setText("未登录，点击登录");
				messageTV.setVisibility(View.INVISIBLE);
				user_0_TV.setVisibility(View.INVISIBLE);
				user_1_TV.setVisibility(View.INVISIBLE);
				user_2_TV.setVisibility(View.INVISIBLE);
				user_3_TV.setVisibility(View.INVISIBLE);
				user_4_TV.setVisibility(View.INVISIBLE);
				// A null URL makes loadImage show the default round avatar without a network call.
				loadImage(iv_user_photo, null, true);
			}
		} else {
			name.setText("未登录，点击登录");
			messageTV.setVisibility(View.INVISIBLE);
			user_0_TV.setVisibility(View.INVISIBLE);
			user_1_TV.setVisibility(View.INVISIBLE);
			user_2_TV.setVisibility(View.INVISIBLE);
			user_3_TV.setVisibility(View.INVISIBLE);
			user_4_TV.setVisibility(View.INVISIBLE);
			loadImage(iv_user_photo, null, true);
		}
	}

	/**
	 * 分享设置
	 */
	public void shareSetting() {
		// Only shows a toast.
		ToastUtils.show(getActivity(), "分享设置");
	}

	/**
	 * 团购
	 */
	private void groupPurchase() {
		// Opens without a login check.
		Intent intent = new Intent(getActivity(), GroupPurchaseListActivity.class);
		startActivity(intent);
	}

	/**
	 * 我的优惠券
	 */

	public void my_youhuiquan() {

	}

	/**
	 * 收藏
	 */
	public void myProduct_Favorite() {
		// Offline: shows the network-unavailable toast and stays on this screen.
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getString(R.string.network_unavailable_message));
			return;
		}
		Intent intent = new Intent(getActivity(), FavoriteIndexActivity.class);
		startActivity(intent);
	}

	/**
	 * 移动支付 钱包
	 */
	private void showMyWallet() {
		// Only shows a toast with the entry title; no screen is opened.
		ToastUtils.show(getActivity(), "我的钱包");
	}

	/**
	 * 积分兑换
	 */
	private void creditsExchange() {
		// Only shows a toast.
		ToastUtils.show(getActivity(), "积分兑换");
	}

	/**
	 * 浏览历史
	 */
	public void skimHistory() {
		Intent intent = new Intent(getActivity(), SkimHistoryActivity.class);
		startActivity(intent);

	}

	/**
	 * 收货地址
	 */
	private void address() {
		Intent intent = new Intent(getActivity(), MemberAddressActivity.class);
		startActivity(intent);
	}

	/**
	 * 签到
	 */
	private void signIn() {
		// Only shows a toast.
		ToastUtils.show(getActivity(), "签到");
	}

	/**
	 * 设置
	 */
	private void more_Setting() {
		
	}

	/**
	 * 更多--->跳转更多界面
	 */
	private void moreSetting() {
		// Opens MoreActivity with no extras.
		Intent intent = new Intent(getActivity(), MoreActivity.class);
		startActivity(intent);
	}

	/**
	 * 稿件
	 */
	public void my_innermessage() {

	}

	// 购物车
	private void openCart() {
		// 判断是否已登录.

		if (MyApplication.getLoginState()) {

			// Logged in: the cart opens directly.
			Intent intent = new Intent(getActivity(), MyCartPageActivity.class);
			startActivity(intent);
		} else {
			ToastUtils.show(getActivity(), "请先登录");

			// Logged out: LoginActivity is started for a result with request code 100 and the
			// need_login_action extra.
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			intent.putExtra("need_login_action", true);
			startActivityForResult(intent, 100);
		}

	}

	private void onKeFu() {
		// Same login gate as openCart. Only a logged-in user reaches the pre-sales chat.
		if (MyApplication.getLoginState()) {
		startPreSalesChat();
	} else {
		ToastUtils.show(getActivity(), "请先登录");

		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		intent.putExtra("need_login_action", true);
		startActivityForResult(intent, 100);
	}

	}

	/**
	 * 退出登陆
	 */
	public void logout() {

		// Logged in: a background thread queues the logout request. Logged out: LoginActivity
		// opens with no extras.
		if (MyApplication.getLoginState())

		{

			new Thread(new Runnable() {
				@Override
				public void run() {

					HashMap<String, String> logoutpara = new HashMap<String, String>();

					// The token must be non-null, because LogoutRequest calls toString on every
					// value.
					logoutpara.put("token", MyApplication.getTokenString());

					LogoutRequest request = new LogoutRequest(logoutpara);
					addRequest(request, new APIDelegate<JSONDeserializable>() {

						@Override
						public void onResponse(
								APIResponse<JSONDeserializable> response) {
							if (response != null && response.isSuccess()) {
								// On success the login flag is cleared and accessToken is removed
								// from the shared constant map before the header is redrawn as
								// logged out.
								MyApplication.setLoginState(false);
								Constant.constantHaspMap.remove("accessToken");
								ToastUtils.show(getActivity(), "退出成功！");
								btn_logout.setText("立即登录");
								initUserInfo();
								// Writing "false" makes the next logged-out onResume open the
								// login screen again.
								new SharedPreferencesHelper(getActivity()).putString(NO_LOGIN_BACK, "false");
								

							} else {

								// Failure shows the server message and leaves the login state
								// unchanged.
								ToastUtils.show(getActivity(),
										response.getMessage());

							}
						}

					});

				}
			}).start();
		}

		else {

			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);

		}

	}

	/**
	 * Copies every map entry into the request parameters. Because getMethod returns GET, the
	 * constructor then rebuilds the URL as API followed by createParameterUrl's rendering of those
	 * parameters.
	 */
	class LogoutRequest extends APISimpleRequest {

		public static final String API = "https://open.shop.example/oauth/logout";

		public LogoutRequest(HashMap<String, String> params) {
			super(API);
			for (Map.Entry<String, String> e : params.entrySet()) {
				final String key = e.getKey().toString();
				final String val = e.getValue().toString();
				addParameter(key, val);
			}

			// getMethod below returns GET in every case, so this branch always runs. The call uses
			// the override even inside the constructor.
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			// Volley's GET constant; it makes the parameters travel in the URL built above.
			return Method.GET;
		}
	}

	/**
	 * Shared by the order shortcuts. Status -1 means all orders and the five status layouts map to 1 to
	 * 5. Only these six views register this listener, so a status is always set.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), OrderFormListActivity.class);

		// Separate ifs rather than else-if, but the six fields are distinct views, so at most one
		// matches. For example, awaitingReceiptLayout sends status 3.
		if (v == layoutAll) {
			intent.putExtra("status", -1);
		}
		if (v == awaitingPaymentLayout) {
			intent.putExtra("status", 1);
		}
		if (v == awaitingShipmentLayout) {
			intent.putExtra("status", 2);
		}
		if (v == awaitingReceiptLayout) {
			intent.putExtra("status", 3);
		}
		if (v == receivedLayout) {
			intent.putExtra("status", 4);
		}
		if (v == returnsLayout) {
			intent.putExtra("status", 5);
		}
		startActivity(intent);
	}

	/**
	 * 编辑资料
	 */
	public void editProfile() {
		// Passes personBean as it stands, which is null if no profile has loaded. Since it goes
		// through putExtra, PersonBean is Serializable or Parcelable.
		Intent intent = new Intent(getActivity(), EditProfileActivity.class);
		intent.putExtra("person", personBean);
		startActivity(intent);
	}

	/**
	 * Returns false for every key, so it never reports an event as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (event.getRepeatCount() == 0) {

			}

		}

		return false;

	}

	/**
	 * 加载图片 设置头像
	 */
	private void loadImage(final ImageView imageView, String url, boolean cache) {
		// A null or empty URL shows the default round avatar and makes no request.
		if (FormatUtil.isEmpty(url)) {
			imageView.setImageBitmap(FormatUtil.toRoundBitmap(FormatUtil
					.getBitmap(getActivity(), R.drawable.member_avatar)));
			return;
		}
		// Volley's ImageLoader calls onResponse at once with the cached bitmap when there is one.
		// Otherwise the first call has a null bitmap and a second call follows after the download.
		APIQueue.getInstance().getImageLoader()
				.get(url, new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a failed download the default round avatar is shown.
						imageView.setImageBitmap(FormatUtil
								.toRoundBitmap(FormatUtil.getBitmap(
										getActivity(),
										R.drawable.member_avatar)));
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						if (response != null) {
							Bitmap bmp = response.getBitmap();
							// A null bitmap, as in the first immediate callback for an uncached
							// URL, shows the default avatar until the second callback replaces it.
							if (bmp != null) {
								imageView.setImageBitmap(FormatUtil
										.toRoundBitmap(bmp));
								imageView.invalidate();
							} else {
								imageView.setImageBitmap(FormatUtil
										.toRoundBitmap(FormatUtil.getBitmap(
												getActivity(),
												R.drawable.member_avatar)));
							}
						}
					}
				});
	}

	/**
	 * 客服小秘书
	 */
	@SuppressWarnings("unused")
	private void startChat() {
		// Opens a chat with the TAGs[0] workgroup, passing the profile avatar once personBean is
		// loaded.
		KFAPIs.startChat(getActivity(), TAGs[0], "客服小秘书", null, true, 5, null,
				personBean != null ? personBean.getAvatar() : null, false, true, null);
	}

	/**
	 * 售前客服
	 */
	private void startPreSalesChat() {
		// Pre-sales chat uses the TAGs[1] workgroup with NAMEs[1] as its title and the profile
		// avatar when loaded.
		KFAPIs.startChat(getActivity(), TAGs[1], NAMEs[1], null, false, 0, null,
				personBean != null ? personBean.getAvatar() : null, false, false, new KFCallBack() {

					@Override
					public Boolean useTopRightBtnDefaultAction() {
						// Returning true here tells the library to keep its own top-right button
						// behaviour, alongside the callback below.
						return true;
					}

					@Override
					public void OnChatActivityTopRightButtonClicked() {
						Log.d("KFMainActivity", "右上角回调接口调用");
						Toast.makeText(getActivity(), "右上角回调接口调用",
								Toast.LENGTH_SHORT).show();

						// Besides logging and the toast, the top-right button opens the tag list
						// screen.
						showTagList();

					}

					@Override
					public void OnECGoodsImageViewClicked(String imageViewURL) {
						// The goods callbacks in this chat only log.
						Log.d("KFMainActivity", "OnECGoodsImageViewClicked");

					}

					@Override
					public void OnECGoodsTitleDetailClicked(
							String titleDetailString) {
						Log.d("KFMainActivity",
								"OnECGoodsIntroductionClicked");

					}

					@Override
					public void OnECGoodsPriceClicked(String priceString) {
						Log.d("KFMainActivity", "OnECGoodsPriceClicked");

					}

					@Override
					public void OnEcGoodsInfoClicked(String callbackId) {

					}

					@Override
					public Boolean userSelfFaqAction() {
						return false;
					}
					
					@Override
					public void OnFaqButtonClicked() {
						Log.d("KFMainActivity", "OnFaqButtonClicked");
						
					}
				});
	}

	/**
	 * 带商品信息的客服
	 */
	@SuppressWarnings("unused")
	private void startECChat() {
		// Product chat with the TAGs[2] workgroup and fixed product text, image, price and
		// callback id.
		KFAPIs.startECChat(
				getActivity(),
				TAGs[2],
				"客服小秘书",
				"商品简介商品简介商品简介商品简介商品简介 100元  <img src=\"http://appkefu.com/AppKeFu/images/dingyue.jpg\">",
				true,
				5,
				null,
				null,
				false,
				true,
				"http://appkefu.com/AppKeFu/images/dingyue.jpg",
				"商品简介商品简介商品简介商品简介商品简介", "100元",
				"http://appkefu.com", "goodsCallbackId", false, new KFCallBack() {

					@Override
					public Boolean useTopRightBtnDefaultAction() {
						return true;
					}

					@Override
					public void OnChatActivityTopRightButtonClicked() {
						Log.d("KFMainActivity", "右上角回调接口调用");
						Toast.makeText(getActivity(), "右上角回调接口调用",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void OnECGoodsImageViewClicked(String imageViewURL) {
						// Each goods callback here logs the value it receives.
						Log.d("KFMainActivity", "OnECGoodsImageViewClicked"
								+ imageViewURL);

					}

					@Override
					public void OnECGoodsTitleDetailClicked(
							String titleDetailString) {
						Log.d("KFMainActivity",
								"OnECGoodsIntroductionClicked"
										+ titleDetailString);

					}

					@Override
					public void OnECGoodsPriceClicked(String priceString) {
						Log.d("KFMainActivity", "OnECGoodsPriceClicked"
								+ priceString);

					}

					@Override
					public void OnEcGoodsInfoClicked(String callbackId) {
						Log.d("KFMainActivity", "OnEcGoodsInfoClicked"
								+ callbackId);
					}

					@Override
					public Boolean userSelfFaqAction() {
						return false;
					}

					@Override
					public void OnFaqButtonClicked() {
						Log.d("KFMainActivity", "OnFaqButtonClicked");
						
					}
				});
	}

	/**
	 * 问答机器人
	 */
	@SuppressWarnings("unused")
	private void startChatRobot() {
		// Robot chat with TAGs[0] and NAMEs[0], using fixed avatar URLs for both sides.
		KFAPIs.startChat(
				getActivity(),
				TAGs[0],
				NAMEs[0],
				null,
				false,
				0,
				"http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/appkefuz_kefu-avatar.png",
				"http://203.0.113.10/PHP/XMPP/gyfd/chat/web/img/appkefuz_user-avatar.png",
				true, false, null);
	}

	/**
	 * 指定用户标签
	 */
	private void showTagList() {
		// Opens TagListActivity; reached from the pre-sales chat's top-right button.
		Intent intent = new Intent(getActivity(), TagListActivity.class);
		startActivity(intent);
	}

	/**
	 * 清空本地聊天消息记录
	 */
	private void clearMessages() {
		// Clears the local chat records for the TAGs[1] workgroup, then confirms with a long
		// toast.
		KFAPIs.clearMessageRecords(TAGs[1], getActivity());
		Toast.makeText(getActivity(), "清空聊天记录", Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示客服内置FAQ界面
	 */
	private void showFAQ() {
		// Opens the chat library's built-in FAQ for the TAGs[1] workgroup.
		KFAPIs.showFAQ(getActivity(), TAGs[1]);
	}

	/**
	 * 客服未登录时或客服全部忙线时，发起留言
	 */
	@SuppressWarnings("unused")
	private void leaveMessage() {
		KFAPIs.startLeaveMessage(getActivity(), "");
	}

	/**
	 * 更新对话界面标题显示xmpp连接状态
	 */
	private void updateStatus(int status) {
		// 监听服务状态的变化
		switch (status) {
		// Maps connection states 1 to 6 to title text. Any other value, including the 0 default
		// for a missing extra, leaves the title as it is.
		case 1:
			mTitle.setText("(未连接)");
			break;

		case 2:
			mTitle.setText("(登录中...)");
			break;

		case 3:
			mTitle.setText("(在线)");
			// On reaching the online state, starts an asynchronous online check for the TAGs[1]
			// workgroup.
			KFAPIs.checkKeFuIsOnlineAsync(TAGs[1], getActivity());
			break;

		case 4:
			mTitle.setText("(登出中...)");
			break;

		case 5:
		// States 5 and 6 share the waiting label.
		case 6:
			mTitle.setText("(等待中)");
			break;

		default:
			break;
		}
	}

	/**
	 * Created with the fragment and registered only between onResume and onPause, so the views it
	 * touches are bound whenever it runs.
	 */
	private BroadcastReceiver mXmppreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			// A missing "new_state" extra reads as 0; updateStatus leaves the title as it is for
			// anything outside 1 to 6.
			if (action.equals("com.appkefu.lib.action.XMPP.CONNECTION_CHANGED")) {
				updateStatus(intent.getIntExtra("new_state", 0));
			} else if (action.equals("com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED")) {
				String body = intent.getStringExtra("body");
				// The unread count here is for the sender given in the broadcast, while onResume
				// counts for TAGs[1].
				String from = intent.getStringExtra("from");
				int count = KFAPIs.getUnreadMessageCount(from,
						getActivity());

				KFLog.d("消息来自于:" + from + " 消息内容:" + body);
				KFLog.d("未读消息数目：" + count);

				// Same index-8 entry and badge rule as in onResume: a count of 0 hides the badge.
				ApiEntity entity = mApiArray.get(8);
				entity.setApiName(getString(R.string.unread_message_count)
						+ ":" + count);
				if (count == 0) {
					msgCountTV.setText(count + "");
					msgCountTV.setVisibility(View.INVISIBLE);
				} else {
					msgCountTV.setText(count + "");
					msgCountTV.setVisibility(View.VISIBLE);
				}
			} else if (action
					.equals("com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS")) {

				String fromWorkgroupName = intent.getStringExtra("from");
				String onlineStatus = intent.getStringExtra("onlinestatus");
				KFLog.d("客服工作组:" + fromWorkgroupName + " 在线状态:"
						+ onlineStatus);

				// Case-insensitive match on TAGs[1] updates entry index 1; any other workgroup
				// name updates index 2.
				if (fromWorkgroupName.equalsIgnoreCase(TAGs[1])) {
					ApiEntity entity = mApiArray.get(1);
					// Only the exact string "online" counts as online; any other status gets the
					// offline suffix.
					if (onlineStatus.equals("online")) {
						entity.setApiName(getString(R.string.chat_with_kefu_before) + "(在线)");
						KFLog.d("online:" + entity.getApiName());
					} else {
						entity.setApiName(getString(R.string.chat_with_kefu_before) + "(离线)");
						KFLog.d("offline:" + entity.getApiName());
					}
					// Writes back the same object at the same index, so the list size and order
					// stay unchanged.
					mApiArray.set(1, entity);
				} else {
					ApiEntity entity = mApiArray.get(2);
					if (onlineStatus.equals("online")) {
						entity.setApiName(getString(R.string.chat_with_kefu_after) + "(在线)");
						KFLog.d("online:" + entity.getApiName());
					} else {
						entity.setApiName(getString(R.string.chat_with_kefu_after) + "(离线)");
						KFLog.d("offline:" + entity.getApiName());
					}
					mApiArray.set(2, entity);
				}
			}

		}
	};
}
