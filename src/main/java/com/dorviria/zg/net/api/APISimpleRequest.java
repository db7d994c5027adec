/*
 * Request whose data is not turned into an entity: SimpleContent's deserialize does nothing, so
 * callers read the raw data object from the response instead.
 */
package com.dorviria.zg.net.api;

import com.dorviria.zg.net.JSONDeserializable;

import org.json.JSONObject;

/**
 * 不解析为实体的请求: 结果用 getJSONContent() 读取
 */
public class APISimpleRequest extends APIRequest<JSONDeserializable> {

    public APISimpleRequest(String url) {
        super(url, (Class) SimpleContent.class);
    }

    public static class SimpleContent implements JSONDeserializable {
        @Override
        public void deserialize(JSONObject jsonObject) {
        }
    }
}
