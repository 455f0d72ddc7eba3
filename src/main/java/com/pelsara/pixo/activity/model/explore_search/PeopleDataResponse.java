/*
 * Wraps one list of PublishersData behind a getter and setter; the setter stores the given
 * reference without checks or copying.
 */
package com.pelsara.pixo.activity.model.explore_search;

import java.util.List;

public class PeopleDataResponse {

    private List<PublishersData> publishers;

    public List<PublishersData> getPublishers() {
        return publishers;
    }

    public void setPublishers(List<PublishersData> publishers) {
        this.publishers = publishers;
    }
}
