/*
 * Mutable response holder of eight values with getters and setters and no logic of its own.
 */
package com.pelsara.pixo.api.response;

public class GooglePickerResponse {

    String session_id;
    String sessionId;
    String member_id;
    /**
     * Primitive fields fall back to their defaults when a value is never set: selection_made reads
     * false and picture_count reads 0, which can't be told apart from a real false or zero.
     */
    boolean selection_made;
    String album_id ;
    int picture_count ;
    String ts ;
    String pickerUri;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public boolean isSelection_made() {
        return selection_made;
    }

    public void setSelection_made(boolean selection_made) {
        this.selection_made = selection_made;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public int getPicture_count() {
        return picture_count;
    }

    public void setPicture_count(int picture_count) {
        this.picture_count = picture_count;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getPickerUri() {
        return pickerUri;
    }

    public void setPickerUri(String pickerUri) {
        this.pickerUri = pickerUri;
    }
}
