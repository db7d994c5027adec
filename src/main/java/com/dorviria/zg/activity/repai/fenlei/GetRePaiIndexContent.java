/*
 * Parses one page of the category product list. The item array becomes RePaiProductItem objects,
 * is_end becomes the end flag, and the total item count is converted to a count of two-item rows.
 */
package com.dorviria.zg.activity.repai.fenlei;

import com.dorviria.zg.net.JSONDeserializable;
import com.dorviria.zg.net.JSONHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRePaiIndexContent implements JSONDeserializable {

    private static final long serialVersionUID = 1L;
    private RePaiProductItem[] beans;
    private int total;
    private boolean isEnd;

    @Override
    public void deserialize(JSONObject o) throws JSONException {
        int itemCount = JSONHelper.optInt(o, "total");
        // Rounds up to rows of two, matching the two-column grid of RePaiPageCategoryFragment: 7
        // items give 3 + 1 = 4 rows, and 8 give 4.
        total = itemCount / 2 + (itemCount % 2 == 0 ? 0 : 1);
        isEnd = JSONHelper.optBoolean(o, "is_end");
        JSONArray list_Array = JSONHelper.optJSONArray(o, "list");
        if (list_Array == null) {
            // An absent list yields an empty array rather than null, so getBeans is non-null after
            // deserialize.
            beans = new RePaiProductItem[0];
        } else {
            beans = new RePaiProductItem[list_Array.length()];
            for (int i = 0; i < list_Array.length(); i++) {
                RePaiProductItem bean = new RePaiProductItem();
                bean.deserialize(list_Array.getJSONObject(i));
                beans[i] = bean;
            }
        }
    }

    public RePaiProductItem[] getBeans() {
        return beans;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setBeans(RePaiProductItem[] beans) {
        this.beans = beans;
    }

    public int getTotal() {
        return total;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }


}
