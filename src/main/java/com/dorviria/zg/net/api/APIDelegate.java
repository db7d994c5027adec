/*
 * Callback that receives every outcome of an APIRequest, success or failure, as a single
 * APIResponse.
 */
package com.dorviria.zg.net.api;

import com.dorviria.zg.net.JSONDeserializable;

/**
 * 请求结果回调
 */
public interface APIDelegate<T extends JSONDeserializable> {
    void onResponse(APIResponse<T> response);
}
