/*
 * Response holder for a list of ChannelCategories; the list stays null when nothing sets it.
 */
package com.pelsara.pixo.api.response;

import java.util.List;

public class ChannelsResponse {

    List<ChannelCategories> categories;

    public List<ChannelCategories> getCategories() {
        return categories;
    }

    public void setCategories(List<ChannelCategories> categories) {
        this.categories = categories;
    }

}
