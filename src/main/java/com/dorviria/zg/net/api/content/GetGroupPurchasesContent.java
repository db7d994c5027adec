/*
 * Reads a page of group purchases from a reply, where total is the overall record count and list
 * holds the beans for this page.
 */
package com.dorviria.zg.net.api.content;

import com.dorviria.zg.model.GroupPurchaseBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的拼团列表: data 中的 total 和 list
 */
public class GetGroupPurchasesContent implements JSONDeserializable {

    private static final long serialVersionUID = 1L;
    private int totalRecords;
    private List<GroupPurchaseBean> groupPurchaseBeans;

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        totalRecords = JSONHelper.optInt(json, "total");
        // A new list is created on every call before parsing, so a missing list key leaves it
        // empty rather than null, and a second call drops earlier entries.
        groupPurchaseBeans = new ArrayList<GroupPurchaseBean>();
        JSONArray array = JSONHelper.optJSONArray(json, "list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                GroupPurchaseBean bean = new GroupPurchaseBean();
                // getJSONObject throws if an element is not an object, which aborts the whole
                // parse.
                bean.deserialize(array.getJSONObject(i));
                groupPurchaseBeans.add(bean);
            }
        }
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public List<GroupPurchaseBean> getGroupPurchaseBeans() {
        return groupPurchaseBeans;
    }
}
