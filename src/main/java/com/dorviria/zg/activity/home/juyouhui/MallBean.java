/*
 * Carries a merchant's id and name as a ShaixuanItem subtype, with accessors for both and a text
 * form that adds the parent's own.
 */
package com.dorviria.zg.activity.home.juyouhui;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家单条Bean
 */
public class MallBean extends ShaixuanItem {

	private static final long serialVersionUID = 1L;

	private String mallid;
	private String mname;

	public String getMallid() {
		return mallid;
	}

	public void setMallid(String mallid) {
		this.mallid = mallid;
	}

	public String getMname() {
		return mname;
	}

	public void setMname(String mname) {
		this.mname = mname;
	}

	@Override
    public void deserialize(JSONObject o) throws JSONException {
	}

	@Override
	public String toString() {
		// Embeds super.toString() so the inherited ShaixuanItem state shows next to these two
		// fields.
		return "MallBean [mallid=" + mallid + ", mname=" + mname
				+ ", toString()=" + super.toString() + "]";
	}

}
