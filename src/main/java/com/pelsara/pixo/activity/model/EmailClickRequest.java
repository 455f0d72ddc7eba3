/*
 * Holds an action and a msg_id as private strings behind plain getters and setters; both stay null
 * until set.
 */
package com.pelsara.pixo.activity.model;

public class EmailClickRequest
{
    private String action;
    private String msg_id;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }
}
