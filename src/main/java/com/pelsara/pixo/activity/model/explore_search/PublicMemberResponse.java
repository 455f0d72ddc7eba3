/*
 * Holds a member lookup reply that is only read here, through getters. members is the list of
 * MembersBean entries, one per member, each with its own id, names, share type and counts.
 */
package com.pelsara.pixo.activity.model.explore_search;

import java.util.List;

/**
 * Reply of GetUserMetadataById: the public data of the members asked for.
 */
public class PublicMemberResponse {

    private List<MembersBean> members;

    public List<MembersBean> getMembers() {
        return members;
    }

    /**
     * Public data of one member.
     */
    public static class MembersBean {

        private String id;
        private String member_id;
        private String share_type;
        private String full_name;
        private String username;
        /**
         * follower_count and following_count are int, so they read 0 when never filled. The String
         * fields stay null instead.
         */
        private int follower_count;
        private int following_count;

        public String getId() {
            return id;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getShare_type() {
            return share_type;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getUsername() {
            return username;
        }

        public int getFollower_count() {
            return follower_count;
        }

        public int getFollowing_count() {
            return following_count;
        }
    }
}
