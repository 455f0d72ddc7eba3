/*
 * Gson-mapped record for one favorite entry, each field bound to a snake_case JSON key by
 * @SerializedName. Nested objects arrive as Owner, FeedProperties and a list of LocalAlbumsItem,
 * while keywords and categories arrive as string lists. Setters store values as given and getters
 * hand back the same references, so a caller that changes a returned list changes this item. The
 * static FavoriteNameSort comparator orders entries by name without regard to letter case.
 */
package com.pelsara.pixo.activity.model.favorite;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

public class FavoritesItem{

	@SerializedName("member_id")
	private String memberId;

	@SerializedName("owner")
	private Owner owner;

	@SerializedName("thumbnail")
	private String thumbnail;

	@SerializedName("picture_count")
	private int pictureCount;

	@SerializedName("keywords")
	private List<String> keywords;

	@SerializedName("target_picture_count")
	private int targetPictureCount;

	@SerializedName("picture_source")
	private String pictureSource;

	@SerializedName("rating")
	private String rating;

	@SerializedName("description")
	private String description;

	@SerializedName("source")
	private String source;

	@SerializedName("ts_played")
	private String tsPlayed;

	@SerializedName("type")
	private String type;

	@SerializedName("thumbnail_url")
	private String thumbnailUrl;

	@SerializedName("update_interval")
	private int updateInterval;

	@SerializedName("name")
	private String name;

	@SerializedName("shared_count")
	private int sharedCount;

	@SerializedName("feed_properties")
	private FeedProperties feedProperties;

	@SerializedName("categories")
	private List<String> categories;

	@SerializedName("id")
	private String id;

	@SerializedName("favorited_count")
	private int favoritedCount;

	@SerializedName("ts")
	private String ts;

	@SerializedName("local_albums")
	private List<LocalAlbumsItem> localAlbums;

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

	public void setKeywords(List<String> keywords){
		this.keywords = keywords;
	}

	public List<String> getKeywords(){
		return keywords;
	}

	public void setTargetPictureCount(int targetPictureCount){
		this.targetPictureCount = targetPictureCount;
	}

	public int getTargetPictureCount(){
		return targetPictureCount;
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

	public void setTsPlayed(String tsPlayed){
		this.tsPlayed = tsPlayed;
	}

	public String getTsPlayed(){
		return tsPlayed;
	}

	public void setType(String type){
		this.type = type;
	}

	public String getType(){
		return type;
	}

	public void setThumbnailUrl(String thumbnailUrl){
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getThumbnailUrl(){
		return thumbnailUrl;
	}

	public void setUpdateInterval(int updateInterval){
		this.updateInterval = updateInterval;
	}

	public int getUpdateInterval(){
		return updateInterval;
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

	public void setFeedProperties(FeedProperties feedProperties){
		this.feedProperties = feedProperties;
	}

	public FeedProperties getFeedProperties(){
		return feedProperties;
	}

	public void setCategories(List<String> categories){
		this.categories = categories;
	}

	public List<String> getCategories(){
		return categories;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setFavoritedCount(int favoritedCount){
		this.favoritedCount = favoritedCount;
	}

	public int getFavoritedCount(){
		return favoritedCount;
	}

	public void setTs(String ts){
		this.ts = ts;
	}

	public String getTs(){
		return ts;
	}

	public void setLocalAlbums(List<LocalAlbumsItem> localAlbums){
		this.localAlbums = localAlbums;
	}

	public List<LocalAlbumsItem> getLocalAlbums(){
		return localAlbums;
	}

	@Override
 	public String toString(){
		return 
			"FavoritesItem{" + 
			"member_id = '" + memberId + '\'' + 
			",owner = '" + owner + '\'' + 
			",thumbnail = '" + thumbnail + '\'' + 
			",picture_count = '" + pictureCount + '\'' + 
			",keywords = '" + keywords + '\'' + 
			",target_picture_count = '" + targetPictureCount + '\'' + 
			",picture_source = '" + pictureSource + '\'' + 
			",rating = '" + rating + '\'' + 
			",description = '" + description + '\'' + 
			",source = '" + source + '\'' + 
			",ts_played = '" + tsPlayed + '\'' + 
			",type = '" + type + '\'' + 
			",thumbnail_url = '" + thumbnailUrl + '\'' + 
			",update_interval = '" + updateInterval + '\'' + 
			",name = '" + name + '\'' + 
			",shared_count = '" + sharedCount + '\'' + 
			",feed_properties = '" + feedProperties + '\'' + 
			",categories = '" + categories + '\'' + 
			",id = '" + id + '\'' + 
			",favorited_count = '" + favoritedCount + '\'' + 
			",ts = '" + ts + '\'' + 
			",local_albums = '" + localAlbums + '\'' + 
			"}";
		}

	/**
	 * Compares entries by name alone; no other field plays a part, so two names that differ only
	 * in letter case compare as equal.
	 */
	public static Comparator<FavoritesItem> FavoriteNameSort = new Comparator<FavoritesItem>() {

		public int compare(FavoritesItem s1, FavoritesItem s2) {
			// Both names must be non-null. Uppercasing first makes "apple" (APPLE) sort before
			// "Banana" (BANANA), whereas a plain compareTo would put "Banana" first because
			// uppercase letters have lower char codes.
			String ListingName1 = s1.getName().toUpperCase();
			String ListingName2 = s2.getName().toUpperCase();

            return ListingName1.compareTo(ListingName2);
        }};
}
