/*
 * Groups several AdBean slots and an SHMsBean list. Its deserialize body is empty, so parsing
 * leaves every field as it was, and data gets in only through the setters.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeBean implements JSONDeserializable {

	private static final long serialVersionUID = 1L;
	private List<AdBean> slide_ad;
	private List<AdBean> slide_ad2;
	private AdBean left_ad;
	private AdBean right_ad1;
	private AdBean right_ad2;
	private List<SHMsBean> mslist;
	
	/**
	 * Empty: a HomeBean that is only deserialized returns null from every getter.
	 */
	@Override
	public void deserialize(JSONObject json) throws JSONException {
	}
	
	/**
	 * Getters return the stored lists and beans themselves, so a caller editing them changes this
	 * object.
	 */
	public List<AdBean> getSlide_ad() {
		return slide_ad;
	}
	public void setSlide_ad(List<AdBean> slide_ad) {
		this.slide_ad = slide_ad;
	}
	public List<AdBean> getSlide_ad2() {
		return slide_ad2;
	}
	public void setSlide_ad2(List<AdBean> slide_ad2) {
		this.slide_ad2 = slide_ad2;
	}
	public AdBean getLeft_ad() {
		return left_ad;
	}
	public void setLeft_ad(AdBean left_ad) {
		this.left_ad = left_ad;
	}
	public AdBean getRight_ad1() {
		return right_ad1;
	}
	public void setRight_ad1(AdBean right_ad1) {
		this.right_ad1 = right_ad1;
	}
	public AdBean getRight_ad2() {
		return right_ad2;
	}
	public void setRight_ad2(AdBean right_ad2) {
		this.right_ad2 = right_ad2;
	}
	
	public List<SHMsBean> getMslist() {
		return mslist;
	}
	
	public void setMslist(List<SHMsBean> mslist) {
		this.mslist = mslist;
	}

	@Override
	public String toString() {
		// The label reads ShouyeBean, not HomeBean, so log lines for this class carry that name.
		return "ShouyeBean [slide_ad=" + slide_ad + ", slide_ad2=" + slide_ad2
				+ ", left_ad=" + left_ad + ", right_ad1=" + right_ad1
				+ ", right_ad2=" + right_ad2 + ", mslist=" + mslist
				+ ", toString()=" + super.toString() + "]";
	}
	
}
