/*
 * Represents one coupon record parsed from JSON: deserialize copies fourteen keys, each named like
 * its field, through JSONHelper.optString, and the getters and setters pass values through
 * unchanged. Unlike CartBean, no getter substitutes a default for an empty price, so callers see
 * exactly what the JSON supplied.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponItemBean implements JSONDeserializable {
	private String couponid;
	private String name;
	/**
	 * num and number come from separate keys, "num" and "number", and stay independent of each
	 * other.
	 */
	private String num;
	private String mallid;
	/**
	 * price, full_price and redu_price stay as text; any arithmetic or comparison needs parsing by
	 * the caller.
	 */
	private String price;
	private String full_price;
	private String redu_price;
	private String mallname;
	private String mallcover;
	private String coverpath;
	private String number;
	private String pwd;
	/**
	 * Times are kept as received, with no parsing or format check.
	 */
	private String receivetime;
	private String expiretime;
	
	
	public String getCouponid() {
		return couponid;
	}
	public void setCouponid(String couponid) {
		this.couponid = couponid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getMallid() {
		return mallid;
	}
	public void setMallid(String mallid) {
		this.mallid = mallid;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getFull_price() {
		return full_price;
	}
	public void setFull_price(String full_price) {
		this.full_price = full_price;
	}
	public String getRedu_price() {
		return redu_price;
	}
	public void setRedu_price(String redu_price) {
		this.redu_price = redu_price;
	}
	public String getMallname() {
		return mallname;
	}
	public void setMallname(String mallname) {
		this.mallname = mallname;
	}
	public String getMallcover() {
		return mallcover;
	}
	public void setMallcover(String mallcover) {
		this.mallcover = mallcover;
	}
	public String getCoverpath() {
		return coverpath;
	}
	public void setCoverpath(String coverpath) {
		this.coverpath = coverpath;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public String getReceivetime() {
		return receivetime;
	}
	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
	public String getExpiretime() {
		return expiretime;
	}
	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}
	
	/**
	 * Lists every field in declaration order, then Object.toString, which adds the class name and
	 * hash code.
	 */
	@Override
	public String toString() {
		return "CouponItemBean [couponid=" + couponid + ", name=" + name
				+ ", num=" + num + ", mallid=" + mallid + ", price=" + price
				+ ", full_price=" + full_price + ", redu_price=" + redu_price
				+ ", mallname=" + mallname + ", mallcover=" + mallcover
				+ ", coverpath=" + coverpath + ", number=" + number + ", pwd="
				+ pwd + ", receivetime=" + receivetime + ", expiretime="
				+ expiretime + ", toString()=" + super.toString() + "]";
	}
	/**
	 * Replaces every field on each call, so reusing an instance for a second JSON object keeps
	 * nothing from the first; the assignments do not depend on each other, so their order does not
	 * matter.
	 */
	@Override
	public void deserialize(JSONObject json) throws JSONException {
		couponid = JSONHelper.optString(json,"couponid");
		name = JSONHelper.optString(json,"name");
		num = JSONHelper.optString(json,"num");
		mallid = JSONHelper.optString(json,"mallid");
		price = JSONHelper.optString(json,"price");
		full_price = JSONHelper.optString(json,"full_price");
		redu_price = JSONHelper.optString(json,"redu_price");
		mallname = JSONHelper.optString(json,"mallname");
		mallcover = JSONHelper.optString(json,"mallcover");
		coverpath = JSONHelper.optString(json,"coverpath");
		number = JSONHelper.optString(json,"number");
		pwd = JSONHelper.optString(json,"pwd");
		receivetime = JSONHelper.optString(json,"receivetime");
		expiretime = JSONHelper.optString(json,"expiretime");
	}
	
}
