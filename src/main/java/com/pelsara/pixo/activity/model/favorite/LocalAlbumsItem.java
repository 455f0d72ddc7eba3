/*
 * Realm model for a local album with name, hero and id strings, filled either by Gson through the
 * @SerializedName keys or from org.json through parseAll. The no-arg constructor sets all three to
 * empty strings. The other constructor, used by parseAll, leaves every field it does not set at
 * null, and sets none when its inner object is null.
 */
package com.pelsara.pixo.activity.model.favorite;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalAlbumsItem extends RealmObject{

	public LocalAlbumsItem(){
		realmSet$name("");
		realmSet$hero("");
		realmSet$id("");
	}

	@SerializedName("name")
	private String name;

	@SerializedName("hero")
	private String hero;

	@SerializedName("id")
	private String id;

	public void setName(String name){
		realmSet$name(name);
	}

	public String getName(){
		return realmGet$name();
	}

	public void setHero(String hero){
		realmSet$hero(hero);
	}

	public String getHero(){
		return realmGet$hero();
	}

	public void setId(String id){
		realmSet$id(id);
	}

	public String getId(){
		return realmGet$id();
	}

	@Override
 	public String toString(){
		return 
			"LocalAlbumsItem{" + 
			"name = '" + realmGet$name() + '\'' + 
			",hero = '" + realmGet$hero() + '\'' + 
			",id = '" + realmGet$id() + '\'' +
			"}";
		}

		/**
		 * Builds one item per top-level key, passing the key and its value as a nested object; a
		 * non-object value arrives as null through optJSONObject, giving an item whose fields stay
		 * null. A null argument returns an empty list rather than throwing.
		 */
		public static RealmList<LocalAlbumsItem> parseAll(JSONObject jsonObject)
				throws JSONException {
			RealmList<LocalAlbumsItem> localAlbum = new RealmList<>();
			if (jsonObject != null) {
				Iterator<String> iterator = jsonObject.keys();
				while (iterator.hasNext()){
					String property = iterator.next();
					localAlbum.add(new LocalAlbumsItem(property,
							jsonObject.optJSONObject(property)));
				}

			}
			return localAlbum;
		}

	public String getStringFromJson(JSONObject jsonObject, String name) throws JSONException {
		// Checking has() first turns a missing key into "" instead of the JSONException that
		// getString throws for it.
		if(jsonObject.has(name))
			return jsonObject.getString(name);
		else
			return "";
	}

	public LocalAlbumsItem(String property, JSONObject jsonObjectLocalAlbum) throws JSONException {
		if (jsonObjectLocalAlbum != null) {
			realmSet$name(getStringFromJson(jsonObjectLocalAlbum,property));
			realmSet$id(getStringFromJson(jsonObjectLocalAlbum,property));
		}
	}

	public String realmGet$hero() {
		return hero;
	}

	public String realmGet$id() {
		return id;
	}

	public String realmGet$name() {
		return name;
	}

	public void realmSet$hero(String hero) {
		this.hero = hero;
	}

	public void realmSet$id(String id) {
		this.id = id;
	}

	public void realmSet$name(String name) {
		this.name = name;
	}
}
