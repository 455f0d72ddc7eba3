package com.pelsara.pixo.activity.model.explore_search;

import java.util.List;

/**
 * Reply of GetFollowing and UpdateFollowing: the ids of the members followed.
 */
public class FollowingIdResponse {

    private List<String> following;

    public List<String> getFollowing() {
        return following;
    }
}
