/*
 * Shows one group purchase fetched by id. init builds the views with the main layout hidden, then
 * getInfo requests the detail for Data.GROUP_PURCHASE_id. On success fillData copies fields from
 * the bean, fills the views and shows the layout. fillData also starts a once-a-second handler
 * loop that calls updateCounter, which rebuilds the remaining-time text and status label from
 * endtimeStr, status and proceeding, so these must be set first. The invite button writes the
 * title, id and image into the shared Data.shareInfoMap and opens the share panel; umShareListener
 * reports the outcome in a dialog.
 */
package com.dorviria.zg.activity.userCenter.groupPurchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dorviria.zg.R;
import com.dorviria.zg.activity.base.BaseFragmentActivity;
import com.dorviria.zg.activity.mall.TestTextSwitcherActivity;
import com.dorviria.zg.activity.share.ThirdShareAPI;
import com.dorviria.zg.app.MyApplication;
import com.dorviria.zg.img.PicassoUtils;
import com.dorviria.zg.model.Data;
import com.dorviria.zg.model.GroupPurchaseDetailBean;
import com.dorviria.zg.model.JyhInfoEntity;
import com.dorviria.zg.model.UserEntity;
import com.dorviria.zg.net.api.APIDelegate;
import com.dorviria.zg.net.api.APIRequest;
import com.dorviria.zg.net.api.APIResponse;
import com.dorviria.zg.ui.CircularImageView;
import com.dorviria.zg.util.FormatUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Date;
import java.util.List;

/**
 * Implements ViewSwitcher.ViewFactory so that the TextSwitcher left_time can ask makeView for the
 * TextViews it fades between.
 */
public class GroupPurchaseActivity extends BaseFragmentActivity implements ViewSwitcher.ViewFactory {

	private TextView nameTV;
	private TextView endtimeTV;
	private TextView timeTV;
	private TextView descTV;
	private ImageView image;
	private TextView processingTV;
	private TextView processing_subTV;
	private GridView gridView;
	private GridViewAdapter adapter;
	private ImageView bottom;
	private RelativeLayout layout;
	private TextSwitcher left_time;
	/**
	 * These four strings are copied from the bean in fillData, and updateCounter reads them on
	 * every tick, so they must be set before its first call.
	 */
	private String timeStr;
	private String endtimeStr;
	private String proceeding;
	private String status;
	private TextView group_status_TV;
	/**
	 * Null until a successful detail response arrives, and while it is null the invite button does
	 * nothing.
	 */
	private GroupPurchaseDetailBean groupPurchaseDetailBean;

	private Button invite_friend_btn;
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_group_purchase;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		MyApplication.instance.addActivity(this);
		// initView must come before getInfo because the response callback writes into the views
		// that initView looks up.
		initView();

		getInfo();
	}

	public void initView() {

		layout = (RelativeLayout) findViewById(R.id.layout);
		// Hidden so that empty fields are not shown; fillData or a failed response makes it
		// visible.
		layout.setVisibility(View.INVISIBLE);

		nameTV = (TextView) findViewById(R.id.name);
		endtimeTV = (TextView) findViewById(R.id.endtime);
		timeTV = (TextView) findViewById(R.id.time);
		descTV = (TextView) findViewById(R.id.desc);
		image = (ImageView) findViewById(R.id.image);
		gridView = (GridView) findViewById(R.id.grid);
		processingTV = (TextView) findViewById(R.id.processing);
		processing_subTV = (TextView) findViewById(R.id.processing_sub);
		bottom = (ImageView) findViewById(R.id.bottom);
		group_status_TV = (TextView) findViewById(R.id.group_status);
		
		invite_friend_btn = (Button) findViewById(R.id.invite_friend);
		invite_friend_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (groupPurchaseDetailBean != null) {
					String title = "【"
							+ groupPurchaseDetailBean.getJyh_info().getMname()
							+ "】" + groupPurchaseDetailBean.getName();
					String shareContent = "我在好价购参加了一个超级优惠的拼团,快和我一起拼团吧。\n";
					// Cleared first so that keys from an earlier share do not stay in the shared
					// map.
					Data.shareInfoMap.clear();
					Data.shareInfoMap.put("title", title);
					Data.shareInfoMap.put("id", groupPurchaseDetailBean.getJyh_id());
					Data.shareInfoMap.put("shareContent", shareContent);
					Data.shareInfoMap.put("img_url",
							groupPurchaseDetailBean.getJyh_info().getSavepath());
					// The share link is entry 3 of Data.SHARE_URL_LIST with the jyh id appended.
					String url = Data.SHARE_URL_LIST.get(3)
							+ groupPurchaseDetailBean.getJyh_id();
					ThirdShareAPI.shareOpen(GroupPurchaseActivity.this, title,
							groupPurchaseDetailBean.getJyh_info().getSavepath(), url,
							shareContent, umShareListener);
				}
			}
		});
		
		left_time = (TextSwitcher) findViewById(R.id.left_time);
		// The factory must be set before any setText call, because the switcher builds its child
		// TextViews from it.
		left_time.setFactory(this);

		Animation in = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		Animation out = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);

		// set the animation type to textSwitcher
		left_time.setInAnimation(in);
		left_time.setOutAnimation(out);
	}
	
	public void test(View v) {
		Intent intent = new Intent(this, TestTextSwitcherActivity.class);
		startActivity(intent);
	}

	public void back(View v) {
		finish();
	}

	private void fillData() {
		// Time fields arrive as numeric strings, and updateCounter treats endtime as seconds;
		// Long.parseLong throws NumberFormatException on non-numeric text.
		timeStr = groupPurchaseDetailBean.getTime();
		endtimeStr = groupPurchaseDetailBean.getEndtime();
		proceeding = groupPurchaseDetailBean.getProceeding();
		status = groupPurchaseDetailBean.getStatus();
		JyhInfoEntity jyhInfoEntity = groupPurchaseDetailBean.getJyh_info();

		descTV.setText(FormatUtil.delHTMLTag(jyhInfoEntity.getDesc()));
		PicassoUtils.PicassoLoadImage(GroupPurchaseActivity.this, image,
				jyhInfoEntity.getFilename());

		// One direct call fills the countdown at once, and the posted runnable then repeats it
		// every second.
		updateCounter();
		handler.postDelayed(runnable, 1000);

		nameTV.setText(groupPurchaseDetailBean.getName());
		timeTV.setText(FormatUtil.formatLongDateToString_1000(Long
				.parseLong(timeStr)));
		endtimeTV.setText(FormatUtil.formatLongDateToString_1000(Long
				.parseLong(endtimeStr)));

		processingTV.setText(FormatUtil.formatMoneyTwoDecimal(groupPurchaseDetailBean.getPrice()));
		// Shows min_price minus price, for example min_price "99" and price "79" give 20 formatted
		// with two decimals.
		processing_subTV
				.setText(FormatUtil
						.formatMoneyTwoDecimal((Double.parseDouble(groupPurchaseDetailBean
								.getMin_price()) - Double
								.parseDouble(groupPurchaseDetailBean.getPrice()))));

		List<UserEntity> list = groupPurchaseDetailBean.getUser();
		adapter = new GridViewAdapter(GroupPurchaseActivity.this,
				groupPurchaseDetailBean.getUser());
		gridView.setAdapter(adapter);

		// up to 5 columns, otherwise half of the users rounded up
		int num = 0;
		// Worked values: 12 users give 5 columns; 7 users give 7/2 = 3, plus 1 for the odd
		// remainder, so 4; 4 users give 2.
		if (list.size() >= 10) {
			num = 5;
		} else {
			num = list.size() / 2;
			if (list.size() % 2 != 0) {
				num++;
			}
		}
		gridView.setNumColumns(num);

		// A proceeding value of "1" selects ptjs_4, and any other value selects ptjs_3.
		if (proceeding.equals("1")) {
			bottom.setBackgroundResource(R.drawable.ptjs_4);
		} else {
			bottom.setBackgroundResource(R.drawable.ptjs_3);
		}

		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GroupPurchaseActivity.this,
						GroupPurchaseIntroduceActivity.class);
				startActivity(intent);
			}
		});

		// The layout is revealed only after every field above has been filled.
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Binds each UserEntity to a cell showing its nickname and avatar, keeping the looked-up views
	 * in a ViewHolder stored in the cell's tag.
	 */
	private class GridViewAdapter extends BaseAdapter {

		private List<UserEntity> mList;
		private Context mContext;

		public GridViewAdapter(Context context, List<UserEntity> list) {
			mContext = context;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			// convertView is null only when a new cell is needed; recycled cells already carry
			// their holder, so findViewById runs once per cell.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.activity_group_purchase_detail_user_item,
						null);
				mHolder.text = (TextView) convertView.findViewById(R.id.nickname);
				mHolder.image = (CircularImageView) convertView
						.findViewById(R.id.avatar);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			UserEntity bean = mList.get(position);
			mHolder.text.setText(bean.getNickname());
			mHolder.image.setImageUrl(bean.getAvatar());

			return convertView;
		}

		public class ViewHolder {
			private TextView text;
			private CircularImageView image;
		}
	}

	// 控制部分
	Handler handler = new Handler();

	private int hh = 60, mm = 60, ss = 60;
	/**
	 * Reschedules itself after each tick, so once fillData posts it, it keeps updating every
	 * second until onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			updateCounter();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the callback breaks the self-rescheduling loop; without this it keeps posting
		// and updating views after the activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * Chooses the label in this order: a status other than "1" means cancelled; status "1" with
	 * proceeding not "0" means completed; status "1" with proceeding "0" shows the time left while
	 * the end is not past, and failed once it is.
	 */
	private void updateCounter() {
		Date date = new Date();
		long now = date.getTime();
		
		// endtimeStr is in seconds, so it is multiplied by 1000 to compare with Date.getTime; for
		// example "1060" gives 1,060,000 ms, and at now = 1,000,000 ms there are 60,000 ms left.
		long end = Long.parseLong(endtimeStr) * 1000;
		if(status.equals("1")){
			if(proceeding.equals("0")){
				if(end-now>=0){
					left_time.setText("剩余："+FormatUtil.formatTimeLeft2(end-now));
					group_status_TV.setText("拼团中");
				}else{
					left_time.setText("拼团失败");
					group_status_TV.setText("拼团失败");
				}
				
			}else{
				left_time.setText("拼团已完成");
				group_status_TV.setText("拼团成功");
			}
		}else{
			// In this branch only left_time changes, and group_status_TV keeps its earlier text.
			left_time.setText("订单取消");
		}
	}

	@Override
	public View makeView() {
		TextView t = new TextView(this);
		t.setLayoutParams(new TextSwitcher.LayoutParams(
				TextSwitcher.LayoutParams.MATCH_PARENT,
				TextSwitcher.LayoutParams.MATCH_PARENT));
		t.setGravity(Gravity.CENTER);
		t.setTextSize(15);
		t.setTextColor(getResources().getColor(R.color.red));
		return t;
	}
	
	
	/**
	 * getMethod returns GET. The constructor then appends the parameters, including the token and
	 * group_id, to the URL as a query string.
	 */
	class GetGroupPurchaseDetailRequest extends APIRequest<GroupPurchaseDetailBean> {
		private static final String API = "https://open.shop.example/oauth/my_group_info";

		public GetGroupPurchaseDetailRequest(String group_id) {
			super(API, GroupPurchaseDetailBean.class);
			addParameter("token", MyApplication.getTokenString());
			addParameter("group_id", group_id);
			if (getMethod() == Method.GET) {
				setUrl(API + FormatUtil.createParameterUrl(getParameters()));
			}
		}

		@Override
		public int getMethod() {
			return Method.GET;
		}
	}

	/**
	 * The id comes from the static Data.GROUP_PURCHASE_id, which the list screen sets just before
	 * it starts this activity.
	 */
	private void getInfo() {
		addRequest(new GetGroupPurchaseDetailRequest(
				Data.GROUP_PURCHASE_id), new APIDelegate<GroupPurchaseDetailBean>() {
			@Override
			public void onResponse(APIResponse<GroupPurchaseDetailBean> response) {
				 // A failed response still shows the layout with empty fields, but a successful
				 // one with a null body leaves it hidden.
				 if(response != null && response.isSuccess()) {
					 groupPurchaseDetailBean = response.getContentObject();
					 if(groupPurchaseDetailBean!=null){
						 fillData();
					 }
				 }else{
					 layout.setVisibility(View.VISIBLE);
				 }
			}
		});
	}
	
	/**
	 * umeng分享回调
	 */
	public UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

			final SweetAlertDialog sDialog = new SweetAlertDialog(
					GroupPurchaseActivity.this);
			sDialog.setTitleText(getResources().getString(
					R.string.dialog_title));
			sDialog.setConfirmText("OK");
			sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sDialog.dismiss();
				}
			});
			// Compares the enum constant's name, so only WEIXIN_FAVORITE gets the favourite-saved
			// text and every other platform gets the shared text.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				sDialog.setContentText(
						getResources().getString(
								R.string.product_detail_share_fa_success))
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			} else {
				sDialog.setContentText(
						getResources().getString(
								R.string.product_detail_share_success))
						.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			}
			sDialog.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// The Throwable is not used, so every error shows the same failure message.
			final SweetAlertDialog sDialog = new SweetAlertDialog(
					GroupPurchaseActivity.this);
			sDialog.setTitleText(getResources().getString(
					R.string.dialog_title));
			sDialog.setConfirmText("OK");
			sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sDialog.dismiss();
				}
			});
			sDialog.setContentText(
					getResources().getString(
							R.string.product_detail_share_failure))
					.changeAlertType(SweetAlertDialog.ERROR_TYPE);

			sDialog.show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			final SweetAlertDialog sDialog = new SweetAlertDialog(
					GroupPurchaseActivity.this);
			sDialog.setTitleText(getResources().getString(
					R.string.dialog_title));
			sDialog.setConfirmText("OK");
			sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sDialog.dismiss();
				}
			});
			sDialog.setContentText(
					getResources().getString(
							R.string.product_detail_share_cancel)).changeAlertType(
					SweetAlertDialog.NORMAL_TYPE);
			sDialog.show();
		}
	};

	/**
	   * 将结果转交友盟分享处理
	   */
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	  }


}
