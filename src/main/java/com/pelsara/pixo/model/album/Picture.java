/*
 * Holds one picture record as a Realm object and builds it from server JSON. parseAll walks a JSON
 * array and turns each object entry into a Picture through the JSON constructor, returning a
 * RealmList that is not saved to any Realm. Identity for equals and hashCode rests on uuid alone.
 */
package com.pelsara.pixo.model.album;

import android.util.Log;

import com.pelsara.pixo.realm.RealmResponse;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Picture extends RealmObject {

	/**
	 * Primary key; equals compares it ignoring case, so "AB" and "ab" count as the same picture.
	 */
	@PrimaryKey private String uuid;
	private String album_id;
	private String member_id;
	private String name;
	private String url;
	private String source;
	private String ts;

	public static class PictureResponse extends RealmResponse<Picture> {
		public PictureResponse(RealmResults<Picture> results) {
			super(results);
		}

		public PictureResponse(Picture result) {
			super(result);
		}
	}
	
	/**
	 * Entries that are not JSON objects make getJSONObject throw and are dropped, so the result
	 * can be shorter than the input; a null array gives an empty list.
	 */
	public static RealmList<Picture> parseAll(JSONArray picturesJson)
	{
		RealmList<Picture> pictures = new RealmList<Picture>();
		if (picturesJson != null)
		{ 
			for (int i=0;i<picturesJson.length();i++)
			{ 
				try
				{
					pictures.add(new Picture(picturesJson.getJSONObject(i)));
				}
				catch(JSONException e){/*ignore, we skip bad picture objects*/} 
			} 
		} 
		return pictures; 
	}
	
	public Picture() {}
	
	/**
	 * optString yields an empty string for each missing key, so a partial object still builds a
	 * Picture; any other failure is logged and leaves the remaining fields unset.
	 */
	public Picture(JSONObject pictureJson)
	{
		try
		{ 
			setUuid(pictureJson.optString("uuid"));
			setAlbum_id(pictureJson.optString("album_id"));
			setMember_id(pictureJson.optString("member_id"));
			setName(pictureJson.optString("name"));
			setUrl(pictureJson.optString("url"));
			setSource(pictureJson.optString("source"));
			setTs(pictureJson.optString("ts"));
		} 
		catch (Exception e) 
		{
			Log.e(this.getClass().getSimpleName(), "error parsing " + pictureJson);
		}
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}
	
	@Override
	public String toString()
	{
		return "a:"+album_id + " u:" + uuid+" " + name;
	}
	
	@Override
	public int hashCode()
	{
		return uuid == null ? 0 : uuid.hashCode();
	}
	
	@Override
	public boolean equals(Object aThat)
	{
		Log.d("Picture", "equals()?");
		// A null uuid on this side or a null argument gives false, even when both uuids are null.
		return (this.uuid==null || aThat==null) ? false :
			 aThat instanceof Picture && this.uuid.equalsIgnoreCase( ((Picture) aThat).uuid);
	}
}
