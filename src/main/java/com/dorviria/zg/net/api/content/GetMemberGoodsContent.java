/*
 * Reads a page of member goods from a reply, with total as the full count and list as
 * MemberGoodsBean entries kept in reply order.
 */
package com.dorviria.zg.net.api.content;

import com.dorviria.zg.model.MemberGoodsBean;
import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏、浏览历史列表: data 中的 total 和 list
 */
public class GetMemberGoodsContent implements JSONDeserializable {

    private static final long serialVersionUID = 1L;
    private int total;
    private List<MemberGoodsBean> list;

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        total = JSONHelper.optInt(json, "total");
        // Recreated on each call, so getList never returns null after deserialize, and a missing
        // list key gives an empty list.
        list = new ArrayList<MemberGoodsBean>();
        JSONArray array = JSONHelper.optJSONArray(json, "list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                MemberGoodsBean bean = new MemberGoodsBean();
                bean.deserialize(array.getJSONObject(i));
                list.add(bean);
            }
        }
    }

    public int getTotal() {
        return total;
    }

    public List<MemberGoodsBean> getList() {
        return list;
    }
}
