/*
 * Holds a user's full name, username, id, follower and following counts and a selection_type
 * string. Instances come from six explicit values or from a copy of a MembersData, and every field
 * can be changed afterwards through its setter.
 */
package com.pelsara.pixo.activity.model;

import com.pelsara.pixo.activity.model.invite.MembersData;

public class InviteHomeModel {

    private String full_name;
    /**
     * Counts are plain ints copied in at construction; nothing keeps them in step with the member
     * they came from.
     */
    private int following_count;
    private String id;
    private int follower_count;
    private String username;
    /**
     * A free-form string with no check on its value; the MembersData constructor fills it with
     * "VIEWER", the other constructor with whatever the caller passes.
     */
    private String selection_type;

    /**
     * Stores each argument as given without validation, so null strings and negative or zero
     * counts are kept unchanged.
     */
    public InviteHomeModel(String full_name, int following_count, String id, int follower_count, String username, String selection_type) {
        this.full_name = full_name;
        this.following_count = following_count;
        this.id = id;
        this.follower_count = follower_count;
        this.username = username;
        this.selection_type = selection_type;
    }

    /**
     * Copies a member's fields, so member must be non-null. selection_type is always set to "VIEWER"
     * and never read from member. Use the other constructor or setSelection_type for another value.
     */
    public InviteHomeModel(MembersData member){
        this.full_name = member.getFull_name();
        this.following_count = member.getFollowing_count();
        this.id = member.getId();
        this.follower_count = member.getFollower_count();
        this.username = member.getUsername();
        this.selection_type = "VIEWER";
    }

    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSelection_type() {
        return selection_type;
    }

    public void setSelection_type(String selection_type) {
        this.selection_type = selection_type;
    }
}
