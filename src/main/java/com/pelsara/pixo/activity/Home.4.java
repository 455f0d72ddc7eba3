package com.pelsara.pixo.activity;
import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.album.EventBusAlbum;
import com.pelsara.pixo.activity.model.album.GetAlbumRequest;
import com.pelsara.pixo.activity.model.album.HiddenAlbumResponse;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.ui.adapter.TvFrameAdapter;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.controller.album.AlbumController;
import com.pelsara.pixo.controller.frame.GetFrameController;
import com.pelsara.pixo.model.RealmString;
import com.pelsara.pixo.model.album.Album;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.model.frame.FrameDisplayModes;
import com.pelsara.pixo.model.frame.Playlist;
import com.pelsara.pixo.realm.RealmManager;
import com.pelsara.pixo.util.CommonUtility;
import com.pelsara.pixo.util.S;
import com.pelsara.pixo.util.SyncManager;
import com.pelsara.pixo.view.AlbumContainer;
import com.pelsara.pixo.view.UiHelper;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.TedPermissionUtil;
import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

	/**
	 * Home screen activity. It lists the session's frames, fills the dailies and album containers,
	 * and reacts to frame triggers by reloading frames and albums.
	 */
	public class Home extends BaseActivity {

		private AlbumContainer dailiesContainer, albumContainer;

		private ArrayList<Frame> framesList = new ArrayList<>();

		private ProgressBar reloadSpinner;
		private ImageView reloadButton, photos_icon_with_permission, photos_icon_without_permission;
		private LinearLayout layout_with_permission, layout_without_permission;
		private boolean just_created = false;
		private TabLayout homeTabs;
		private TvFrameAdapter tvFrameAdapter;
		private boolean albums_loaded = false;
		private boolean run_sync = false;
		OrderedRealmCollection<Album> albumList;
		private int firstItemPos = 0;

		/**
		 * Loads all albums and fills the album and dailies containers.
		 *
		 * @param refresh         Passed to the album controller to force a refresh
		 * @param getHiddenAlbums If true, hidden albums are fetched before finishing, else the albums are shown right away
		 */
	protected void loadAlbums(final boolean refresh, final boolean getHiddenAlbums) {
		UiHelper.startProgress(Home.this, false);
		AlbumController albumController = AlbumController.getInstance(Home.this);
		albumController.setRefresh(refresh);
		albumController.getAllAlbums(new Callback() {
			@Override
			public void onCompletion(Response response) {
				Log.e("Home", "onCompletion called for loadAlbums -- refresh = " + refresh + " getHiddenAlbums = " + getHiddenAlbums);
				// Only a non-error album list response with data type 257 is handled. Any other
				// non-error response is ignored without a message.
				if (!response.isError() && response instanceof Album.AlbumResponse && response.getDataType() == 257) {
					try {
						RealmResults<Album> albumRealmResults = ((Album.AlbumResponse) response).getList();
						// albumList is rebuilt on every load in this order: bookmark and quick
						// albums, then the query results, then the frame filter, then the
						// ADDALBUMS tile.
						albumList = new RealmList<>();
						OrderedRealmCollection<Album> get_pelsara_albums = new RealmList<>();
						if (Pixo.getPELSARAAlbum != null && Pixo.getPELSARAAlbum.size() > 0) {
							get_pelsara_albums.addAll(Pixo.getPELSARAAlbum);
						}
						// Cleared before the bookmark pictures are loaded again for each
						// non-QUICKVIEW album below.
						Pixo.bookmarkedImagesUUidsArray.clear();
						if (Pixo.getBookMarkQuickAlbum != null && Pixo.getBookMarkQuickAlbum.size() > 0) {
							for (Album album : Pixo.getBookMarkQuickAlbum) {
								if (!album.getType().equalsIgnoreCase("QUICKVIEW")) {
									albumList.add(album);
									loadBookmarkPictures(album.getId());
								}
								else{
									// A QUICKVIEW album is listed only once framesList has at
									// least one frame. getFrames fills framesList before it calls
									// loadAlbums, so a load run before the frames arrive leaves
									// the QUICKVIEW album out.
									if(framesList.size()>0){
										albumList.add(album);
									}
								}
							}
						}
						albumList.addAll(albumRealmResults);
						// With an active frame, keep only own albums, shared albums and albums in the frame's playlist
						if (BaseActivity.getSessionFrame() != null) {
							ArrayList<String> playlstAlbumids = new ArrayList<>();
							Playlist playlst = BaseActivity.getSessionFrame().getPlaylist();
							if (playlst != null) {
								Log.e("Home", "Playlst = " + playlst.getAlbumIds().toString());
								for (RealmString rs : playlst.getAlbumIds())
									playlstAlbumids.add(rs.getValue());
							} else {
								Log.e("Home", "Playlst is null!");
							}
							// Keeps an album if the session user owns it, if it has a non-empty
							// share type, or if its id is in the session frame's playlist. With no
							// playlist, only owned and shared albums remain. An exception here
							// falls into the catch below and nothing is shown.
							albumList.removeIf(s -> {
								boolean selectionCriteria = s.getMemberId().equals(BaseActivity.getSessionUser().getId()) ||
										!s.getShareType().isEmpty() || playlstAlbumids.contains(s.getId());
								return !selectionCriteria;
							});
						}

						Log.d("Home", "GetAlbum results = " + albumList.toString());
						// The ADDALBUMS tile is added after the filter, so the filter never
						// removes it. It is added only to a non-empty list, so an empty list stays
						// empty, and checkAndDisplayPermissionLayoutView depends on that to show
						// the permission layouts.
						if (albumList != null && albumList.size() > 0) {
							Album albumRealm = new Album();
							albumRealm.setId("new album");
							albumRealm.setType("ADDALBUMS");
							albumList.add(albumRealm);
						}

						reloadSpinner.clearAnimation();
						if (getSelectedTab().equals("DAILIES")) {
							reloadSpinner.setVisibility(View.GONE);
							reloadButton.setVisibility(View.GONE);
						} else {
							reloadSpinner.setVisibility(View.GONE);
							reloadButton.setVisibility(View.VISIBLE);
						}
						UiHelper.stopProgress(Home.this);
						// With hidden albums requested, finishGetAlbums is left to the hidden
						// album response. Without them, the album container is filled right away.
						if (getHiddenAlbums) {
							// Mark hidden albums before showing the list
							getHiddenAlbums();
						} else {
							finishGetAlbums();
						}

						// The dailies container is filled at once on both paths, without waiting
						// for the hidden album request.
						dailiesContainer.setupLayout(get_pelsara_albums, "home");

						// A pending album_id extra opens that album's details once. The extra is
						// removed before the activity starts, so a later reload does not open it
						// again. Only albums from the query results are matched.
						if(getIntent().hasExtra("album_id")) {
							for (int i = 0; i < albumRealmResults.size(); ++i) {
								if (albumRealmResults.get(i).getId().equals(getIntent().getStringExtra("album_id"))) {
									String albumId = getIntent().getStringExtra("album_id");
									getIntent().removeExtra("album_id");
									startActivity(new Intent(Home.this, AlbumDetailsNew.class).putExtra("album_id", albumId));
									break;
								}
							}
						}
					} catch (Exception e) {
						Log.e("Home", "error handling albums response", e);
					}
				} else {
					if (response.isError())
						onFailure(response);
				}
			}

			@Override public void onFailure(Response response) {
				Log.w("Home", getString(R.string.w_cannot_load, "Album List", response.getMessage()));
			}
		});
	}

	@Override
	protected void getHiddenAlbums() {
		GetAlbumRequest mGetAlbumRequest = new GetAlbumRequest();
		mGetAlbumRequest.setAction("GetAlbum");
		mGetAlbumRequest.setMember_id(getSessionUser().getId());
		mGetAlbumRequest.setHidden_only("true");
		RetrofitService.getInstance(getBaseContext()).getApiInterface().getHiddenAlbums(mGetAlbumRequest)
				.enqueue(new retrofit2.Callback<HiddenAlbumResponse>() {
					@Override
					public void onResponse(Call<HiddenAlbumResponse> call, retrofit2.Response<HiddenAlbumResponse> response) {
						boolean isAlbumUpdated = false;
						if (response.code() == 200 && response.body() != null) {
							List<HiddenAlbumResponse.AlbumsBean> albums = response.body().getAlbums();
							Realm realm = RealmManager.getRealm();
							// Only hidden albums already stored in Realm are marked. Ids with no
							// local album are skipped.
							for (HiddenAlbumResponse.AlbumsBean albumObject : albums) {
								Album album = realm.where(Album.class).equalTo("id", albumObject.getAlbum()).findFirst();
								if (album != null) {
									// The album is a managed Realm object, so it can only be
									// changed inside a write transaction.
									realm.executeTransaction(r -> {
										album.setHidden("true");
										r.insertOrUpdate(album);
									});
									isAlbumUpdated = true;
								}
							}
							// If any album was marked, the list is reloaded so the hidden flags
							// take effect. Otherwise the current list is shown as it is.
							if (isAlbumUpdated) {
								EventBus.getDefault().post(new EventBusAlbum(null, 3));
								loadAlbums(false);
							} else {
								finishGetAlbums();
							}

						}
					}

					@Override
					public void onFailure(Call<HiddenAlbumResponse> call, Throwable t) {
					}
				});
	}

	/**
	 * Shared end step of both album paths. It runs the permission check before filling the album
	 * container, then records the first fully visible position.
	 */
	private void finishGetAlbums() {
		reloadSpinner.clearAnimation();
		if (getSelectedTab().equals("DAILIES")) {
			reloadSpinner.setVisibility(View.GONE);
			reloadButton.setVisibility(View.GONE);
		} else {
			reloadSpinner.setVisibility(View.GONE);
			reloadButton.setVisibility(View.VISIBLE);
		}
		UiHelper.stopProgress(Home.this);
		checkAndDisplayPermissionLayoutView();
		albumContainer.setupLayout(albumList, "home");
		LinearLayoutManager mlayoutManager = (LinearLayoutManager) albumContainer.getLayoutManager();
		if(mlayoutManager!=null) {
			firstItemPos = mlayoutManager.findFirstCompletelyVisibleItemPosition();
		}
		if (Pixo.sourcesWithErrors.size() > 0)
			handleSourceErrors();
	}


	/**
	 * Compares the stored local albums with the device's local albums, reloads the albums
	 * and starts a sync when the session playlist has albums.
	 *
	 * @return the device's local album ids
	 */
	@Override
	protected ArrayList<String> getLocalAlbums() {
		// Ids of stored LOCAL albums that have no share type.
		ArrayList<String> albumListUuids = new ArrayList<>();
		Realm realm = RealmManager.getRealm();
		RealmResults<Album> localAlbums = realm.where(Album.class)
				.equalTo("type", "LOCAL").and().equalTo("shareType", "")
				.findAll();


		for (Album a : localAlbums) {
			albumListUuids.add(a.getId());
		}
		ArrayList<String> localAlbumsUuid = super.getLocalAlbums();
		// Both lists are sorted so they are compared in the same order.
		Collections.sort( albumListUuids );
		Collections.sort( localAlbumsUuid );
		compareAlbumLists(albumListUuids, localAlbumsUuid);
		loadAlbums(false, true);
		// The sync is posted to the main looper, so it starts after this method returns. It starts
		// only when the session playlist has album ids.
		if (getSessionPlaylist() != null && getSessionPlaylist().getAlbumIds().size() > 0) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					SyncManager.getInstance().startSync();
				}
			});
		}
		if (showRefreshToast) {
			showSnackbar();
		}
		// Returns the device list from the superclass, not the stored ids.
		return localAlbumsUuid;
	}

	private void showSnackbar() {
		Snackbar snackbar = Snackbar.make(Home.this, albumContainer, getString(R.string.album_refreshed), Snackbar.LENGTH_LONG);
		snackbar.setBackgroundTint(Color.TRANSPARENT);
		Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
		layout.setPadding(15, 0, 15, 0);
		TextView tv = (TextView) snackbar.getView().findViewById(com.appsflyer.R.id.snackbar_text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._14sdp_reference));
		tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		tv.setBackground(AppCompatResources.getDrawable(Home.this,R.drawable.rounded_corners));

		snackbar.setAnchorView(albumContainer);
		snackbar.show();
	}

	private void checkAndDisplayPermissionLayoutView() {
		String manufacturer = android.os.Build.MANUFACTURER;
		// READ_MEDIA_IMAGES decides on API 33 (TIRAMISU) and above, READ_EXTERNAL_STORAGE below
		// that.
		boolean permissionStatus = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU ?
				TedPermissionUtil.isGranted(Manifest.permission.READ_MEDIA_IMAGES) : TedPermissionUtil.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);

		if (!manufacturer.toLowerCase().contains("google")) {
			photos_icon_without_permission.setImageDrawable(ContextCompat.getDrawable(Home.this, R.drawable.samsung_photos_icon));
			photos_icon_with_permission.setImageDrawable(ContextCompat.getDrawable(Home.this, R.drawable.samsung_photos_icon));

		}
		// Both permission layouts start hidden. Only the first tab can show one of them.
		layout_with_permission.setVisibility(View.GONE);
		layout_without_permission.setVisibility(View.GONE);
		if (homeTabs.getTabAt(0).isSelected()) {
			if (albumList != null && !albumList.isEmpty()) {
				reloadButton.setVisibility(View.VISIBLE);
				albumContainer.setVisibility(View.VISIBLE);
				layout_with_permission.setVisibility(View.GONE);
				layout_without_permission.setVisibility(View.GONE);
				return;
			} else {
				if (permissionStatus) {
					layout_with_permission.setVisibility(View.VISIBLE);
					layout_without_permission.setVisibility(View.GONE);
				} else {
					// INVISIBLE instead of GONE keeps the space the reload button takes in the
					// layout.
					reloadButton.setVisibility(View.INVISIBLE);
					layout_with_permission.setVisibility(View.GONE);
					layout_without_permission.setVisibility(View.VISIBLE);
				}
				albumContainer.setVisibility(View.GONE);
			}
		}


	}


	/**
	 * On success the display mode response is only logged.
	 */
	private void loadDisplayModes() {
		GetFrameController frameController = GetFrameController.getInstance(Home.this);
		frameController.setRefresh(true);
		frameController.getFrameOptions(new Callback() {
			@Override public void onCompletion(Response response) {
				if (!response.isError() && response instanceof FrameDisplayModes.FrameDisplayModesResponse
						&& response.getDataType() == 257) {
					Log.e("Home", ((FrameDisplayModes.FrameDisplayModesResponse) response).getMessage());

				} else if (response.isError()) {
					onFailure(response);
				}
			}

			@Override public void onFailure(Response response) {
				Log.w("Home", S.get("w_cannot_load", new Object[]{"Frame Options", response.getMessage()}));
			}
		});
	}

	private void getFrames(final String newFrameId, final boolean get_albums) {
		Log.e("Home", "getFrames called -- newFrameId = " + newFrameId + " get_albums = " + get_albums);
		// Without a network only a message is shown, and neither frames nor albums are loaded.
		if (CommonUtility.isNetworkAvailable(Home.this)) {
			GetFrameController frameController = GetFrameController.getInstance(Home.this);
			frameController.setRefresh(true);
			frameController.getAllFrames(new Callback() {
				@Override
				public void onCompletion(Response response) {
					if (!response.isError() && response instanceof Frame.FrameResponse && response.getDataType() == 257) {
						RealmResults<Frame> frameRealmResults = ((Frame.FrameResponse) response).getList();
						framesList.clear();
						if (frameRealmResults != null && frameRealmResults.size() > 0) {
							framesList.addAll(frameRealmResults);
							if(Pixo.frameArrayList != null) {
								Pixo.frameArrayList.clear();
								Pixo.frameArrayList.addAll(framesList);
							}

							// run_sync is set only on the first load after creation, and only when
							// frames exist.
							if (just_created)
								run_sync = true;
							onFrameListChanged(framesList, newFrameId);
						} else {
							clearFrameSelector();
						}


						// The session frame list is set even when it is empty, so an account with
						// no frames clears it.
						BaseActivity.setSessionFrameList(framesList);
						if (get_albums) {
							albums_loaded = true;
							loadAlbums(just_created);
						}

						// just_created is reset here, so favourite albums and channels load once
						// per creation.
						if (just_created) {
							just_created = false;
							loadFavAlbums();
							getChannels();
						}
						/* Check subscription status */
						GetIsSubscribed(0);

					} else {
						onFailure(response);
					}


				}

				@Override
				public void onFailure(Response response) {
					// A 403 response sends the user to login. Other failures only dismiss the
					// dialog while the activity is alive.
					if (response.getResponseCode() == 403) {
						UiHelper.startLoginActivity(Home.this, false);
					} else {
						if (dialog != null && UiHelper.isActivityAlive(Home.this))
							dialog.dismiss();
					}
				}
			});
		} else {
			CommonUtility.showNoInternetMessage(Home.this);
		}
	}

	/**
	 * Reloads the frame list after a frame trigger and updates the session frame and albums.
	 *
	 * @param frame_id The frame that triggered the update
	 * @param type     The trigger type: updated, removed, manager_added or manager_removed
	 */
	private void frameTriggerUpdate(final String frame_id, final String type) {
		// A one-element array, so the callback lambda can read it. It is filled before the
		// request, so the owner id is still known for the cleanup below when the frame comes back
		// invalid.
		final String[] member_id = {""};
		if (type.equalsIgnoreCase("removed") || type.equalsIgnoreCase("manager_removed")) {
			Frame frame = RealmManager.getRealm().where(Frame.class).equalTo("id", frame_id).findFirst();
			if (frame != null && frame.isValid()) {
				member_id[0] = frame.getMember_id();
			}
		}
		GetFrameController frameController = GetFrameController.getInstance(Home.this);
		frameController.setRefresh(true);
		frameController.getFrame(frame_id, new Callback() {
			@Override
			public void onCompletion(Response response) {
				// Only a non-error single-frame response with data type 256 is handled.
				if (!response.isError() && response instanceof Frame.FrameResponse && response.getDataType() == 256) {
					Frame updatedFrame = (Frame) ((Frame.FrameResponse) response).getObject();
					Realm realm = RealmManager.getRealm();
					// The frame list is rebuilt from Realm in label order, not from the response,
					// and the adapter is reset to match.
					RealmResults<Frame> frameRealmResults = realm.where(Frame.class).sort("label", Sort.ASCENDING).findAll();
					framesList.clear();
					framesList.addAll(frameRealmResults);
					tvFrameAdapter.clearAll();
					tvFrameAdapter.setData(framesList);
					if (updatedFrame != null && updatedFrame.isValid()) {
						Log.e("Home", "Frame " + frame_id + " is valid -- trigger type:" + type + "...");
						if (type.equalsIgnoreCase("updated")) {
							Frame sessionFrame = BaseActivity.getSessionFrame();
							// If another frame is the session frame, the view switches to the
							// updated frame. Albums are refreshed when the session user does not
							// own that frame. With no session frame, or when it is the same frame,
							// only the session frame object is replaced.
							if (sessionFrame != null && sessionFrame.isValid() && !sessionFrame.getId().equals(updatedFrame.getId())) {
								onFrameListChanged(framesList, updatedFrame.getId());
								loadAlbums(!updatedFrame.getMember_id().equals(BaseActivity.getSessionUser().getId()));
							} else {
								BaseActivity.setSessionFrame(updatedFrame);
							}
						} else if (type.equalsIgnoreCase("manager_added")) {
							onFrameListChanged(framesList, updatedFrame.getId());
							loadAlbums(true);
						} else if (type.equalsIgnoreCase("manager_removed")) {
							Log.e("Home", "Manager removed and object is valid...sessionUser owns it...remove manager albums");
							// Local and source albums of other members that are not shared
							RealmResults<Album> managerAlbums = realm.where(Album.class).beginGroup()
									.equalTo("type", "LOCAL").or().equalTo("type", "SOURCE").endGroup().and()
									.notEqualTo("memberId", BaseActivity.getSessionUser().getId()).and()
									.isEmpty("shareType").findAll();
							if (!managerAlbums.isEmpty()) {
								realm.executeTransaction(r -> managerAlbums.deleteAllFromRealm());
							}
							loadAlbums(false);
						}
					} else {
						Log.e("Home", "Frame " + frame_id + " is not valid -- trigger type:" + type + "...");
						// With no frames left, all session frame state is cleared before the
						// reload, and the method returns.
						if (framesList.isEmpty()) {
							Log.e("Home", "Frame list is empty...");
							stopActiveFrame(frame_id, member_id[0]);
							BaseActivity.setSessionFrame(null);
							BaseActivity.setSessionFrameList(new ArrayList<>());
							BaseActivity.setSessionPlaylist(null);
							clearFrameSelector();
							if (type.equalsIgnoreCase("manager_removed")) {
								RealmResults<Album> memberAlbums = realm.where(Album.class)
										.equalTo("memberId", member_id[0]).and()
										.equalTo("shareType", "").findAll();
								if (memberAlbums != null && memberAlbums.size() > 0) {
									realm.executeTransaction(r -> memberAlbums.deleteAllFromRealm());
								}
							}
							loadAlbums(false);
							return;
						}
						Log.e("Home", "Frame list is not empty...");
						// Falls back to the first frame in label order.
						Frame firstFrame = framesList.get(0);
						if (type.equalsIgnoreCase("updated")) {
							BaseActivity.setSessionFrame(firstFrame);
						} else if (type.equalsIgnoreCase("removed") || type.equalsIgnoreCase("manager_added")) {
							onFrameListChanged(framesList, firstFrame.getId(), frame_id, member_id[0]);
							loadAlbums(false);
						} else if (type.equalsIgnoreCase("manager_removed")) {
							onFrameListChanged(framesList, firstFrame.getId(), frame_id, member_id[0]);
							RealmResults<Album> memberAlbums = realm.where(Album.class)
									.equalTo("memberId", member_id[0]).and()
									.equalTo("shareType", "").findAll();
							// Here albums are reloaded only when some member albums were deleted.
							if (memberAlbums != null && memberAlbums.size() > 0) {
								realm.executeTransaction(r -> memberAlbums.deleteAllFromRealm());
								loadAlbums(false);
							}
						}
					}
				} else {
					onFailure(response);
				}
			}

			@Override
			public void onFailure(Response response) {
				Log.e("Home", "GetFrame failed...response = " + response.getMessage());
			}
		});
	}
	}
