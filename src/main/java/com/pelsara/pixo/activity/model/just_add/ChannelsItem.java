/*
 * Holds an item whose fields Gson maps to snake_case JSON keys through @SerializedName, along with
 * two local favourite and play flags. Every field round-trips through a Parcel. writeToParcel
 * writes them in one fixed order, and the protected constructor, reached through CREATOR, reads
 * them back in that same order. The nested Owner travels as its own Parcelable, the two string
 * lists as string lists, and the flags as single bytes.
 */
package com.pelsara.pixo.activity.model.just_add;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class ChannelsItem  implements Parcelable {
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

	@SerializedName("picture_source")
	private String pictureSource;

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

	/**
	 * Stored as a long and passed through unchanged; no unit conversion happens in this class.
	 */
	@SerializedName("ts")
	private long ts;

	boolean favourite;
	boolean isPlay;

	/**
	 * No-arg constructor; every field keeps its Java default (null, 0 or false) until a setter or
	 * deserializer fills it.
	 */
	public ChannelsItem() {
	}

	/**
	 * Must read in exactly the order writeToParcel writes. ts comes after the two flag bytes even
	 * though it is declared earlier. A new field has to go in at the same position on both sides,
	 * or every later value shifts into the wrong field.
	 */
	protected ChannelsItem(Parcel in) {
		memberId = in.readString();
		// Uses Owner's class loader so its CREATOR can be found during unparceling; an owner
		// written as null comes back as null.
		owner = in.readParcelable(Owner.class.getClassLoader());
		thumbnail = in.readString();
		pictureCount = in.readInt();
		// createStringArrayList returns null when writeStringList was given a null list, so
		// keywords and categories can be null after unparceling.
		keywords = in.createStringArrayList();
		pictureSource = in.readString();
		rating = in.readString();
		description = in.readString();
		source = in.readString();
		type = in.readString();
		name = in.readString();
		sharedCount = in.readInt();
		id = in.readString();
		categories = in.createStringArrayList();
		favoritedCount = in.readInt();
		// Any nonzero byte reads as true; the writer only ever emits 1 or 0.
		favourite = in.readByte() != 0;
		isPlay = in.readByte() != 0;
		ts = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(memberId);
		// Passes the same flags on to Owner's own writeToParcel.
		dest.writeParcelable(owner, flags);
		dest.writeString(thumbnail);
		dest.writeInt(pictureCount);
		dest.writeStringList(keywords);
		dest.writeString(pictureSource);
		dest.writeString(rating);
		dest.writeString(description);
		dest.writeString(source);
		dest.writeString(type);
		dest.writeString(name);
		dest.writeInt(sharedCount);
		dest.writeString(id);
		dest.writeStringList(categories);
		dest.writeInt(favoritedCount);
		// Booleans go out as one byte each, 1 for true and 0 for false, matching the readByte() !=
		// 0 checks in the constructor.
		dest.writeByte((byte) (favourite ? 1 : 0));
		dest.writeByte((byte) (isPlay ? 1 : 0));
		dest.writeLong(ts);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ChannelsItem> CREATOR = new Creator<ChannelsItem>() {
		@Override
		public ChannelsItem createFromParcel(Parcel in) {
			return new ChannelsItem(in);
		}

		@Override
		public ChannelsItem[] newArray(int size) {
			return new ChannelsItem[size];
		}
	};

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean play) {
		isPlay = play;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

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
		// The labels use the JSON key names, not the Java field names. Every value, numbers and
		// lists included, is wrapped in single quotes, and owner prints through its own toString.
		return 
			"ChannelsItem{" + 
			"member_id = '" + memberId + '\'' + 
			",owner = '" + owner + '\'' + 
			",thumbnail = '" + thumbnail + '\'' + 
			",picture_count = '" + pictureCount + '\'' + 
			",keywords = '" + keywords + '\'' + 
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
