/*
 * Holds a top-level category: the same four string fields as RePaiCategory, plus the child
 * RePaiCategory entries parsed from its "list" array. GetRePaiListContent creates one of these for
 * each element of "data". RePaiPageFragment uses its cid and name to make one tab.
 */
package com.dorviria.zg.activity.repai;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传 智购惠cid
 *
 */
public class RePaiCategorys implements JSONDeserializable {
    private String cid;
    private String name;
    private String fid;
    private String pic;
    private List<RePaiCategory> list;

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        cid = JSONHelper.optString(json, "cid");
        name = JSONHelper.optString(json, "name");
        fid = JSONHelper.optString(json, "fid");
        pic = JSONHelper.optString(json, "pic");

        // list is replaced with a fresh empty list on every call. A category with no "list" array
        // therefore still returns an empty list from getList, not null, and parsing again drops
        // the old children.
        list = new ArrayList<>();

        JSONArray array = JSONHelper.optJSONArray(json, "list");
        if (array != null) {
            // Children keep their JSON order. An element that is not an object makes getJSONObject
            // throw, which leaves list only partly filled.
            for (int i = 0; i < array.length(); i++) {
                RePaiCategory rePaiCategory = new RePaiCategory();
                rePaiCategory.deserialize(array.getJSONObject(i));
                list.add(rePaiCategory);
            }
        }
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getFid() {
        return fid;
    }

    public String getPic() {
        return pic;
    }

    public List<RePaiCategory> getList() {
        return list;
    }

    public void setList(List<RePaiCategory> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Only the four scalar fields appear in the output; the child entries in list are not
        // printed.
        return "RePaiCategorys{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", fid='" + fid + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
