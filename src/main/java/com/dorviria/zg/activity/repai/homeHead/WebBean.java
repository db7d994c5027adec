/*
 * Holds the item data that page script in the WebView returns to the app, as eight String fields.
 * The fields can be filled by the all-arguments constructor, by the setters, or by deserialize,
 * which reads keys of the same names through JSONHelper.optString. Price and quantity stay
 * strings, so any numeric parsing is left to callers.
 */
package com.dorviria.zg.activity.repai.homeHead;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView中JS回传的数据
 */
public class WebBean implements JSONDeserializable {

    /**
     * Every field starts as null, so a bean built with the no-argument constructor and never
     * filled returns null from every getter.
     */
    private String
            orderid = null,
            rp_iid = null,
            rp_item_url = null,
            rp_pic_url = null,
            rp_pic_url_small = null,
            rp_price = null,
            rp_quantity = null,
            rp_title = null;

    public WebBean(){}

    /**
     * The parameter order differs from the field order: title comes first and orderid last.
     * Because every parameter is a String, swapped arguments still compile, so callers must follow
     * this order exactly.
     */
    public WebBean(String rp_title,String rp_iid,String rp_pic_url,String rp_pic_url_small,String rp_price,String rp_quantity,String rp_item_url,String orderid){
        this.rp_iid = rp_iid;
        this.rp_title = rp_title;
        this.rp_pic_url = rp_pic_url;
        this.rp_pic_url_small = rp_pic_url_small;
        this.rp_price = rp_price;
        this.rp_quantity = rp_quantity;
        this.rp_item_url = rp_item_url;
        this.orderid = orderid;
    }

    public String getOrderid(){
        return orderid;
    }

    public String getRp_iid(){
        return rp_iid;
    }

    public String getRp_item_url(){
        return rp_item_url;
    }

    public String getRp_pic_url() {
        return rp_pic_url;
    }

    public String getRp_pic_url_small() {
        return rp_pic_url_small;
    }

    public String getRp_price() {
        return rp_price;
    }

    public String getRp_quantity() {
        return rp_quantity;
    }

    public String getRp_title() {
        return rp_title;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setRp_iid(String rp_iid) {
        this.rp_iid = rp_iid;
    }

    public void setRp_item_url(String rp_item_url) {
        this.rp_item_url = rp_item_url;
    }

    public void setRp_pic_url(String rp_pic_url) {
        this.rp_pic_url = rp_pic_url;
    }

    public void setRp_pic_url_small(String rp_pic_url_small) {
        this.rp_pic_url_small = rp_pic_url_small;
    }

    public void setRp_price(String rp_price) {
        this.rp_price = rp_price;
    }

    public void setRp_quantity(String rp_quantity) {
        this.rp_quantity = rp_quantity;
    }

    public void setRp_title(String rp_title) {
        this.rp_title = rp_title;
    }

    @Override
    public void deserialize(JSONObject jobj) throws JSONException {
        rp_iid = JSONHelper.optString(jobj,"rp_iid");
        rp_title = JSONHelper.optString(jobj,"rp_title");
        rp_pic_url = JSONHelper.optString(jobj,"rp_pic_url");
        rp_pic_url_small = JSONHelper.optString(jobj,"rp_pic_url_small");
        rp_price = JSONHelper.optString(jobj,"rp_price");
        rp_quantity = JSONHelper.optString(jobj,"rp_quantity");
        rp_item_url = JSONHelper.optString(jobj,"rp_item_url");
        orderid = JSONHelper.optString(jobj,"orderid");
    }

}
