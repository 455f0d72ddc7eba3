/*
 * Holds the three fields of a follow change as plain strings, set through setters only. Which
 * method value follows and which unfollows is not fixed here.
 */
package com.pelsara.pixo.activity.model.explore_search;

/**
 * Request body following or unfollowing (method) a member.
 */
public class UpdateFolllowUnFollowRequest {

    private String action;
    private String method;
    private String follow_member_id;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setFollow_member_id(String follow_member_id) {
        this.follow_member_id = follow_member_id;
    }
}
