/*
 * Parses the category-list response into a status flag, a reason text and the "data" array, where
 * each element becomes a RePaiCategorys holding its own child list. GetRePaiCategoryRequest names
 * this class as its content type, and RePaiPageFragment reads getCates after a successful call.
 */
package com.dorviria.zg.activity.repai;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRePaiListContent implements JSONDeserializable {

    private static final long serialVersionUID = 1L;
    private boolean status;
    private String reason;// 状态描述
    private RePaiCategorys[] cates;

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        status = JSONHelper.optBoolean(json, "status");
        reason = JSONHelper.optString(json, "reason");

        JSONArray cate_Array = JSONHelper.optJSONArray(json, "data");
        // With no "data" array, cates is set to an empty array instead of null, so callers can
        // loop over it without a null check.
        if (cate_Array == null) {
            cates = new RePaiCategorys[0];
        } else {
            // The array is sized first and then filled by index. Any element that is not an object
            // makes getJSONObject throw JSONException, which stops the parse.
            cates = new RePaiCategorys[cate_Array.length()];
            for (int i = 0; i < cate_Array.length(); i++) {
                RePaiCategorys bean = new RePaiCategorys();
                bean.deserialize(cate_Array.getJSONObject(i));
                cates[i] = bean;
            }
        }

    }

    public RePaiCategorys[] getCates() {
        return cates;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
