package com.pelsara.pixo.activity.explore_discover;

import com.pelsara.pixo.activity.model.invite.MembersData;

import java.util.ArrayList;

/**
 * Event carrying two lists that are stored by reference and not copied; either may be null.
 */
public class EventRefreshManagers {

    ArrayList<String> memberIds;
    ArrayList<MembersData> membersDataArrayList;

    public ArrayList<MembersData> getMembersDataArrayList() {
        return membersDataArrayList;
    }

    public void setMembersDataArrayList(ArrayList<MembersData> membersDataArrayList) {
        this.membersDataArrayList = membersDataArrayList;
    }

    public ArrayList<String> getMemberIds() {
        return memberIds;
    }

    public void setMemberIds(ArrayList<String> memberIds) {
        this.memberIds = memberIds;
    }

    public EventRefreshManagers(ArrayList<String> memberIds, ArrayList<MembersData> membersData) {
        this.memberIds = memberIds;
        this.membersDataArrayList = membersData;
    }
}
