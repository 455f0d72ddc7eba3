package com.pelsara.pixo.activity.eventbus;

import java.util.ArrayList;

/**
 * Posted after an album's categories ("1") or keywords ("2") were saved, with the saved list.
 * Subscribers react to the event alone and reload the album.
 */
public class EventSetCategories {

    private final String type;
    private final ArrayList<String> list;

    public EventSetCategories(String type, ArrayList<String> list) {
        this.type = type;
        this.list = list;
    }
}
