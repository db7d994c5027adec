/*
 * Keeps eighteen String fields read from a JSON object, with the same keys, field names, accessors
 * and toString as DetailJYHBean. The two classes share no base type, so changing a key in one
 * leaves the other as it was. deserialize is the only method that reads JSON, and the setters and
 * getters store and return each field unchanged.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailJYHGoodsBean implements JSONDeserializable {
	/**
	 * No field is computed from another, and each is null until deserialize or its setter assigns
	 * it.
	 */
	private String id;
	private String jyh_id;
	private String cid;
	private String mallid;
	private String view;
	private String price;
	private String saleprice;
	private String freight;
	private String name;
	private String pic;
	private String link;
	private String desc;
	private String content;
	private String endtime;
	private String status;
	private String time;
	private String mname;
	private String discount;

	@Override
	public String toString() {
		// Shows nine fields under the heading DetailMSBean, with name labelled title, link as url
		// and pic as img_url. jyh_id, cid, mallid, view, freight, endtime, status, time and
		// discount are left out. super.toString() adds Object's class-name-at-hash form.
		return "DetailMSBean [id=" + id + ", title=" + name + ", price="
				+ price + ", mname=" + mname + ", url=" + link + ", desc="
				+ desc + ", saleprice=" + saleprice + ", img_url=" + pic
				+ ", content=" + content + ", toString()=" + super.toString()
				+ "]";
	}

	@Override
	public void deserialize(JSONObject json) throws JSONException {
		// Overwrites all eighteen fields with JSONHelper.optString results on each call. A bean
		// parsed twice therefore holds only the second object's values, including whatever the
		// helper returns for keys that object lacks.
		id = JSONHelper.optString(json, "id");
		jyh_id = JSONHelper.optString(json, "jyh_id");
		cid = JSONHelper.optString(json, "cid");
		mallid = JSONHelper.optString(json, "mallid");
		view = JSONHelper.optString(json, "view");
		price = JSONHelper.optString(json, "price");
		saleprice = JSONHelper.optString(json, "saleprice");
		freight = JSONHelper.optString(json, "freight");
		name = JSONHelper.optString(json, "name");
		pic = JSONHelper.optString(json, "pic");
		link = JSONHelper.optString(json, "link");
		desc = JSONHelper.optString(json, "desc");
		content = JSONHelper.optString(json, "content");
		endtime = JSONHelper.optString(json, "endtime");
		status = JSONHelper.optString(json, "status");
		time = JSONHelper.optString(json, "time");
		mname = JSONHelper.optString(json, "mname");
		discount = JSONHelper.optString(json, "discount");
	}

	/**
	 * Setters store the value as given with no validation, null included.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setJyh_id(String jyh_id) {
		this.jyh_id = jyh_id;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setMallid(String mallid) {
		this.mallid = mallid;
	}

	public void setView(String view) {
		this.view = view;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * Getters hand back the stored Strings, so any number or time conversion is left to the
	 * caller.
	 */
	public String getId() {
		return id;
	}

	public String getJyh_id() {
		return jyh_id;
	}

	public String getCid() {
		return cid;
	}

	public String getMallid() {
		return mallid;
	}

	public String getView() {
		return view;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getFreight() {
		return freight;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getLink() {
		return link;
	}

	public String getDesc() {
		return desc;
	}

	public String getContent() {
		return content;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getStatus() {
		return status;
	}

	public String getTime() {
		return time;
	}

	public String getMname() {
		return mname;
	}

	public String getDiscount() {
		return discount;
	}
}
