/*
 * Holds one entry parsed from a JSON object. deserialize copies a numeric id and a run of string
 * fields from keys that mostly match the field names, then builds two lists of JyhItemAdBean from
 * the "goods" and "goods_list" arrays, letting each element parse itself. Getters and setters
 * expose the values afterward. Both lists stay null until deserialize runs or a setter assigns
 * them.
 */
package com.dorviria.zg.activity.home.juyouhui;

import com.dorviria.zg.activity.home.juyouhui2.JyhItemAdBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JyhItemBean implements JSONDeserializable {
	/**
	 * The only field read as a number, through JSONHelper.optLong; every other scalar is kept as a
	 * string, including size, time and is_image.
	 */
	private long jyhid;
	private String title;
	private String mallid;
	private String attach_id;
	private String jyh_index_words;
	private String jyh_index_desc;
	private String jyh_index_product;
	private String name;
	private String id;
	private String third_id;
	private String type;
	private String savepath;
	private String filename;
	private String ext;
	private String mime;
	private String hash;
	private String size;
	private String is_image;
	private String time;
	private String img_url;
	private String app_img_url;
	/**
	 * Filled from the JSON key "goods".
	 */
	private List<JyhItemAdBean> goods;
	
	/**
	 * Filled from the JSON key "goods_list", whose name differs from this field.
	 */
	private List<JyhItemAdBean> goodList;


	@Override
	public void deserialize(JSONObject o) throws JSONException {
		// Scalars are read before the lists, so if a list element fails to parse, these
		// assignments have already taken effect.
		jyhid = JSONHelper.optLong(o, "jyhid");
		title = JSONHelper.optString(o, "title");
		mallid = JSONHelper.optString(o, "mallid");
		attach_id = JSONHelper.optString(o, "attach_id");
		jyh_index_words = JSONHelper.optString(o, "jyh_index_words");
		jyh_index_desc = JSONHelper.optString(o, "jyh_index_desc");
		jyh_index_product = JSONHelper.optString(o, "jyh_index_product");
		name = JSONHelper.optString(o, "name");
		id = JSONHelper.optString(o, "id");
		third_id = JSONHelper.optString(o, "third_id");
		type = JSONHelper.optString(o, "type");
		savepath = JSONHelper.optString(o, "savepath");
		filename = JSONHelper.optString(o, "filename");
		ext = JSONHelper.optString(o, "ext");
		mime = JSONHelper.optString(o, "mime");
		hash = JSONHelper.optString(o, "hash");
		size = JSONHelper.optString(o, "size");
		is_image = JSONHelper.optString(o, "is_image");
		time = JSONHelper.optString(o, "time");
		img_url = JSONHelper.optString(o, "img_url");
		app_img_url = JSONHelper.optString(o, "app_img_url");
		
		// A fresh list is made on every call, so a second deserialize replaces the earlier entries
		// rather than appending to them. It is created before the array is looked up, so a missing
		// key leaves an empty list rather than null.
		goods = new ArrayList<JyhItemAdBean>();
		// The null check below is what keeps a response without this array from failing.
		JSONArray goods_array = JSONHelper.optJSONArray(o, "goods");
		if (goods_array != null) {
			// Elements keep their array order; for example, "goods":[{a},{b}] gives a two-element
			// list with the bean parsed from a first.
			for (int i=0; i<goods_array.length(); i++) {
				JyhItemAdBean bean = new JyhItemAdBean();
				// getJSONObject throws JSONException if an element is not an object, which ends
				// the whole deserialize with this list only partly filled.
				bean.deserialize(goods_array.getJSONObject(i));
				goods.add(bean);
			}
		}
		
		// Same pattern as goods, with its own fresh list, so the two arrays never share entries.
		goodList= new ArrayList<JyhItemAdBean>();
		JSONArray goodList_array = JSONHelper.optJSONArray(o, "goods_list");
		if (goodList_array != null) {
			for (int i=0; i<goodList_array.length(); i++) {
				JyhItemAdBean bean = new JyhItemAdBean();
				bean.deserialize(goodList_array.getJSONObject(i));
				goodList.add(bean);
			}
		}
	}

	public void setAttach_id(String attach_id) {
		this.attach_id = attach_id;
	}

	public void setJyh_index_words(String jyh_index_words) {
		this.jyh_index_words = jyh_index_words;
	}

	public void setJyh_index_desc(String jyh_index_desc) {
		this.jyh_index_desc = jyh_index_desc;
	}

	public void setJyh_index_product(String jyh_index_product) {
		this.jyh_index_product = jyh_index_product;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setThird_id(String third_id) {
		this.third_id = third_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSavepath(String savepath) {
		this.savepath = savepath;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setIs_image(String is_image) {
		this.is_image = is_image;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAttach_id() {
		return attach_id;
	}

	public String getJyh_index_words() {
		return jyh_index_words;
	}

	public String getJyh_index_desc() {
		return jyh_index_desc;
	}

	public String getJyh_index_product() {
		return jyh_index_product;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getThird_id() {
		return third_id;
	}

	public String getType() {
		return type;
	}

	public String getSavepath() {
		return savepath;
	}

	public String getFilename() {
		return filename;
	}

	public String getExt() {
		return ext;
	}

	public String getMime() {
		return mime;
	}

	public String getHash() {
		return hash;
	}

	public String getSize() {
		return size;
	}

	public String getIs_image() {
		return is_image;
	}

	public String getTime() {
		return time;
	}

	public String getMallid() {
		return mallid;
	}

	public void setMallid(String mallid) {
		this.mallid = mallid;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public long getJyhid() {
		return jyhid;
	}

	public void setJyhid(long jyhid) {
		this.jyhid = jyhid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getApp_img_url() {
		return app_img_url;
	}

	public void setApp_img_url(String app_img_url) {
		this.app_img_url = app_img_url;
	}

	public List<JyhItemAdBean> getGoods() {
		return goods;
	}

	/**
	 * Stores the caller's list reference directly, and getGoods hands the same reference back, so
	 * a change made through either one is seen by this bean.
	 */
	public void setGoods(List<JyhItemAdBean> goods) {
		this.goods = goods;
	}

	public List<JyhItemAdBean> getGoodList() {
		return goodList;
	}

	public void setGoodList(List<JyhItemAdBean> goodList) {
		this.goodList = goodList;
	}

	@Override
	public String toString() {
		// The lists print through their own toString, which in turn calls toString on each
		// JyhItemAdBean.
		return "JyhItemBean{jyhid=" + jyhid + ", title='" + title + "', mallid='"
				+ mallid + "', attach_id='" + attach_id + "', jyh_index_words='"
				+ jyh_index_words + "', jyh_index_desc='" + jyh_index_desc
				+ "', jyh_index_product='" + jyh_index_product + "', name='" + name
				+ "', id='" + id + "', third_id='" + third_id + "', type='" + type
				+ "', savepath='" + savepath + "', filename='" + filename
				+ "', ext='" + ext + "', mime='" + mime + "', hash='" + hash
				+ "', size='" + size + "', is_image='" + is_image + "', time='"
				+ time + "', goods=" + goods + ", goodList=" + goodList + "}";
	}

}
