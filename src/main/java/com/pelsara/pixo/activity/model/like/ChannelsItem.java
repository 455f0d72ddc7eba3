/*
 * Represents one channel entry as decoded by Gson. Each private field is bound to a snake_case
 * JSON key through @SerializedName, so Java names such as pictureCount map to picture_count. Every
 * field has a plain getter and setter, and toString prints all fields under their JSON key names.
 */
package com.pelsara.pixo.activity.model.like;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Silences unused-member warnings, since Gson fills the fields by reflection and some accessors
 * may have no callers.
 */
@SuppressWarnings("unused")
public class ChannelsItem{

	@SerializedName("member_id")
	private String memberId;

	/**
	 * Nested object that Gson decodes into an Owner instance by the same field-by-field rules; it
	 * is null when the key is absent.
	 */
	@SerializedName("owner")
	private Owner owner;

	@SerializedName("thumbnail")
	private String thumbnail;

	/**
	 * Stays 0 when picture_count is missing, because Gson leaves the field of an absent key at its
	 * Java default; the same holds for sharedCount, favoritedCount and ts.
	 */
	@SerializedName("picture_count")
	private int pictureCount;

	@SerializedName("picture_source")
	private String pictureSource;

	/**
	 * Held as text, so callers must parse it themselves before doing arithmetic.
	 */
	@SerializedName("rating")
	private String rating;

	@SerializedName("description")
	private String description;

	@SerializedName("source")
	private String source;

	@SerializedName("type")
	private String type;

	@SerializedName("name")
	private String name;

	@SerializedName("shared_count")
	private int sharedCount;

	@SerializedName("id")
	private String id;

	@SerializedName("categories")
	private List<String> categories;

	@SerializedName("favorited_count")
	private int favoritedCount;

	@SerializedName("ts")
	private long ts;

	public void setMemberId(String memberId){
		this.memberId = memberId;
	}

	public String getMemberId(){
		return memberId;
	}

	public void setOwner(Owner owner){
		this.owner = owner;
	}

	public Owner getOwner(){
		return owner;
	}

	public void setThumbnail(String thumbnail){
		this.thumbnail = thumbnail;
	}

	public String getThumbnail(){
		return thumbnail;
	}

	public void setPictureCount(int pictureCount){
		this.pictureCount = pictureCount;
	}

	public int getPictureCount(){
		return pictureCount;
	}

	public void setPictureSource(String pictureSource){
		this.pictureSource = pictureSource;
	}

	public String getPictureSource(){
		return pictureSource;
	}

	public void setRating(String rating){
		this.rating = rating;
	}

	public String getRating(){
		return rating;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public String getDescription(){
		return description;
	}

	public void setSource(String source){
		this.source = source;
	}

	public String getSource(){
		return source;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public void setSharedCount(int sharedCount){
		this.sharedCount = sharedCount;
	}

	public int getSharedCount(){
		return sharedCount;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getCategories.
	 */
	public void setCategories(List<String> categories){
		this.categories = categories;
	}

	public List<String> getCategories(){
		return categories;
	}

	public void setFavoritedCount(int favoritedCount){
		this.favoritedCount = favoritedCount;
	}

	public int getFavoritedCount(){
		return favoritedCount;
	}

	public void setTs(long ts){
		this.ts = ts;
	}

	public long getTs(){
		return ts;
	}

	@Override
 	public String toString(){
		// Quotes every value, numbers included: a count of 3 prints as picture_count = '3'. Null
		// fields print as 'null', and owner and categories use their own toString.
		return 
			"ChannelsItem{" + 
			"member_id = '" + memberId + '\'' + 
			",owner = '" + owner + '\'' + 
			",thumbnail = '" + thumbnail + '\'' + 
			",picture_count = '" + pictureCount + '\'' + 
			",picture_source = '" + pictureSource + '\'' + 
			",rating = '" + rating + '\'' + 
			",description = '" + description + '\'' + 
			",source = '" + source + '\'' + 
			",type = '" + type + '\'' + 
			",name = '" + name + '\'' + 
			",shared_count = '" + sharedCount + '\'' + 
			",id = '" + id + '\'' + 
			",categories = '" + categories + '\'' + 
			",favorited_count = '" + favoritedCount + '\'' + 
			",ts = '" + ts + '\'' + 
			"}";
		}
}
