/*
 * Stand-in for the chat menu entry of the maker's AppKeFu demo code, which is not in the tree:
 * an id and the entry's label.
 */
package com.bradevan.kefu.entity;

public class ApiEntity {

    private int id;
    private String apiName;

    public ApiEntity(int id, String apiName) {
        this.id = id;
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }
}
