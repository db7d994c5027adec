package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Short profile with seven string fields, each filled by deserialize from the key of the same
 * name.
 */
public class UserInfo implements JSONDeserializable{
	private String nickname;
	private String gender;
	private String birthday;
	private String avatar;
	/**
	 * message, goods and coupon are stored as received strings, and nothing here parses them.
	 */
	private String message;
	private String goods;
	private String coupon;
	
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		// Every field is replaced on each call, so a reused instance keeps nothing from a prior
		// response.
		nickname = JSONHelper.optString(o, "nickname");
		gender = JSONHelper.optString(o, "gender");
		birthday = JSONHelper.optString(o, "birthday");
		avatar = JSONHelper.optString(o, "avatar");
		message = JSONHelper.optString(o, "message");
		goods = JSONHelper.optString(o, "goods");
		coupon = JSONHelper.optString(o, "coupon");
	}

	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	/**
	 * @param birthday the birthday to set
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @param goods the goods to set
	 */
	public void setGoods(String goods) {
		this.goods = goods;
	}

	/**
	 * @param coupon the coupon to set
	 */
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @return the birthday
	 */
	public String getBirthday() {
		return birthday;
	}

	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the goods
	 */
	public String getGoods() {
		return goods;
	}

	/**
	 * @return the coupon
	 */
	public String getCoupon() {
		return coupon;
	}

	/**
	 * Prints only avatar, nickname, birthday, gender and message; goods and coupon are omitted.
	 * super.toString() appends Object's class@hash form.
	 */
	@Override
	public String toString() {
		return "PersonBean [avatar=" + avatar + ", nickname=" + nickname
				+ ", birthday=" + birthday + ", gender=" + gender
				+ ", message=" + message + ", toString()=" + super.toString()
				+ "]";
	}
	


	
	

}
