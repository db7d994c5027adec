/*
 * Holds one category entry with an id, a name and a list of ClassifyBean items; deserialize reads
 * only "id" and "name", so the list arrives separately through setList.
 */
package com.dorviria.zg.model;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyBeans implements JSONDeserializable {
	private static final long serialVersionUID = 1L;
	private String id;
    private String name;
    private List<ClassifyBean> list;


	@Override
	public void deserialize(JSONObject json) throws JSONException {
		id = JSONHelper.optString(json,"id");
		name = JSONHelper.optString(json,"name");
    }


    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * When no list has been set, a new empty list is returned on each call, so items added to it
     * are not kept; call setList to store one.
     */
    public List<ClassifyBean> getList() {
        if(list==null) {
            return new ArrayList<ClassifyBean>();
        }
        return list;
    }

    public void setList(List<ClassifyBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "【一级分类：id=" + id + ",name=" + name+"】";
    }
}
