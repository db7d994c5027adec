/*
 * Parses a user's profile summary from JSON: avatar, nickname, birthday, gender, mobile, three int
 * counters and a map of order counts keyed by status. deserialize reads every field from the
 * top-level object, except the order counts, which come from a nested "order" object.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonBean implements JSONDeserializable {

	private static final long		serialVersionUID	= 1L;
	private String					avatar;
	private String					nickname;
	private String					birthday;
	private String					gender;
	private int						message;
	/**
	 * Keys are the six Chinese order statuses written by deserialize: closed, awaiting payment,
	 * awaiting shipment, awaiting receipt, received and returned.
	 */
	private Map<String, Integer>	order;
	private int						goods;
	private int						coupon;
	private String					mobile;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getMessage() {
		return message;
	}

	public void setMessage(int message) {
		this.message = message;
	}

	public Map<String, Integer> getOrder() {
		return order;
	}

	public void setOrder(Map<String, Integer> order) {
		this.order = order;
	}

	public int getGoods() {
		return goods;
	}

	public void setGoods(int goods) {
		this.goods = goods;
	}

	public int getCoupon() {
		return coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public String toString() {
		// Leaves out order, goods and coupon, and appends Object's class-and-hash string via
		// super.toString().
		return "PersonBean [avatar=" + avatar + ", nickname=" + nickname + ", birthday=" + birthday + ", gender=" + gender + ", mobile=" + mobile
				+ ", message=" + message + ", toString()=" + super.toString() + "]";
	}

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		this.avatar = JSONHelper.optString(o, "avatar");
		this.nickname = JSONHelper.optString(o, "nickname");
		this.gender = JSONHelper.optString(o, "gender");
		this.birthday = JSONHelper.optString(o, "birthday");
		this.message = JSONHelper.optInt(o, "message");
		this.mobile = JSONHelper.optString(o, "mobile");
		this.goods = JSONHelper.optInt(o, "goods");
		this.coupon = JSONHelper.optInt(o, "coupon");
		// Fetched once and read six times below; what optInt yields when this object or a key is
		// absent is decided by JSONHelper.
		JSONObject order_object = JSONHelper.optJSONObject(o, "order");
		// Replaced on every call and filled with a fixed key set, so after a normal return the map
		// holds exactly these six entries whatever the response contains. For example, a response
		// listing only 待付款 still gets the other five keys, each holding whatever optInt returns
		// for a missing key.
		this.order = new HashMap<String, Integer>();
		this.order.put("关闭", JSONHelper.optInt(order_object, "关闭"));
		this.order.put("待付款", JSONHelper.optInt(order_object, "待付款"));
		this.order.put("待发货", JSONHelper.optInt(order_object, "待发货"));
		this.order.put("待收货", JSONHelper.optInt(order_object, "待收货"));
		this.order.put("已收货", JSONHelper.optInt(order_object, "已收货"));
		this.order.put("退货", JSONHelper.optInt(order_object, "退货"));
	}
}
