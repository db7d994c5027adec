/*
 * Models one cart line item parsed from a JSON object, keeping every value, prices and quantity
 * included, as a String. deserialize copies each field from the JSON key of the same name through
 * JSONHelper.optString, and setters let callers replace values afterwards. Most getters return
 * fields as stored, but getPrice, getMostprice and getJyh_price replace an empty value with "0.00"
 * and write that default back into the field, so toString reports different text for those fields
 * before and after a getter has run.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;
import com.dorviria.zg.util.FormatUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CartBean implements JSONDeserializable {
    private String id;
    private String buyer_id;
    private String product_id;
    private String mall_id;
    private String title;
    private String img_url;
    /**
     * Held as text and never parsed here, so callers that total prices must convert it and handle
     * malformed values themselves.
     */
    private String price;
    private String freight;
    private String quantity;
    private String create_time;
    private String spec;
    private String type;
    /**
     * The same key names jyh_id, jyhtitle, mostprice and end_time are also parsed by CartMallBean
     * for the enclosing group.
     */
    private String jyh_id;
    private String jyh_endtime;
    private String mallname;
    private String jyhtitle;
    private String mostprice;
    private String end_time;
    private String jyh_price;
    private String postage;
    /**
     * Overwrites every field, including any set earlier through setters; what a missing key yields
     * depends on JSONHelper.optString. Fields are assigned in order, so if an exception escapes,
     * the earlier fields already hold new values.
     */
    @Override
    public void deserialize(JSONObject jo) throws JSONException {
        id = JSONHelper.optString(jo,"id");
        buyer_id = JSONHelper.optString(jo,"buyer_id");
        product_id = JSONHelper.optString(jo,"product_id");
        mall_id = JSONHelper.optString(jo,"mall_id");
        title = JSONHelper.optString(jo,"title");
        img_url = JSONHelper.optString(jo,"img_url");
        price = JSONHelper.optString(jo,"price");
        freight = JSONHelper.optString(jo,"freight");
        quantity = JSONHelper.optString(jo,"quantity");
        create_time = JSONHelper.optString(jo,"create_time");
        spec = JSONHelper.optString(jo,"spec");
        type = JSONHelper.optString(jo,"type");
        jyh_id = JSONHelper.optString(jo,"jyh_id");
        jyh_endtime = JSONHelper.optString(jo,"jyh_endtime");
        mallname = JSONHelper.optString(jo,"mallname");
        jyhtitle = JSONHelper.optString(jo,"jyhtitle");
        mostprice = JSONHelper.optString(jo,"mostprice");
        end_time = JSONHelper.optString(jo,"end_time");
        jyh_price = JSONHelper.optString(jo,"jyh_price");
        postage = JSONHelper.optString(jo,"postage");
    }

    /**
     * Setters store values unchecked; a later deserialize call replaces them.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setJyh_id(String jyh_id) {
        this.jyh_id = jyh_id;
    }

    public void setJyh_endtime(String jyh_endtime) {
        this.jyh_endtime = jyh_endtime;
    }

    public void setMallname(String mallname) {
        this.mallname = mallname;
    }

    public void setJyhtitle(String jyhtitle) {
        this.jyhtitle = jyhtitle;
    }

    public void setMostprice(String mostprice) {
        this.mostprice = mostprice;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setJyh_price(String jyh_price) {
        this.jyh_price = jyh_price;
    }

    public String getId() {
        return id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getMall_id() {
        return mall_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * Lazily defaults: a price that FormatUtil.isEmpty judges empty becomes "0.00" in the field
     * itself, and later calls return that stored default.
     */
    public String getPrice() {
        if (FormatUtil.isEmpty(price)){
            price="0.00";
        }
        return price;
    }

    public String getFreight() {
        return freight;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSpec() {
        return spec;
    }

    public String getType() {
        return type;
    }

    public String getJyh_id() {
        return jyh_id;
    }

    public String getJyh_endtime() {
        return jyh_endtime;
    }

    public String getMallname() {
        return mallname;
    }

    public String getJyhtitle() {
        return jyhtitle;
    }

    public String getMostprice() {
        // Same lazy "0.00" default as getPrice, stored back into the field.
        if (FormatUtil.isEmpty(mostprice)){
            mostprice="0.00";
        }
        return mostprice;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getJyh_price() {
        // Same pattern, so calling setJyh_price with an empty value turns into "0.00" on the next
        // read.
        if (FormatUtil.isEmpty(jyh_price)){
            jyh_price="0.00";
        }
        return jyh_price;
    }

    /**
     * Unlike the three price getters, postage and freight are returned unchanged, with no default
     * for empty values.
     */
    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    /**
     * Reads fields directly rather than through getters, so the "0.00" defaults appear only after
     * a price getter has been called.
     */
    @Override
    public String toString() {
        return "CartBean{" +
                "id='" + id + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", product_id='" + product_id + '\'' +
                ", mall_id='" + mall_id + '\'' +
                ", title='" + title + '\'' +
                ", img_url='" + img_url + '\'' +
                ", price='" + price + '\'' +
                ", freight='" + freight + '\'' +
                ", quantity='" + quantity + '\'' +
                ", create_time='" + create_time + '\'' +
                ", spec='" + spec + '\'' +
                ", type='" + type + '\'' +
                ", jyh_id='" + jyh_id + '\'' +
                ", jyh_endtime='" + jyh_endtime + '\'' +
                ", mallname='" + mallname + '\'' +
                ", jyhtitle='" + jyhtitle + '\'' +
                ", mostprice='" + mostprice + '\'' +
                ", end_time='" + end_time + '\'' +
                ", jyh_price='" + jyh_price + '\'' +
                '}';
    }
}
