/*
 * Request object holding an action string, an id and two lists of Invite entries, one for
 * non-members and one for members, each with plain getters and setters.
 */
package com.pelsara.pixo.activity.model.invite;

import java.util.List;

public class SendEmailInvitationRequest {
        private String action;
        private String id;
        /**
         * The two lists are package-private, unlike the strings, so code in this package can read
         * or assign them without the accessors.
         */
        List<Invite> non_members;
        List<Invite> members;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Invite> getNon_members() {
        return non_members;
    }

    public void setMembers(List<Invite> members) {
        this.members = members;
    }

    public List<Invite> getMembers() {
        return members;
    }

    public void setNon_members(List<Invite> non_members) {
        this.non_members = non_members;
    }

    @Override
    public String toString() {
        // Prints non_members under the label "invites", so log output uses that name for the
        // non-member list.
        return "SendEmailInvitationRequest{" +
                "action='" + action + '\'' +
                ", id='" + id + '\'' +
                ", invites=" + non_members +
                ", members=" + members +
                '}';
    }
}
