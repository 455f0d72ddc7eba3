package com.pelsara.pixo.activity.explore_discover;

import com.pelsara.pixo.activity.model.invite.MembersData;

import java.util.ArrayList;

/**
 * Event carrying two lists that are stored by reference and not copied; either may be null.
 */
public class EventRefreshManagers {

    ArrayList<String> arrayList;
    ArrayList<MembersData> membersDataArrayList;

    public ArrayList<MembersData> getMembersDataArrayList() {
        return membersDataArrayList;
    }

    public void setMembersDataArrayList(ArrayList<MembersData> membersDataArrayList) {
        this.membersDataArrayList = membersDataArrayList;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    public EventRefreshManagers(ArrayList<String> arrayList, ArrayList<MembersData> membersData) {
        this.arrayList = arrayList;
        this.membersDataArrayList = membersData;
    }
}
