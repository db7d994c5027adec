/*
 * Volley request whose JSON reply is split into errorcode, errormsg and data, with data
 * deserialized into a new instance of contentClass. For GET, subclasses rebuild the URL from the
 * parameter map; for POST, Volley reads the same map through getParams as the form body. Success
 * and failure both go to the delegate set by APIQueue.add.
 */
package com.dorviria.zg.net.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorviria.zg.net.JSONDeserializable;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口请求: GET 的参数由子类拼在 url 上, POST 的参数放在表单里; 返回的 data 解析为 contentClass
 */
public abstract class APIRequest<T extends JSONDeserializable> extends Request<APIResponse<T>> {

    private final Class<T> contentClass;
    private final Map<String, String> parameters = new HashMap<String, String>();
    /**
     * Held apart from the URL passed to Volley's constructor, so subclasses can replace it after
     * they add parameters.
     */
    private String url;
    private APIDelegate<T> delegate;

    public APIRequest(String url, Class<T> contentClass) {
        super(Method.GET, url, null);
        this.url = url;
        this.contentClass = contentClass;
    }

    public void addParameter(String key, Object value) {
        // String.valueOf turns an int into its digits and null into the text null; a repeated key
        // replaces the earlier value.
        parameters.put(key, String.valueOf(value));
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setAlwaysInformCache(boolean alwaysInformCache) {
        setShouldCache(alwaysInformCache);
    }

    void setDelegate(APIDelegate<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    protected Map<String, String> getParams() {
        return parameters;
    }

    @Override
    protected Response<APIResponse<T>> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            int errorcode = json.optInt("errorcode");
            JSONObject data = json.optJSONObject("data");
            T content = null;
            // With no data object, content stays null, but the reply is still delivered as parsed,
            // carrying its errorcode and errormsg.
            if (data != null) {
                // newInstance needs an accessible no-argument constructor; a failure here or in
                // deserialize becomes a VolleyError, which reaches the delegate through
                // deliverError.
                content = contentClass.newInstance();
                content.deserialize(data);
            }
            return Response.success(new APIResponse<T>(errorcode, json.optString("errormsg"), content, data),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new VolleyError(e));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected void deliverResponse(APIResponse<T> response) {
        if (delegate != null) {
            delegate.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (delegate != null) {
            delegate.onResponse(new APIResponse<T>(error));
        }
    }
}
