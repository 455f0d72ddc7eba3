package com.pelsara.pixo.model;

/**
 * Request body listing the subscription products of a group.
 */
public class GetProductRequest {

    private String action;
    private String group;

    public void setAction(String action) {
        this.action = action;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
