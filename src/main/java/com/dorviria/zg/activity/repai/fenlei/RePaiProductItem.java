/*
 * Holds one product record read from a JSON object. deserialize copies eighteen keys into fields
 * of the same names through JSONHelper's opt readers, and the getters and setters then read or
 * replace each field one at a time. Prices and the discount are kept as double, counters and
 * status values as int, and everything else as String.
 */
package com.dorviria.zg.activity.repai.fenlei;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品 Item 的JSON解析
 */
public class RePaiProductItem implements JSONDeserializable {
    private String rp_type;
    private String num_iid;
    private String title;
    private String pic_url;
    /**
     * Both now_price and origin_price are doubles filled by optDouble, so they carry no currency
     * or rounding rule of their own.
     */
    private double now_price;
    private String show_time;
    private double origin_price;
    private double discount;
    /**
     * Kept as a String and read with optString, unlike discount two fields above, which is read as
     * a number.
     */
    private String start_discount;
    private int deal_num;
    /**
     * Kept as an int rather than a boolean, so callers compare against whatever numbers the JSON
     * carries. The same holds for is_onsale below.
     */
    private int is_vip_price;
    private int is_onsale;
    private int total_love_number;
    private int rp_quantity;
    private int rp_sold;
    private String item_url;
    /**
     * A separate key from item_url that is read as one plain string; nothing here splits it into a
     * list.
     */
    private String item_urls;
    private String tagimage;

    @Override
    public void deserialize(JSONObject jobj) throws JSONException {
        rp_type = JSONHelper.optString(jobj,"rp_type");
        num_iid = JSONHelper.optString(jobj,"num_iid");
        title = JSONHelper.optString(jobj,"title");
        pic_url = JSONHelper.optString(jobj,"pic_url");
        // The reader is chosen by the field's type: optDouble for prices, optInt for counters and
        // optString for the rest. Changing a field's type means changing its reader too.
        now_price = JSONHelper.optDouble(jobj, "now_price");
        show_time = JSONHelper.optString(jobj,"show_time");
        origin_price = JSONHelper.optDouble(jobj, "origin_price");
        discount = JSONHelper.optDouble(jobj, "discount");
        start_discount = JSONHelper.optString(jobj,"start_discount");
        deal_num = JSONHelper.optInt(jobj, "deal_num");
        is_vip_price = JSONHelper.optInt(jobj, "is_vip_price");
        is_onsale = JSONHelper.optInt(jobj, "is_onsale");
        total_love_number = JSONHelper.optInt(jobj,"total_love_number");
        rp_quantity = JSONHelper.optInt(jobj,"rp_quantity");
        rp_sold = JSONHelper.optInt(jobj,"rp_sold");
        item_url = JSONHelper.optString(jobj,"item_url");
        item_urls = JSONHelper.optString(jobj,"item_urls");
        tagimage = JSONHelper.optString(jobj,"tagimage");
    }

    /**
     * The setters assign without any checks. A later deserialize call overwrites whatever they
     * stored.
     */
    public void setRp_type(String rp_type) {
        this.rp_type = rp_type;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setNow_price(double now_price) {
        this.now_price = now_price;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public void setOrigin_price(double origin_price) {
        this.origin_price = origin_price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setStart_discount(String start_discount) {
        this.start_discount = start_discount;
    }

    public void setDeal_num(int deal_num) {
        this.deal_num = deal_num;
    }

    public void setIs_vip_price(int is_vip_price) {
        this.is_vip_price = is_vip_price;
    }

    public void setIs_onsale(int is_onsale) {
        this.is_onsale = is_onsale;
    }

    public void setTotal_love_number(int total_love_number) {
        this.total_love_number = total_love_number;
    }

    public void setRp_quantity(int rp_quantity) {
        this.rp_quantity = rp_quantity;
    }

    public void setRp_sold(int rp_sold) {
        this.rp_sold = rp_sold;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public void setItem_urls(String item_urls) {
        this.item_urls = item_urls;
    }

    public void setTagimage(String tagimage) {
        this.tagimage = tagimage;
    }

    public String getRp_type() {
        return rp_type;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public double getNow_price() {
        return now_price;
    }

    public String getShow_time() {
        return show_time;
    }

    public double getOrigin_price() {
        return origin_price;
    }

    public double getDiscount() {
        return discount;
    }

    public String getStart_discount() {
        return start_discount;
    }

    public int getDeal_num() {
        return deal_num;
    }

    public int getIs_vip_price() {
        return is_vip_price;
    }

    public int getIs_onsale() {
        return is_onsale;
    }

    public int getTotal_love_number() {
        return total_love_number;
    }

    public int getRp_quantity() {
        return rp_quantity;
    }

    public int getRp_sold() {
        return rp_sold;
    }

    public String getItem_url() {
        return item_url;
    }

    public String getItem_urls() {
        return item_urls;
    }

    public String getTagimage() {
        return tagimage;
    }
}
