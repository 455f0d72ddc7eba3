/*
 * Wraps a list of member id strings and exposes the snake_case member_ids field under camel-case
 * accessor names.
 */
package com.pelsara.pixo.activity.model.invite;

import java.util.List;

public class MemberIdsResponse {

    private List<String> member_ids;

    public List<String> getMemberIds() {
        return member_ids;
    }

    public void setMemberIds(List<String> member_ids) {
        this.member_ids = member_ids;
    }
}
