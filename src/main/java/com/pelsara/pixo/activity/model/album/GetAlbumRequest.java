/*
 * A request bean with setters only. Callers set just the filters their read needs, and toString
 * prints every field, null or not.
 */
package com.pelsara.pixo.activity.model.album;

import java.util.List;

/**
 * Request body for the album reads (GetAlbums, GetAlbumById, GetJustAdded, ...): filters by member,
 * owner, category or query, and by id or ids.
 */
public class GetAlbumRequest {

    private String action;
    /**
     * A single id and the ids list below are independent, so either, both or neither may be set.
     */
    private String id;
    private List<String> ids;
    private String member_id;
    private String owner_id;
    private String category;
    private String query;
    /**
     * These three flags are Strings, not booleans, so they carry whatever text the caller sets,
     * and null when never set.
     */
    private String hidden_only;
    private String pelsara_only;
    private String sourceids_only;

    public void setAction(String action) {
        this.action = action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setHidden_only(String hidden_only) {
        this.hidden_only = hidden_only;
    }

    public void setPelsara_only(String pelsara_only) {
        this.pelsara_only = pelsara_only;
    }

    public void setSourceids_only(String sourceids_only) {
        this.sourceids_only = sourceids_only;
    }

    @Override
    public String toString() {
        // The ids list prints through List.toString, so ids holding a and b shows as "ids=[a, b]",
        // and unset fields print as null.
        return "GetAlbumRequest{action=" + action + ", id=" + id + ", ids=" + ids
                + ", member_id=" + member_id + ", owner_id=" + owner_id + ", category=" + category
                + ", query=" + query + ", hidden_only=" + hidden_only
                + ", pelsara_only=" + pelsara_only + ", sourceids_only=" + sourceids_only + "}";
    }
}
