/*
 * Represents one group of cart items sharing a mall header, parsed from a JSON object whose
 * "child" array holds the individual items. deserialize fills the header strings and builds a
 * CartBean for each array element, calling its deserialize in turn. removeChild rebuilds the child
 * array without the items whose product id matches, replacing the array reference rather than
 * editing it in place.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartMallBean implements JSONDeserializable {
    private String mall_id ;
    private String mallname ;
    private String mall_img ;
    private String jyh_id;

    private String jyhtitle;
    private String mostprice;
    private String end_time;
    /**
     * Null until deserialize or setChilds runs; removeChild reads its length without a null check,
     * so it must be set first.
     */
    private CartBean[] childs;

    public void setChilds(CartBean[] childs) {
        this.childs = childs;
    }

    public CartBean[] getChilds() {
        return childs;
    }

    @Override
    public final void deserialize(JSONObject jo) throws JSONException {
        mall_id = JSONHelper.optString(jo,"mall_id");
        mallname = JSONHelper.optString(jo,"mallname");
        mall_img = JSONHelper.optString(jo,"mall_img");
        jyh_id = JSONHelper.optString(jo,"jyh_id");
        jyhtitle = JSONHelper.optString(jo,"jyhtitle");
        mostprice = JSONHelper.optString(jo,"mostprice");
        end_time = JSONHelper.optString(jo,"end_time");
        // The array is used without a null check, so the JSON must yield an array for "child"; an
        // empty array gives zero children.
        JSONArray bean_array = JSONHelper.optJSONArray(jo,"child");
        childs = new CartBean[bean_array.length()];
        for (int i=0;i<childs.length;i++){
            childs[i] = new CartBean();
            // getJSONObject throws JSONException for a non-object element, which aborts
            // deserialization after the header fields are assigned.
            childs[i].deserialize(bean_array.getJSONObject(i));
        }
    }

    public String getJyh_id() {
        return jyh_id;
    }

    public void setJyh_id(String jyh_id) {
        this.jyh_id = jyh_id;
    }

    public String getJyhtitle() {
        return jyhtitle;
    }

    public void setJyhtitle(String jyhtitle) {
        this.jyhtitle = jyhtitle;
    }

    /**
     * Returns the raw value, unlike CartBean.getMostprice, which substitutes "0.00" for an empty
     * one.
     */
    public String getMostPrice() {
        return mostprice;
    }

    public void setMostPrice(String mostPrice) {
        this.mostprice = mostPrice;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }



    public String getMall_id() {
        return mall_id;
    }

    public void setMall_id(String mall_id) {
        this.mall_id = mall_id;
    }

    public String getMallname() {
        return mallname;
    }

    public void setMallname(String mallname) {
        this.mallname = mallname;
    }

    public String getMall_img() {
        return mall_img;
    }

    public void setMall_img(String mall_img) {
        this.mall_img = mall_img;
    }
    /**
     * Compares product ids with equals, so every child sharing the id is removed, not only the
     * first: children with ids p1, p2, p1 and a target of p1 leave just p2. A child with a null
     * product id throws NullPointerException, and callers holding the old array keep its old
     * contents.
     */
    public void removeChild(CartBean cartBean){
        if(childs.length>=1){
            List<CartBean> newChildList = new ArrayList<CartBean>();
            for(CartBean child : childs){
                if(!child.getProduct_id().equals(cartBean.getProduct_id())){
                    newChildList.add(child);
                }
            }
            CartBean[] newChilds = new CartBean[newChildList.size()];
            for(int i=0;i<newChildList.size();i++){
                newChilds[i] = newChildList.get(i);
            }
            setChilds(newChilds);
        }
    }

    @Override
    public String toString() {
        return "CartMallBean{" +
                "mall_id='" + mall_id + '\'' +
                ", mallname='" + mallname + '\'' +
                ", mall_img='" + mall_img + '\'' +
                ", jyh_id='" + jyh_id + '\'' +
                ", jyhtitle='" + jyhtitle + '\'' +
                ", mostprice='" + mostprice + '\'' +
                ", end_time='" + end_time + '\'' +
                ", childs=" + Arrays.toString(childs) +
                '}';
    }
}
