/*
 * Holds the action name, member id and username of an account to delete, filled through its
 * setters.
 */
package com.pelsara.pixo.model;

/**
 * Request body deleting the account of a member.
 */
public class DeleteAccountRequest {

    private String action;
    private String member_id;
    private String username;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
