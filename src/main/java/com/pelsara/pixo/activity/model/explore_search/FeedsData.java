package com.pelsara.pixo.activity.model.explore_search;

/**
 * One feed of an internet-search album: the feed source name and the search it runs.
 */
public class FeedsData {

    private String name;
    private String search;

    public void setName(String name) {
        this.name = name;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
