/*
 * A request for a paged list that stores a start index, a timestamp and an end index on top of the
 * usual APIRequest setup.
 */
package com.dorviria.zg.net.api;

import com.dorviria.zg.net.JSONDeserializable;

/**
 * 列表请求
 */
public class APICollectionRequest<T extends JSONDeserializable> extends APIRequest<T> {

    private int start;
    private long timestamp;
    private int end;

    public APICollectionRequest(String url, Class<T> contentClass) {
        super(url, contentClass);
    }

    public void setPageOptions(int start, long timestamp, int end) {
        this.start = start;
        this.timestamp = timestamp;
        this.end = end;
    }
}
