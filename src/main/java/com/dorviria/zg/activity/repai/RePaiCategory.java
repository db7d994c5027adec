/*
 * Holds one child category with cid, name, fid and pic, read from one element of a parent's "list"
 * array. RePaiCategorys creates these in its deserialize.
 */
package com.dorviria.zg.activity.repai;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回传 智购惠cid
 *
 */
public class RePaiCategory implements JSONDeserializable {
    private String cid;
    private String name;
    private String fid;
    private String pic;

    @Override
    public void deserialize(JSONObject json) throws JSONException {
        // Every field is read by key through JSONHelper. The object is filled in place, so calling
        // deserialize again overwrites all four fields.
        cid = JSONHelper.optString(json, "cid");
        name = JSONHelper.optString(json, "name");
        fid = JSONHelper.optString(json, "fid");
        pic = JSONHelper.optString(json, "pic");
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

    @Override
    public String toString() {
        // Prints all four fields in quotes for logging. For example, cid 12 and name Shoes give
        // RePaiCategory{cid='12', name='Shoes', …}, and a null field prints as 'null'.
        return "RePaiCategory{" +
                "cid='" + cid + '\'' +
                ", name='" + name + '\'' +
                ", fid='" + fid + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
