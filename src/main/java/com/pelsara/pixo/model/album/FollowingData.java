package com.pelsara.pixo.model.album;

import java.util.ArrayList;

/**
 * The Pinterest boards that the user follows, as the source parameters list them.
 */
public class FollowingData {

    private ArrayList<MyBoardData> data;

    public ArrayList<MyBoardData> getData() {
        return data;
    }
}
