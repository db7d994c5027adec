/*
 * Models one entry read from a flat JSON object: fourteen String fields copied key by key, plus a
 * list of UserEntity members built from the "appkefuz_user" array. deserialize fills everything in
 * one pass, scalars first and then the members in array order. The setters and getters store and
 * return fields without checks or copies.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPurchaseBean implements JSONDeserializable {
	private String id;
	/**
	 * 商品名称
	 */
	private String name;
	/**
	 * 拼团商品id
	 */
	private String jyh_id;

	/**
	 * These and the other scalar fields are Strings, so any comparison or arithmetic on prices or
	 * counts needs parsing by the caller.
	 */
	private String min_price;
	private String max_price;
	private String participant;
	/**
	 * 商品原价
	 */
	private String price;
	/**
	 * 拼团价
	 */
	private String saleprice;
	/**
	 * 订单id
	 */
	private String orderid;

	private String endtime;
	private String time;
	/**
	 * 创建团团者ID
	 */
	private String creat_uid;
	private String proceeding;
	private String status;
	/**
	 * Holds parsed members in array order; deserialize always replaces it with a new list.
	 */
	private List<UserEntity> user;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setJyh_id(String jyh_id) {
		this.jyh_id = jyh_id;
	}

	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}

	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setCreat_uid(String creat_uid) {
		this.creat_uid = creat_uid;
	}

	public void setProceeding(String proceeding) {
		this.proceeding = proceeding;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list show through getUser.
	 */
	public void setUser(List<UserEntity> user) {
		this.user = user;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getJyh_id() {
		return jyh_id;
	}

	public String getMin_price() {
		return min_price;
	}

	public String getMax_price() {
		return max_price;
	}

	public String getParticipant() {
		return participant;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getTime() {
		return time;
	}

	public String getCreat_uid() {
		return creat_uid;
	}

	public String getProceeding() {
		return proceeding;
	}

	public String getStatus() {
		return status;
	}

	public List<UserEntity> getUser() {
		return user;
	}

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		// Scalar fields are overwritten on every call with whatever JSONHelper.optString gives for
		// each key.
		id = JSONHelper.optString(json, "id");
		name = JSONHelper.optString(json, "name");
		jyh_id = JSONHelper.optString(json, "jyh_id");
		min_price = JSONHelper.optString(json, "min_price");
		max_price = JSONHelper.optString(json, "max_price");
		participant = JSONHelper.optString(json, "participant");
		price = JSONHelper.optString(json, "price");
		saleprice = JSONHelper.optString(json, "saleprice");
		orderid = JSONHelper.optString(json, "orderid");
		endtime = JSONHelper.optString(json, "endtime");
		time = JSONHelper.optString(json, "time");
		creat_uid = JSONHelper.optString(json, "creat_uid");
		proceeding = JSONHelper.optString(json, "proceeding");
		status = JSONHelper.optString(json, "status");
		// The member list is rebuilt before reading. It is empty rather than null when the helper
		// finds no array, and users from an earlier call do not pile up.
		user = new ArrayList<UserEntity>();
		JSONArray list = JSONHelper.optJSONArray(json, "appkefuz_user");
		if (null != list) {
			for (int i = 0; i < list.length(); i++) {
				UserEntity u = new UserEntity();
				// getJSONObject throws JSONException for a non-object element, leaving user with
				// only the members read before it.
				u.deserialize(list.getJSONObject(i));
				user.add(u);
			}
		}
	}

}
