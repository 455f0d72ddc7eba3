package com.pelsara.pixo.model.album;

import java.util.List;

/**
 * The Pinterest boards of the user, as the source parameters list them.
 */
public class MyBoards {

    private List<MyBoardData> data;

    public List<MyBoardData> getData() {
        return data;
    }
}
