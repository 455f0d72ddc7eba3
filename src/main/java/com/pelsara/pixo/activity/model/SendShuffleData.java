/*
 * Holds a display command as six strings: action, id, playlistMode, pelsaraModeEnabled,
 * displayMode and displayFilter. Under Gson's default naming, each field maps to a JSON key equal
 * to its @SerializedName or, where none is given, its Java name, so all six keys match the field
 * names.
 */
package com.pelsara.pixo.activity.model;

import com.google.gson.annotations.SerializedName;

public class SendShuffleData {

    @SerializedName("action")
    private String action;
    @SerializedName("id")
    private String id;
    @SerializedName("playlistMode")
    private String playlistMode;
    /**
     * Package-private, unlike the other fields, so same-package code may set it directly; Gson
     * still serializes it. It is a String, not a boolean, so its text goes out as given.
     */
    String pelsaraModeEnabled;
    /**
     * Both start null, and Gson leaves null fields out of its output unless serializeNulls is
     * enabled.
     */
    private String displayMode;
    private String displayFilter;

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getDisplayFilter() {
        return displayFilter;
    }

    public void setDisplayFilter(String displayFilter) {
        this.displayFilter = displayFilter;
    }

    public String getPelsaraModeEnabled() {
        return pelsaraModeEnabled;
    }

    public void setPelsaraModeEnabled(String pelsaraModeEnabled) {
        this.pelsaraModeEnabled = pelsaraModeEnabled;
    }

    /**
     * Prints action, id, playlistMode and pelsaraModeEnabled only. displayMode and displayFilter do
     * not appear.
     */
    @Override
    public String toString() {
        return "SendShuffleData{" +
                "action='" + action + '\'' +
                ", id='" + id + '\'' +
                ", playlistMode='" + playlistMode + '\'' +
                ", pelsaraModeEnabled='" + pelsaraModeEnabled + '\'' +
                '}';
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getPlaylistMode() {
        return playlistMode;
    }

    public void setPlaylistMode(String playlistMode) {
        this.playlistMode = playlistMode;
    }
}
