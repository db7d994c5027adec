package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full user record, filled by deserialize from one JSON object. Every field is a String, including
 * those that hold counts, points, times and ids, so callers convert values themselves. The setters
 * and getters only store and return values.
 */
public class UserEntity implements JSONDeserializable {

	/**
	 * Identity and contact fields, each read from the JSON key of the same name.
	 */
	private String uid;
	private String username;
	private String nickname;
	private String email;
	private String mobile;
	private String weixin;
	private String realname;
	private String gender;
	private String birthday;
	private String address;
	private String qq;
	private String blog;
	private String introduction;
	/**
	 * passwd and salt are kept exactly as received and returned unchanged by their getters.
	 * Nothing in this class derives or checks either one.
	 */
	private String passwd;
	private String email_show;
	private String salt;
	/**
	 * Registration and login times and addresses stay strings. No format is imposed or parsed
	 * here.
	 */
	private String regip;
	private String regtime;
	private String lastlogintime;
	private String lastloginip;
	private String reqcode;
	/**
	 * Group, score and activity fields. These values are never parsed, so an empty or non-numeric
	 * value is stored without error.
	 */
	private String groupid;
	private String ask_groupid;
	private String cover_id;
	private String credits;
	private String integral;
	private String answers;
	private String questions;
	private String adopts;
	private String supports;
	private String follows;
	private String fans;
	private String goods;
	private String photos;
	private String ablums;
	private String weibos;
	private String goods_likes;
	/**
	 * Status flags are strings, so any comparison has to use their string form.
	 */
	private String email_status;
	private String mobile_status;
	private String pid;
	private String invite;
	private String sellerpoints;
	private String buyerpoints;
	private String mall_grade;
	private String status;
	/**
	 * The d-prefixed fields use their own keys, separate from gender, birthday, qq, weixin and
	 * introduction. deserialize fills both sets independently, so one never defaults to the other.
	 */
	private String dgender;
	private String dbirthday;
	private String height;
	private String weight;
	private String bust;
	private String waist;
	private String hip;
	/**
	 * Location fields. province_id is read from its own key and is never derived from province.
	 */
	private String province;
	private String city;
	private String county;
	private String street;
	private String dintro;
	private String dqq;
	private String dweixin;
	private String dww;
	private String province_id;
	/**
	 * avatar is kept as the raw string received. It is not resolved or loaded here.
	 */
	private String avatar;
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		// Setters store the reference given and perform no validation. A null is accepted and
		// later returned by the matching getter.
		this.uid = uid;
	}
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	/**
	 * @param weixin the weixin to set
	 */
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	/**
	 * @param realname the realname to set
	 */
	public void setRealname(String realname) {
		this.realname = realname;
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
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * @param qq the qq to set
	 */
	public void setQq(String qq) {
		this.qq = qq;
	}
	/**
	 * @param blog the blog to set
	 */
	public void setBlog(String blog) {
		this.blog = blog;
	}
	/**
	 * @param introduction the introduction to set
	 */
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	/**
	 * @param passwd the passwd to set
	 */
	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}
	/**
	 * @param email_show the email_show to set
	 */
	public void setEmail_show(String email_show) {
		this.email_show = email_show;
	}
	/**
	 * @param salt the salt to set
	 */
	public void setSalt(String salt) {
		this.salt = salt;
	}
	/**
	 * @param regip the regip to set
	 */
	public void setRegip(String regip) {
		this.regip = regip;
	}
	/**
	 * @param regtime the regtime to set
	 */
	public void setRegtime(String regtime) {
		this.regtime = regtime;
	}
	/**
	 * @param lastlogintime the lastlogintime to set
	 */
	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}
	/**
	 * @param lastloginip the lastloginip to set
	 */
	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}
	/**
	 * @param reqcode the reqcode to set
	 */
	public void setReqcode(String reqcode) {
		this.reqcode = reqcode;
	}
	/**
	 * @param groupid the groupid to set
	 */
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	/**
	 * @param ask_groupid the ask_groupid to set
	 */
	public void setAsk_groupid(String ask_groupid) {
		this.ask_groupid = ask_groupid;
	}
	/**
	 * @param cover_id the cover_id to set
	 */
	public void setCover_id(String cover_id) {
		this.cover_id = cover_id;
	}
	/**
	 * @param credits the credits to set
	 */
	public void setCredits(String credits) {
		this.credits = credits;
	}
	/**
	 * @param integral the integral to set
	 */
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	/**
	 * @param answers the answers to set
	 */
	public void setAnswers(String answers) {
		this.answers = answers;
	}
	/**
	 * @param questions the questions to set
	 */
	public void setQuestions(String questions) {
		this.questions = questions;
	}
	/**
	 * @param adopts the adopts to set
	 */
	public void setAdopts(String adopts) {
		this.adopts = adopts;
	}
	/**
	 * @param supports the supports to set
	 */
	public void setSupports(String supports) {
		this.supports = supports;
	}
	/**
	 * @param follows the follows to set
	 */
	public void setFollows(String follows) {
		this.follows = follows;
	}
	/**
	 * @param fans the fans to set
	 */
	public void setFans(String fans) {
		this.fans = fans;
	}
	/**
	 * @param goods the goods to set
	 */
	public void setGoods(String goods) {
		this.goods = goods;
	}
	/**
	 * @param photos the photos to set
	 */
	public void setPhotos(String photos) {
		this.photos = photos;
	}
	/**
	 * @param ablums the ablums to set
	 */
	public void setAblums(String ablums) {
		this.ablums = ablums;
	}
	/**
	 * @param weibos the weibos to set
	 */
	public void setWeibos(String weibos) {
		this.weibos = weibos;
	}
	/**
	 * @param goods_likes the goods_likes to set
	 */
	public void setGoods_likes(String goods_likes) {
		this.goods_likes = goods_likes;
	}
	/**
	 * @param email_status the email_status to set
	 */
	public void setEmail_status(String email_status) {
		this.email_status = email_status;
	}
	/**
	 * @param mobile_status the mobile_status to set
	 */
	public void setMobile_status(String mobile_status) {
		this.mobile_status = mobile_status;
	}
	/**
	 * @param pid the pid to set
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}
	/**
	 * @param invite the invite to set
	 */
	public void setInvite(String invite) {
		this.invite = invite;
	}
	/**
	 * @param sellerpoints the sellerpoints to set
	 */
	public void setSellerpoints(String sellerpoints) {
		this.sellerpoints = sellerpoints;
	}
	/**
	 * @param buyerpoints the buyerpoints to set
	 */
	public void setBuyerpoints(String buyerpoints) {
		this.buyerpoints = buyerpoints;
	}
	/**
	 * @param mall_grade the mall_grade to set
	 */
	public void setMall_grade(String mall_grade) {
		this.mall_grade = mall_grade;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @param dgender the dgender to set
	 */
	public void setDgender(String dgender) {
		this.dgender = dgender;
	}
	/**
	 * @param dbirthday the dbirthday to set
	 */
	public void setDbirthday(String dbirthday) {
		this.dbirthday = dbirthday;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @param weight the weight to set
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}
	/**
	 * @param bust the bust to set
	 */
	public void setBust(String bust) {
		this.bust = bust;
	}
	/**
	 * @param waist the waist to set
	 */
	public void setWaist(String waist) {
		this.waist = waist;
	}
	/**
	 * @param hip the hip to set
	 */
	public void setHip(String hip) {
		this.hip = hip;
	}
	/**
	 * @param province the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}
	/**
	 * @param city the city to set
	 */
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * @param county the county to set
	 */
	public void setCounty(String county) {
		this.county = county;
	}
	/**
	 * @param street the street to set
	 */
	public void setStreet(String street) {
		this.street = street;
	}
	/**
	 * @param dintro the dintro to set
	 */
	public void setDintro(String dintro) {
		this.dintro = dintro;
	}
	/**
	 * @param dqq the dqq to set
	 */
	public void setDqq(String dqq) {
		this.dqq = dqq;
	}
	/**
	 * @param dweixin the dweixin to set
	 */
	public void setDweixin(String dweixin) {
		this.dweixin = dweixin;
	}
	/**
	 * @param dww the dww to set
	 */
	public void setDww(String dww) {
		this.dww = dww;
	}
	/**
	 * @param province_id the province_id to set
	 */
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	/**
	 * @param avatar the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * @return the uid
	 */
	public String getUid() {
		// Getters return the stored value as is. Until deserialize or a setter has run, each one
		// returns null.
		return uid;
	}
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}
	/**
	 * @return the weixin
	 */
	public String getWeixin() {
		return weixin;
	}
	/**
	 * @return the realname
	 */
	public String getRealname() {
		return realname;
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
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @return the qq
	 */
	public String getQq() {
		return qq;
	}
	/**
	 * @return the blog
	 */
	public String getBlog() {
		return blog;
	}
	/**
	 * @return the introduction
	 */
	public String getIntroduction() {
		return introduction;
	}
	/**
	 * @return the passwd
	 */
	public String getPasswd() {
		return passwd;
	}
	/**
	 * @return the email_show
	 */
	public String getEmail_show() {
		return email_show;
	}
	/**
	 * @return the salt
	 */
	public String getSalt() {
		return salt;
	}
	/**
	 * @return the regip
	 */
	public String getRegip() {
		return regip;
	}
	/**
	 * @return the regtime
	 */
	public String getRegtime() {
		return regtime;
	}
	/**
	 * @return the lastlogintime
	 */
	public String getLastlogintime() {
		return lastlogintime;
	}
	/**
	 * @return the lastloginip
	 */
	public String getLastloginip() {
		return lastloginip;
	}
	/**
	 * @return the reqcode
	 */
	public String getReqcode() {
		return reqcode;
	}
	/**
	 * @return the groupid
	 */
	public String getGroupid() {
		return groupid;
	}
	/**
	 * @return the ask_groupid
	 */
	public String getAsk_groupid() {
		return ask_groupid;
	}
	/**
	 * @return the cover_id
	 */
	public String getCover_id() {
		return cover_id;
	}
	/**
	 * @return the credits
	 */
	public String getCredits() {
		return credits;
	}
	/**
	 * @return the integral
	 */
	public String getIntegral() {
		return integral;
	}
	/**
	 * @return the answers
	 */
	public String getAnswers() {
		return answers;
	}
	/**
	 * @return the questions
	 */
	public String getQuestions() {
		return questions;
	}
	/**
	 * @return the adopts
	 */
	public String getAdopts() {
		return adopts;
	}
	/**
	 * @return the supports
	 */
	public String getSupports() {
		return supports;
	}
	/**
	 * @return the follows
	 */
	public String getFollows() {
		return follows;
	}
	/**
	 * @return the fans
	 */
	public String getFans() {
		return fans;
	}
	/**
	 * @return the goods
	 */
	public String getGoods() {
		return goods;
	}
	/**
	 * @return the photos
	 */
	public String getPhotos() {
		return photos;
	}
	/**
	 * @return the ablums
	 */
	public String getAblums() {
		return ablums;
	}
	/**
	 * @return the weibos
	 */
	public String getWeibos() {
		return weibos;
	}
	/**
	 * @return the goods_likes
	 */
	public String getGoods_likes() {
		return goods_likes;
	}
	/**
	 * @return the email_status
	 */
	public String getEmail_status() {
		return email_status;
	}
	/**
	 * @return the mobile_status
	 */
	public String getMobile_status() {
		return mobile_status;
	}
	/**
	 * @return the pid
	 */
	public String getPid() {
		return pid;
	}
	/**
	 * @return the invite
	 */
	public String getInvite() {
		return invite;
	}
	/**
	 * @return the sellerpoints
	 */
	public String getSellerpoints() {
		return sellerpoints;
	}
	/**
	 * @return the buyerpoints
	 */
	public String getBuyerpoints() {
		return buyerpoints;
	}
	/**
	 * @return the mall_grade
	 */
	public String getMall_grade() {
		return mall_grade;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @return the dgender
	 */
	public String getDgender() {
		return dgender;
	}
	/**
	 * @return the dbirthday
	 */
	public String getDbirthday() {
		return dbirthday;
	}
	/**
	 * @return the height
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @return the weight
	 */
	public String getWeight() {
		return weight;
	}
	/**
	 * @return the bust
	 */
	public String getBust() {
		return bust;
	}
	/**
	 * @return the waist
	 */
	public String getWaist() {
		return waist;
	}
	/**
	 * @return the hip
	 */
	public String getHip() {
		return hip;
	}
	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}
	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}
	/**
	 * @return the county
	 */
	public String getCounty() {
		return county;
	}
	/**
	 * @return the street
	 */
	public String getStreet() {
		return street;
	}
	/**
	 * @return the dintro
	 */
	public String getDintro() {
		return dintro;
	}
	/**
	 * @return the dqq
	 */
	public String getDqq() {
		return dqq;
	}
	/**
	 * @return the dweixin
	 */
	public String getDweixin() {
		return dweixin;
	}
	/**
	 * @return the dww
	 */
	public String getDww() {
		return dww;
	}
	/**
	 * @return the province_id
	 */
	public String getProvince_id() {
		return province_id;
	}
	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}
	/**
	 * Overwrites every field on each call from the same-named key in o. The order of the
	 * assignments has no effect, because none depends on another.
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		// Each key string must match the server's key exactly, including the spelling of ablums.
		// On a mismatch the field gets whatever JSONHelper.optString yields for an absent key.
		uid = JSONHelper.optString(o, "uid");
		username = JSONHelper.optString(o, "username");
		nickname = JSONHelper.optString(o, "nickname");
		email = JSONHelper.optString(o, "email");
		mobile = JSONHelper.optString(o, "mobile");
		weixin = JSONHelper.optString(o, "weixin");
		realname = JSONHelper.optString(o, "realname");
		gender =  JSONHelper.optString(o, "gender");
		birthday = JSONHelper.optString(o, "birthday");
		address = JSONHelper.optString(o, "address");
		qq = JSONHelper.optString(o, "qq");
		blog = JSONHelper.optString(o, "blog");
		introduction = JSONHelper.optString(o, "introduction");
		// Copied as is. No hashing or other step is applied to passwd or salt here.
		passwd = JSONHelper.optString(o, "passwd");
		email_show = JSONHelper.optString(o, "email_show");
		salt =  JSONHelper.optString(o, "salt");
		regip = JSONHelper.optString(o, "regip");
		regtime = JSONHelper.optString(o, "regtime");
		lastlogintime = JSONHelper.optString(o, "lastlogintime");
		lastloginip = JSONHelper.optString(o, "lastloginip");
		reqcode = JSONHelper.optString(o, "reqcode");
		groupid = JSONHelper.optString(o, "groupid");
		ask_groupid = JSONHelper.optString(o, "ask_groupid");
		cover_id = JSONHelper.optString(o, "cover_id");
		credits = JSONHelper.optString(o, "credits");
		integral = JSONHelper.optString(o, "integral");
		answers = JSONHelper.optString(o, "answers");
		questions = JSONHelper.optString(o, "questions");
		adopts = JSONHelper.optString(o, "adopts");
		supports = JSONHelper.optString(o, "supports");
		follows = JSONHelper.optString(o, "follows");
		fans = JSONHelper.optString(o, "fans");
		goods = JSONHelper.optString(o, "goods");
		photos = JSONHelper.optString(o, "photos");
		ablums = JSONHelper.optString(o, "ablums");
		weibos = JSONHelper.optString(o, "weibos");
		goods_likes = JSONHelper.optString(o, "goods_likes");
		email_status = JSONHelper.optString(o, "email_status");
		mobile_status = JSONHelper.optString(o, "mobile_status");
		pid = JSONHelper.optString(o, "pid");
		invite = JSONHelper.optString(o, "invite");
		sellerpoints = JSONHelper.optString(o, "sellerpoints");
		buyerpoints = JSONHelper.optString(o, "buyerpoints");
		mall_grade = JSONHelper.optString(o, "mall_grade");
		status = JSONHelper.optString(o, "status");
		dgender = JSONHelper.optString(o, "dgender");
		dbirthday = JSONHelper.optString(o, "dbirthday");
		// Measurement fields stay strings. Units and number format are not checked.
		height = JSONHelper.optString(o, "height");
		weight = JSONHelper.optString(o, "weight");
		bust = JSONHelper.optString(o, "bust");
		waist = JSONHelper.optString(o, "waist");
		hip = JSONHelper.optString(o, "hip");
		province = JSONHelper.optString(o, "province");
		city = JSONHelper.optString(o, "city");
		county = JSONHelper.optString(o, "county");
		street = JSONHelper.optString(o, "street");
		dintro = JSONHelper.optString(o, "dintro");
		dqq = JSONHelper.optString(o, "dqq");
		dweixin = JSONHelper.optString(o, "dweixin");
		dww = JSONHelper.optString(o, "dww");
		// province_id is set independently of province, even when the two disagree.
		province_id = JSONHelper.optString(o, "province_id");
		avatar = JSONHelper.optString(o, "avatar");
	}
	

}
