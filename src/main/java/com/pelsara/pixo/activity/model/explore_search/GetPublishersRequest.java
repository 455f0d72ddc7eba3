package com.pelsara.pixo.activity.model.explore_search;

/**
 * Request body searching the publishers whose names match a query.
 */
public class GetPublishersRequest {

    private String action;
    private String query;

    public void setAction(String action) {
        this.action = action;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
