/*
 * Reads the same fourteen String fields and member list as GroupPurchaseBean, but from an object
 * nested under the "group" key. It also adds a JyhInfoEntity parsed from that object's "jyh_info"
 * entry. deserialize goes from json to group, copies the scalars, then builds jyh_info, then the
 * users from "appkefuz_user". The accessors store and return fields without checks or copies.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPurchaseDetailBean implements JSONDeserializable {
	private String id;
	/**
	 * 商品名称
	 */
	private String name;
	/**
	 * 拼团商品id
	 */
	private String jyh_id;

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
	 * Unlike the scalars, this is assigned a new JyhInfoEntity on every deserialize before that
	 * entity parses anything.
	 */
	private JyhInfoEntity jyh_info;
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
	 * Replaces the nested entity outright; getJyh_info returns that same instance, so edits to it
	 * show through this bean.
	 */
	public void setJyh_info(JyhInfoEntity jyh_info) {
		this.jyh_info = jyh_info;
	}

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

	public JyhInfoEntity getJyh_info() {
		return jyh_info;
	}

	public List<UserEntity> getUser() {
		return user;
	}

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		// Every field below is read from this nested object rather than from json itself; no other
		// top-level key is consulted.
		JSONObject group = JSONHelper.optJSONObject(json, "group");
		id = JSONHelper.optString(group, "id");
		name = JSONHelper.optString(group, "name");
		jyh_id = JSONHelper.optString(group, "jyh_id");
		min_price = JSONHelper.optString(group, "min_price");
		max_price = JSONHelper.optString(group, "max_price");
		participant = JSONHelper.optString(group, "participant");
		price = JSONHelper.optString(group, "price");
		saleprice = JSONHelper.optString(group, "saleprice");
		orderid = JSONHelper.optString(group, "orderid");
		endtime = JSONHelper.optString(group, "endtime");
		time = JSONHelper.optString(group, "time");
		creat_uid = JSONHelper.optString(group, "creat_uid");
		proceeding = JSONHelper.optString(group, "proceeding");
		status = JSONHelper.optString(group, "status");
		// JyhInfoEntity.deserialize receives whatever optJSONObject returns here, so how a missing
		// jyh_info entry is handled depends on JSONHelper and that class.
		JSONObject jyh = JSONHelper.optJSONObject(group, "jyh_info");
		jyh_info = new JyhInfoEntity();
		jyh_info.deserialize(jyh);
		
		// Recreated on each call and read from group, not the top level. An appkefuz_user array
		// placed beside group is therefore not seen, and the list is empty rather than null when
		// none is found.
		user = new ArrayList<UserEntity>();
		JSONArray list = JSONHelper.optJSONArray(group, "appkefuz_user");
		if (null != list) {
			for (int i = 0; i < list.length(); i++) {
				UserEntity u = new UserEntity();
				// getJSONObject throws JSONException for a non-object element, stopping the loop
				// with only earlier members added.
				u.deserialize(list.getJSONObject(i));
				user.add(u);
			}
		}
	}

}
