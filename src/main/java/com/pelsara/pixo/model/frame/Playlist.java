/*
 * Ties a frame id to a playlist mode and an ordered list of album ids held as RealmString entries,
 * stored in Realm with the frame id as key. contains answers whether a given album is in that
 * list.
 */
package com.pelsara.pixo.model.frame;

import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.realm.RealmResponse;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playlist extends RealmObject {
	
	public static class PlaylistResponse extends RealmResponse<Playlist> 
	{
		public PlaylistResponse(RealmResults<Playlist> results) {
			super(results);
		}

		public PlaylistResponse(Playlist result) {
			super(result);
		}
	}

    private RealmList<RealmString> albumIds;
    @PrimaryKey private String frameId;
    private String mode;
    
    public Playlist() {
		this.albumIds = new RealmList<RealmString>();
		this.frameId = "";
		this.mode = "";
	}
    
    /**
     * Entries that getString rejects are skipped, and a missing or non-array albums key leaves the
     * list empty. frameId comes from the caller, not from the JSON.
     */
    public Playlist(String frameId, JSONObject jsonPlaylist)
    {
    	this.albumIds = new RealmList<RealmString>();
    	this.frameId = frameId;
    	this.mode = jsonPlaylist.optString("mode");
    	JSONArray albums = jsonPlaylist.optJSONArray("albums");
    	if (albums != null)
		{ 
			for (int i=0; i < albums.length(); i++)
			{ 
				try
				{
					this.albumIds.add(new RealmString(albums.getString(i)));
				}
				catch(JSONException e){/*ignore*/} 
			} 
		} 
    }

	public RealmList<RealmString> getAlbumIds() {
		return albumIds;
	}

	public void setAlbumIds(RealmList<RealmString> albumIds) {
		this.albumIds = albumIds;
	}

	public String getFrameId() {
		return frameId;
	}

	public void setFrameId(String frameId) {
		this.frameId = frameId;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
	
	/**
	 * Linear scan with case-sensitive equals; a null or empty list gives false. For ids
	 * ["a1","b2"], contains("b2") is true and contains("B2") is false.
	 */
	public boolean contains(String albumId)
	{
		if (this.albumIds != null && this.albumIds.size() > 0)
		{
			for (RealmString id : this.albumIds)
			{
				if (id.getValue().equals(albumId)) 
				{
					return true;
				}
			}
		}
		
		return false;
	}
	 
}
