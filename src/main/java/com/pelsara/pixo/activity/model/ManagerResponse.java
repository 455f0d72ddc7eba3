/*
 * Holds an invite_id and invite_url as package-private strings, reachable directly within the
 * package or through the accessors; both start null.
 */
package com.pelsara.pixo.activity.model;

public class ManagerResponse
{
    String invite_id;
    String invite_url;

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public void setInvite_url(String invite_url) {
        this.invite_url = invite_url;
    }
}
