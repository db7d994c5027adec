/*
 * Parses a detailed personal profile that sits under a nested "dinfo" object of the response:
 * identity card data, body measurements, contact handles, education level and a
 * province/city/county/town/street address with ids. deserialize copies all 29 fields as strings
 * from that one nested object, and setters and getters then expose them one by one. getDegree is
 * the only accessor with logic: it turns a numeric education code into a Chinese label and stores
 * the label back into the field.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoBean implements JSONDeserializable {

	private static final long	serialVersionUID	= 1L;
	private String				uid;
	private String				realname;
	private String				cardid;
	private String				cardimg;
	private String				gender;
	private String				marriage;
	private String				birthday;
	/**
	 * Body measurements are kept as strings as received, with no unit or numeric check applied
	 * here.
	 */
	private String				height;
	private String				weight;
	private String				bust;
	private String				waist;
	private String				hip;
	private String				qq;
	private String				ww;
	private String				weixin;
	private String				hobby;
	private String				degree;
	/**
	 * Each address level is stored as an id/name pair, both read from dinfo independently, so
	 * nothing here checks that an id matches its name.
	 */
	private String				province_id;
	private String				province;
	private String				city_id;
	private String				city;
	private String				county_id;
	private String				county;
	private String				town_id;
	private String				town;
	private String				street;
	private String				blog;
	private String				intro;
	/**
	 * Exposed as setCreateTime/getCreateTime rather than under its own field name.
	 */
	private String				time;

	@Override
	public void deserialize(JSONObject o) throws JSONException {
		// Every field below is read from this nested object, not from o itself. Profile fields
		// placed at the top level of o are therefore ignored, and each field gets JSONHelper's
		// result for a missing key.
		JSONObject object = JSONHelper.optJSONObject(o, "dinfo");

		uid = JSONHelper.optString(object, "uid");
		realname = JSONHelper.optString(object, "realname");
		cardid = JSONHelper.optString(object, "cardid");
		cardimg = JSONHelper.optString(object, "cardimg");
		gender = JSONHelper.optString(object, "gender");
		marriage = JSONHelper.optString(object, "marriage");
		birthday = JSONHelper.optString(object, "birthday");
		height = JSONHelper.optString(object, "height");
		weight = JSONHelper.optString(object, "weight");
		bust = JSONHelper.optString(object, "bust");
		waist = JSONHelper.optString(object, "waist");
		hip = JSONHelper.optString(object, "hip");
		qq = JSONHelper.optString(object, "qq");
		ww = JSONHelper.optString(object, "ww");
		weixin = JSONHelper.optString(object, "weixin");
		hobby = JSONHelper.optString(object, "hobby");
		degree = JSONHelper.optString(object, "degree");
		province_id = JSONHelper.optString(object, "province_id");
		province = JSONHelper.optString(object, "province");
		city_id = JSONHelper.optString(object, "city_id");
		city = JSONHelper.optString(object, "city");
		county_id = JSONHelper.optString(object, "county_id");
		county = JSONHelper.optString(object, "county");
		town_id = JSONHelper.optString(object, "town_id");
		town = JSONHelper.optString(object, "town");
		street = JSONHelper.optString(object, "street");
		blog = JSONHelper.optString(object, "blog");
		intro = JSONHelper.optString(object, "intro");
		time = JSONHelper.optString(object, "time");
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public void setCardimg(String cardimg) {
		this.cardimg = cardimg;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setBust(String bust) {
		this.bust = bust;
	}

	public void setWaist(String waist) {
		this.waist = waist;
	}

	public void setHip(String hip) {
		this.hip = hip;
	}

	/**
	 * The accessor names use capitalized QQ, unlike the other fields.
	 */
	public void setQQ(String qq) {
		this.qq = qq;
	}

	public void setWw(String ww) {
		this.ww = ww;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setTown_id(String town_id) {
		this.town_id = town_id;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setBlog(String blog) {
		this.blog = blog;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setCreateTime(String time) {
		this.time = time;
	}

	public String getUid() {
		return uid;
	}

	public String getRealname() {
		return realname;
	}

	public String getCardid() {
		return cardid;
	}

	public String getCardimg() {
		return cardimg;
	}

	public String getGender() {
		return gender;
	}

	public String getMarriage() {
		return marriage;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getHeight() {
		return height;
	}

	public String getWeight() {
		return weight;
	}

	public String getBust() {
		return bust;
	}

	public String getWaist() {
		return waist;
	}

	public String getHip() {
		return hip;
	}

	public String getQQ() {
		return qq;
	}

	public String getWw() {
		return ww;
	}

	public String getWeixin() {
		return weixin;
	}

	public String getHobby() {
		return hobby;
	}

	public String getDegree() {
		// Maps codes "1" to "7" onto labels running from doctorate, master's, bachelor's, junior
		// college, high school and junior middle school down to below junior middle school; any
		// other value is returned unchanged. Because equals is called on the field itself, degree
		// must be non-null before the first call.
		if (degree.equals("1")) {
			// The label overwrites the raw code. After "3" becomes 本科 once, later calls match no
			// branch and return 本科 again, and toString also shows the label from then on.
			degree = "博士";
		} else if (degree.equals("2")) {
			degree = "硕士";
		} else if (degree.equals("3")) {
			degree = "本科";
		} else if (degree.equals("4")) {
			degree = "大专";
		} else if (degree.equals("5")) {
			degree = "高中";
		} else if (degree.equals("6")) {
			degree = "初中";
		} else if (degree.equals("7")) {
			degree = "初中以下";
		}
		return degree;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getProvince() {
		return province;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCity() {
		return city;
	}

	public String getCounty_id() {
		return county_id;
	}

	public String getCounty() {
		return county;
	}

	public String getTown_id() {
		return town_id;
	}

	public String getTown() {
		return town;
	}

	public String getStreet() {
		return street;
	}

	public String getBlog() {
		return blog;
	}

	public String getIntro() {
		return intro;
	}

	public String getCreateTime() {
		return time;
	}

	@Override
	public String toString() {
		// Prints only eight fields, leaving out names, contacts, address and ids; degree appears
		// raw or as a label depending on whether getDegree ran first.
		return "PersonInfoBean{" + "cardid='" + cardid + '\'' + ", cardimg='" + cardimg + '\'' + ", marriage='" + marriage + '\'' + ", height='" + height + '\''
				+ ", weight='" + weight + '\'' + ", bust='" + bust + '\'' + ", waist='" + waist + '\'' + ", degree='" + degree + '\'' + '}';
	}
}
