/*
 * Holds one goods entry shown in a list row: id, name, list price, sale price, picture and two
 * more strings. deserialize reads every field through JSONHelper.optString. All values stay
 * strings, so prices are never parsed as numbers here.
 */
package com.dorviria.zg.activity.home.juyouhui2;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JyhItemAdBean implements JSONDeserializable {
	/**
	 * The id is kept as a string; the fragment puts it in the "id" extra of the detail screen's
	 * intent.
	 */
	private String id;
	private String goodsname;
	private String price;
    private String saleprice;
	private String pic;
	private String mallname;
	private String jyh_title;


	public JyhItemAdBean() {
	}

	/**
	 * Every field is overwritten on each call, read from the key of the same name. What a missing
	 * key becomes depends on JSONHelper.optString.
	 */
	@Override
	public void deserialize(JSONObject o) throws JSONException {
		id = JSONHelper.optString(o, "id");
		goodsname = JSONHelper.optString(o, "goodsname");
		// The fragment shows price as the old price and saleprice as the current price.
		price = JSONHelper.optString(o, "price");
		saleprice = JSONHelper.optString(o, "saleprice");
		pic = JSONHelper.optString(o, "pic");
		mallname = JSONHelper.optString(o, "mallname");
        jyh_title = JSONHelper.optString(o, "jyh_title");
	}



	public void setId(String id) {
		this.id = id;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setMallname(String mallname) {
		this.mallname = mallname;
	}

	public void setJyh_title(String jyh_title) {
		this.jyh_title = jyh_title;
	}

	public String getId() {
		return id;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getPrice() {
		return price;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public String getPic() {
		return pic;
	}

	public String getMallname() {
		return mallname;
	}

	public String getJyh_title() {
		return jyh_title;
	}
}
