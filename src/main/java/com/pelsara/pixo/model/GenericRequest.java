package com.pelsara.pixo.model;

/**
 * Request body for the simple server actions (Logout, GetPIN, Hello, ...). The action names the
 * operation; data carries free text where the action takes any.
 */
public class GenericRequest {

    private String action;
    private String data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GenericRequest{action=" + action + ", data=" + data + "}";
    }
}
