/*
 * Holds one page of the index response: the slide ads for the banner and the list items, read by
 * deserialize from the "slide_ad" and "jyh" arrays. deserialize puts a new list in each field
 * before reading. Once it returns normally, neither getter returns null, even when an array is
 * absent.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import com.dorviria.zg.activity.home.juyouhui.JyhItemBean;
import com.dorviria.zg.model.AdBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyhIndexBean implements JSONDeserializable {
	private List<AdBean> slide_ad;
	private List<JyhItemBean> jyhlist;
	@Override
	public String toString() {
		return "JyhIndexBean [slide_ad=" + slide_ad + ", jyhlist=" + jyhlist
				+ ", toString()=" + super.toString() + "]";
	}
	public List<AdBean> getSlide_ad() {
		return slide_ad;
	}





	public void setSlide_ad(List<AdBean> slide_ad) {
		this.slide_ad = slide_ad;
	}





	public List<JyhItemBean> getJyhlist() {
		return jyhlist;
	}





	public void setJyhlist(List<JyhItemBean> jyhlist) {
		this.jyhlist = jyhlist;
	}





	@Override
	public void deserialize(JSONObject o) throws JSONException {
		// A missing "slide_ad" array leaves the list empty. An element that is not a JSON object
		// makes getJSONObject throw JSONException, which ends deserialization partway.
		JSONArray ad_array = JSONHelper.optJSONArray(o,"slide_ad");
		slide_ad = new ArrayList<AdBean>();
		if (ad_array != null) {
			for (int i = 0; i < ad_array.length(); i++) {
				AdBean adBean = new AdBean();
				adBean.deserialize(ad_array.getJSONObject(i));
				slide_ad.add(adBean);
			}
		}
		JSONArray list_array = JSONHelper.optJSONArray(o,"jyh");
		// The "jyh" array is handled the same way. Each element is handed to
		// JyhItemBean.deserialize in array order.
		jyhlist = new ArrayList<JyhItemBean>();
		if (list_array != null) {
			for (int i = 0; i < list_array.length(); i++) {
				JyhItemBean jyhItemBean = new JyhItemBean();
				jyhItemBean.deserialize(list_array.getJSONObject(i));
				jyhlist.add(jyhItemBean);
			}
		}
	}
}
