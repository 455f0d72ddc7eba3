/*
 * A request bean with setters only and no getters, and every field left unset stays null.
 */
package com.pelsara.pixo.activity.model;

import java.util.List;

/**
 * Request body adding or removing managers of a frame (method), by member ids or email.
 */
public class ManagerRequest {

    private String action;
    private String method;
    private String frame_id;
    /**
     * A single member id; member_ids below carries several. Each is set on its own, and nothing
     * here requires exactly one of them.
     */
    private String member_id;
    private List<String> member_ids;
    private String email;
    /**
     * The phone is a contact field alongside email, and both may be set at once.
     */
    private String phone;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setFrame_id(String frame_id) {
        this.frame_id = frame_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setMember_ids(List<String> member_ids) {
        this.member_ids = member_ids;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
