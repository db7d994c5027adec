/*
 * Holds the price, stock count and picture address of one SKU combination, read by deserialize
 * from the "price", "quantity" and "skuPic" fields of a JSON object; the detail screen builds one
 * for each lookup in a product's SKU map and copies these three values into its pop-up.
 */
package com.dorviria.zg.activity.repai.detail;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MapValuesEntity implements JSONDeserializable {

    private String price;
    private int quantity;
    private String skuPic;

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSkuPic(String skuPic) {
        this.skuPic = skuPic;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSkuPic() {
        return skuPic;
    }

    @Override
    public void deserialize(JSONObject data) throws JSONException {
        price = JSONHelper.optString(data, "price");
        quantity = JSONHelper.optInt(data, "quantity");
        skuPic = JSONHelper.optString(data, "skuPic");
    }
}
