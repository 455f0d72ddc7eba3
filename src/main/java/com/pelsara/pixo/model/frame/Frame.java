/*
 * Stores a frame's display settings, manager list and playlist as a Realm object, and merges
 * server JSON into frames already stored. parseAll builds a transient Frame from each JSON object
 * and looks up a stored Frame with the same id in the given Realm. When one exists, the new
 * settings are copied onto it and it is saved in an asynchronous transaction; otherwise the
 * transient Frame is returned unsaved. Equality and hashing rest on id, so collections treat two
 * Frames with one id as the same frame.
 */
package com.pelsara.pixo.model.frame;

import android.util.Log;

import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.realm.RealmResponse;
import com.pelsara.pixo.view.UiHelper;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frame extends RealmObject {

	@Ignore
	public static final String ORIENTATION_LANDSCAPE = "landscape";
	@Ignore
	public static final String ORIENTATION_PORTRAIT = "portrait";
	
	@PrimaryKey private String id;
	private String displayMode;
	private String frameOrientation;
	private String label;
	private String member_id;
	private int slideShowInterval;
	private boolean pelsara_mode_enabled;
	private String display_filter;
	private boolean isSelected;
	private String share_type;
	private int pelsara_queue_size;
	private String playlistMode;
	
	private RealmList<RealmString> managers;
	
	private String type;

	private String thingName;
	
	private Playlist playlist;

	/**
	 * Fills every field so a new Frame holds no nulls: empty strings, slideShowInterval 15, an
	 * empty managers list and an empty Playlist.
	 */
	public Frame() {
		this.displayMode = "";
		this.frameOrientation = "";
		this.id = "";
		this.label = "";
		this.thingName = "";
		this.member_id = "";
		this.pelsara_mode_enabled = false;
		this.slideShowInterval = 15;
		this.pelsara_queue_size = 0;
		this.type = "";
		this.playlistMode = "";
		this.share_type = "";
		this.managers = new RealmList<RealmString>();
		this.isSelected = false;
		this.display_filter = "";
		this.playlist = new Playlist();
	}
	
	/**
	 * Reads label from the field rather than through getLabel, so the raw stored text is carried
	 * over instead of its rendered form.
	 */
	public Frame(Frame aFrame) {
		this.displayMode = aFrame.getDisplayMode();
		this.frameOrientation = aFrame.getFrameOrientation();
		this.id = aFrame.getId();
		this.label = aFrame.label;
		this.thingName = aFrame.getThingName();
		this.member_id = aFrame.getMember_id();
		this.pelsara_mode_enabled = aFrame.isPelsara_mode_enabled();
		this.slideShowInterval = aFrame.getSlideShowInterval();
		this.pelsara_queue_size = aFrame.getPelsara_queue_size();
		this.type = aFrame.getType();
		this.playlistMode = aFrame.getPlaylistMode();
		this.share_type = aFrame.getShare_type();
		this.managers = aFrame.getManagers();
		this.isSelected = aFrame.isSelected();
		this.display_filter = aFrame.getDisplay_filter();
		this.playlist = aFrame.getPlaylist();
	}

	public static class FrameResponse extends RealmResponse<Frame> {
		public FrameResponse(RealmResults<Frame> results) {
			super(results);
		}

		public FrameResponse(Frame result) {
			super(result);
		}

	}

	/**
	 * id is the only required key: getString throws JSONException when it is absent, which
	 * parseAll catches to skip that entry. Other keys fall back through the opt methods, so a
	 * missing slideshow_interval gives 0 rather than the 15 of the no-argument constructor.
	 * playlist and isSelected are not set here, leaving playlist null and isSelected false.
	 */
	public Frame(JSONObject frameJson) throws JSONException {
		displayMode = frameJson.optString("display_mode");
		frameOrientation = frameJson.optString("frame_orientation");
		id = frameJson.getString("id");
		label = frameJson.optString("label");
		thingName = frameJson.optString("thingName");
		pelsara_mode_enabled = frameJson.optBoolean("pelsara_mode_enabled");
		member_id = frameJson.optString("member_id");
		slideShowInterval = frameJson.optInt("slideshow_interval");
		pelsara_queue_size = frameJson.optInt("pelsara_queue_size");
		type = frameJson.optString("type");
		playlistMode = frameJson.optString("playlistMode");
		share_type = frameJson.optString("share_type");
		managers = RealmString.parseAll(frameJson.optJSONArray("managers"));
		display_filter = frameJson.optString("display_filter");
	}
	
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		try
		{
			Frame that = (Frame)o;
			result = this.getId().equals(that.getId());
		}
		catch (Exception e)
		{
			return false;
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Uses id to match equals; a null id hashes to 0.
		return getId() == null ? 0 : getId().hashCode();
	}

	/**
	 * Returns one Frame per readable entry, in input order; an entry that fails to parse or to
	 * look up is logged and left out. Only display mode, orientation, label, pelsara mode,
	 * slideshow interval, queue size, type, playlist mode, share type, display filter and managers
	 * are carried onto a stored frame; its member_id, thingName, playlist and selection keep their
	 * stored values.
	 */
	public static RealmList<Frame> parseAll(JSONArray framesJson, Realm r) {
		RealmList<Frame> frames = new RealmList<>();
		Realm realm = r;
		if (framesJson != null) {
			for (int i = 0; i < framesJson.length(); i++) {
				try {
					final Frame fr = new Frame(framesJson.getJSONObject(i));
					Frame existingFrame = realm.where(Frame.class).equalTo("id", fr.getId()).findFirst();
					if (existingFrame != null) {
						Log.d("Frame.parseAll()", "Frame "+fr.getLabel()+" ("+fr.getId()+") exists...");

						existingFrame.setDisplayMode(fr.getDisplayMode());
						existingFrame.setFrameOrientation(fr.getFrameOrientation());
						// The raw label is stored here, since getLabel() yields HTML-rendered text.
						existingFrame.setLabel(fr.label);
						existingFrame.setPelsara_mode_enabled(fr.isPelsara_mode_enabled());
						existingFrame.setSlideShowInterval(fr.getSlideShowInterval());
						existingFrame.setPelsara_queue_size(fr.getPelsara_queue_size());
						existingFrame.setType(fr.getType());
						existingFrame.setPlaylistMode(fr.getPlaylistMode());
						existingFrame.setShare_type(fr.getShare_type());
						existingFrame.setDisplay_filter(fr.getDisplay_filter());

						// Empties the stored list in place by walking a snapshot copy, so elements
						// can be removed from the original without changing the list being
						// iterated; the new managers are then appended.
						RealmList<RealmString> oldList = existingFrame.getManagers();
						RealmList<RealmString> removals = new RealmList<RealmString>();
						removals.addAll(oldList);
						for (RealmString managerString : removals){
				  			oldList.remove(managerString);
						}
						oldList.addAll(fr.getManagers());
						existingFrame.setManagers(oldList);

						// The write runs asynchronously, so the Frame is added to the result
						// before the save has finished.
						realm.executeTransactionAsync(new Realm.Transaction() {
			    			@Override
			    			public void execute(Realm r) {
			    				r.insertOrUpdate(existingFrame);
			    			}
		    			});

		    			frames.add(existingFrame);
					} else {
						Log.d("Frame.parseAll()", "Frame "+fr.getLabel()+" ("+fr.getId()+") does not exist...");
						frames.add(fr);
					}
				} catch (Exception e) {
					Log.e("Frame.parseAll()", "Error iterating frames list!", e);
				}
			}
		}
		return frames;
	}

	public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	public String getFrameOrientation() {
		return frameOrientation;
	}

	public void setFrameOrientation(String frameOrientation) {
		this.frameOrientation = frameOrientation;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Returns the label rendered through UiHelper as plain text, not the stored markup; code that
	 * must keep the raw value reads the field directly.
	 */
	public String getLabel() {
		return UiHelper.getSpannedHtmlForTextView(label).toString();
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getThingName() {
		return thingName;
	}

	public void setThingName(String thingName) {
		this.thingName = thingName;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public int getSlideShowInterval() {
		return slideShowInterval;
	}

	public void setSlideShowInterval(int slideShowInterval) {
		this.slideShowInterval = slideShowInterval;
	}

	public boolean isPelsara_mode_enabled() {
		return pelsara_mode_enabled;
	}

	public void setPelsara_mode_enabled(boolean pelsara_mode_enabled) {
		this.pelsara_mode_enabled = pelsara_mode_enabled;
	}

	public String getDisplay_filter() {
		return display_filter;
	}

	public void setDisplay_filter(String display_filter) {
		this.display_filter = display_filter;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RealmList<RealmString> getManagers() {
		return managers;
	}

	public void setManagers(RealmList<RealmString> managers) {
		this.managers = managers;
	}

	public int getPelsara_queue_size() {
		return pelsara_queue_size;
	}

	public void setPelsara_queue_size(int pelsara_queue_size) {
		this.pelsara_queue_size = pelsara_queue_size;
	}

	public String getPlaylistMode() {
		return playlistMode;
	}

	public void setPlaylistMode(String playlistMode) {
		this.playlistMode = playlistMode;
	}
	
	public Playlist getPlaylist()
	{
		return this.playlist;
	}

	public void setPlaylist(Playlist playlist)
	{
		this.playlist = playlist;
	}

}
