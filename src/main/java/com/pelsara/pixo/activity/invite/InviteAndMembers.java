/*
 * A mutable bean with a getter and a setter for each of its six string fields. Nothing is checked
 * or derived, so type and the member or invite fields agree only as far as the caller sets them
 * so.
 */
package com.pelsara.pixo.activity.invite;

/**
 * One row of the shared-with list: a member of the album or a pending invite (type tells which).
 */
public class InviteAndMembers {

    private String id;
    /**
     * The value that tells a member from an invite. No set of allowed values is enforced here.
     */
    private String type;
    private String username;
    private String full_name;
    /**
     * Set independently of id, so the two may differ or either may be null.
     */
    private String toMemberId;
    private String inviteUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getToMemberId() {
        return toMemberId;
    }

    public void setToMemberId(String toMemberId) {
        this.toMemberId = toMemberId;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }
}
