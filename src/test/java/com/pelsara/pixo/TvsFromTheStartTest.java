package com.pelsara.pixo;

import static com.pelsara.pixo.Journey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.iot.StandInFrame;
import com.pelsara.pixo.activity.BaseActivity;

import com.pelsara.pixo.create.Creating;
import com.pelsara.pixo.subscribe.PaidBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import pixo.server.StandInServer;
import pixo.server.Store;
import pixo.server.Tv;

/**
 * TVs from the start, in one run: a member who buys the three-TV plan on signing up, two stand-in
 * TVs switched on and paired by their PINs from Home, and what the member does with them reaching
 * the backend and the TVs.
 */
@RunWith(RobolectricTestRunner.class)
public class TvsFromTheStartTest {

    /**
     * The whole journey is one test method, so a failing assertion stops every later step; the
     * finally block stops the server either way.
     */
    @Test
    public void twoTvsPairedFromHomeAndUsed() throws Exception {
        StandInServer server = StandInServer.start(AppRun.SERVER_PORT);
        try {
            device();
            // Both TVs are switched on before sign-up. Which one the app first shows is worked out
            // at run time below.
            Tv den = server.switchOnTv();
            Tv attic = server.switchOnTv();
            PaidBilling billing = new PaidBilling();
            AppRun.installBilling(billing);
            // The lambda drives the plans screen shown during sign-up and returns the screen after
            // it, which signUp hands back as Home.
            Activity home = signUp("tia", "Tia Teal", plans -> {
                // The plans are loaded once the screen's progress is gone.
                AppRun.settleUntil(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                        .noneMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()), 25);
                press(plans.findViewById(R.id.btn_three_tv));
                // The dialog raised by choosing the plan is answered with its negative button; the
                // screen opened next is the purchase screen.
                answer(DialogInterface.BUTTON_NEGATIVE);
                Activity play = next(plans);
                // Delivers the paid result to the purchase screen as request code 100 with
                // RESULT_OK.
                shadowOf(play).callOnActivityResult(100, Activity.RESULT_OK, billing.paid("token-tia"));
                // The success dialog is answered only once its message reads
                // transaction_successful.
                AppRun.settleUntil(() -> message().equals(plans.getString(R.string.transaction_successful)), 25);
                answer(DialogInterface.BUTTON_POSITIVE);
                return next(plans);
            });
            // The member's id keys the store lookups below, framesOf and albumsOf.
            String tia = BaseActivity.getSessionUser().getId();

            // The first TV: its PIN shown by the app and confirmed; no trial for a subscriber.
            Activity complete = pairShownPin(home, den, R.id.btn_living_room);
            // A subscriber gets no start_trial extra, so the default false is expected, while
            // TrialTvsTest expects true for a new member.
            assertFalse(complete.getIntent().getBooleanExtra("start_trial", false));
            press(complete.findViewById(R.id.btn_explore));
            home = next(complete);
            // Pairing gives the Tv a device and stores its frame with the room button's label.
            assertNotNull(den.device());
            assertEquals("Living room", server.store.frame(den.frameId()).label());

            // The second: a wrong PIN typed is refused, its own is taken.
            Activity search = searchTv(home, R.id.btn_bedroom);
            // Each bottom-button press moves the search screen on. It is pressed until the top
            // line offers manual entry, with no limit on the number of presses.
            while (!"Would you like to enter the code manually?".equals(text(search, R.id.txt_top_line))) {
                press(search.findViewById(R.id.btn_bottom));
                AppRun.settle();
            }
            // The top button accepts manual entry and opens the number pad screen.
            press(search.findViewById(R.id.btn_top));
            Activity added = next(search);
            // No switched-on TV has this PIN, so the pad screen shows the invalid-PIN text and
            // makes its Next button visible.
            typePin(added, "000111");
            Activity pad = added;
            AppRun.settleUntil(() -> pad.findViewById(R.id.btn_next).getVisibility() == android.view.View.VISIBLE, 50);
            assertTrue(AppRun.visibleTexts(added).contains(added.getString(R.string.addframe_search_invalid_pin_top)));
            // Next returns to the pad on the same screen, so the real PIN is typed on added again.
            press(added.findViewById(R.id.btn_next));
            typePin(added, attic.pin());
            complete = next(added);
            assertFalse(complete.getIntent().getBooleanExtra("start_trial", false));
            press(complete.findViewById(R.id.btn_explore));
            home = next(complete);
            // Both pairings are now the member's frames, and the second is labelled from the
            // bedroom button.
            assertEquals(2, server.store.framesOf(tia).size());
            assertEquals("Bedroom", server.store.frame(attic.frameId()).label());

            // The plan allows a third TV: Connect a TV still opens Select TV.
            Activity select = connectATv(home);
            assertEquals("SelectTVActivity", select.getClass().getSimpleName());

            // Both TVs on Home's frame bar; choosing the other connects its topics.
            home = home(select);
            Activity shown = home;
            // Home connects to one TV by itself. viewed is whichever TV reports being viewed,
            // other is the remaining one, and otherLabel is other's room name.
            AppRun.settleUntil(() -> den.device().isViewed() || attic.device().isViewed(), 50);
            StandInFrame viewed = den.device().isViewed() ? den.device() : attic.device();
            StandInFrame other = viewed == den.device() ? attic.device() : den.device();
            String otherLabel = other == den.device() ? "Living room" : "Bedroom";
            // The frame bar must list both TVs; choosing otherLabel switches the session frame and
            // the viewed device to other.
            assertTrue(chooseOnFrameBar(home, otherLabel).containsAll(List.of("Living room", "Bedroom")));
            AppRun.settleUntil(other::isViewed, 50);
            assertTrue(other.isViewed());
            assertEquals(other.getFrameId(), BaseActivity.getSessionFrame().getId());
            // Leaving the app and coming back tells the TV (frameActiveView from this app's client).
            String app = com.pelsara.pixo.mqtt.PixoMqttConnection.getInstance().getClientId();
            assertTrue(other.isViewedBy(app));
            AppRun.leaveApp();
            // Leaving must clear other's viewer entry for this client, and returning must restore
            // it.
            AppRun.settleUntil(() -> !other.isViewedBy(app), 50);
            assertFalse(other.isViewedBy(app));
            AppRun.returnToApp();
            AppRun.settleUntil(() -> other.isViewedBy(app), 50);
            assertTrue(other.isViewedBy(app));
            // The stored frame record of other; the playlist, values, label, managers and
            // quickview checks below read it.
            Store.Frame tv = server.store.frame(other.getFrameId());

            // An album from the camera roll played on it from Home: the TV shows its pictures;
            // Now Playing shows it and steps and pauses the TV.
            home = cameraRollAlbum(home, "Summer", 2, "Summer");
            // Summer is looked up by name among the member's albums in the store.
            Store.Album summer = server.store.albumsOf(tia).stream().filter(a -> a.name.equals("Summer")).findFirst().get();
            // Level 0 means Summer is not playing yet, so this press plays it on other, the chosen
            // TV.
            playButton(home, "Summer", 0);
            AppRun.settleUntil(() -> other.getCurrentPicture() != null, 50);
            // Playing from Home leaves Summer as the TV's only playlist entry.
            assertEquals(List.of(summer.id), tv.playlist);
            String first = other.getCurrentPicture().getId();
            // Summer has two pictures here, and second is whichever one is not first. For example,
            // if picture 0's uuid equals first, second is picture 1's uuid.
            String second = summer.pictures.get(0).uuid.equals(first) ? summer.pictures.get(1).uuid : summer.pictures.get(0).uuid;
            assertTrue(summer.pictures.stream().anyMatch(p -> p.uuid.equals(first)));
            // The control bar's image opens Now Playing.
            press(home.findViewById(R.id.control_bar_image_new));
            Activity playing = next(home);
            ControlsShowTest.assertNamed(playing, R.id.img_cancel);
            AppRun.settleUntil(() -> AppRun.visibleTexts(playing).contains("Summer"), 50);
            assertTrue(AppRun.visibleTexts(playing).toString(), AppRun.visibleTexts(playing).containsAll(List.of("Summer", otherLabel)));
            // Next must move the TV to second and Previous back to first. The settle between the
            // two presses lets the first command finish.
            press(playing.findViewById(R.id.btn_frame_next1));
            AppRun.settleUntil(() -> other.getCurrentPicture().getId().equals(second), 50);
            assertEquals(second, other.getCurrentPicture().getId());
            AppRun.settle();
            press(playing.findViewById(R.id.btn_frame_prev1));
            AppRun.settleUntil(() -> other.getCurrentPicture().getId().equals(first), 50);
            assertEquals(first, other.getCurrentPicture().getId());
            AppRun.settle();
            // Play/pause while playing must set the TV's slideshow status to PAUSE.
            press(playing.findViewById(R.id.btn_frame_playpause1));
            AppRun.settleUntil(() -> StandInFrame.PAUSE.equals(other.getSlideshowStatus()), 50);
            assertEquals(StandInFrame.PAUSE, other.getSlideshowStatus());
            // The TV started with the settings the backend gave its frame: the pause keeps them.
            AppRun.settle();
            assertEquals("FULL SCREEN + NORMAL", ((TextView) playing.findViewById(R.id.album_mode)).getText().toString());

            // A second album played from its screen is added; unplay and replace from Home.
            home = cameraRollAlbum(home(playing), "Autumn", 1, "Autumn");
            Store.Album autumn = server.store.albumsOf(tia).stream().filter(a -> a.name.equals("Autumn")).findFirst().get();
            Activity details = open(home, "Autumn");
            ControlsShowTest.assertNamed(details, R.id.img_play);
            press(details.findViewById(R.id.img_play));
            AppRun.settle();
            // The play button shows a popup, and its add-to-what's-playing row appends Autumn,
            // giving Summer then Autumn.
            press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.ll_add_whats_playing));
            AppRun.settleUntil(() -> tv.playlist.size() == 2, 50);
            assertEquals(List.of(summer.id, autumn.id), tv.playlist);
            home = home(details);
            // Summer is playing at level 1, so pressing it unplays it and leaves only Autumn.
            playButton(home, "Summer", 1);
            AppRun.settleUntil(() -> tv.playlist.size() == 1, 50);
            assertEquals(List.of(autumn.id), tv.playlist);
            // The previous popup is kept so the wait below can tell when a new one has appeared.
            android.widget.PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            playButton(home(home), "Summer", 0);
            AppRun.settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before, 20);
            // Replace-what's-playing swaps the whole playlist for Summer alone.
            press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.ll_replace_playing));
            AppRun.settleUntil(() -> tv.playlist.equals(List.of(summer.id)), 50);
            assertEquals(List.of(summer.id), tv.playlist);

            // Settings (Home's info button): speed, shuffle, display mode and name reach the
            // backend and the TV.
            home = home(home);
            Activity settings = settingsOf(home);
            ControlsShowTest.assertNamed(settings, R.id.btn_back, R.id.iv_portrait, R.id.iv_landscape, R.id.iv_slideShowSpeed);
            press(settings.findViewById(R.id.rr_slide_show));
            Activity speeds = next(settings);
            // Row 3 of the speed list sets an interval of 30, which is checked in both the store
            // values and the TV.
            press(((RecyclerView) speeds.findViewById(R.id.rv_slideShow)).getChildAt(3).findViewById(R.id.rl_row));
            AppRun.settleUntil(() -> other.getSlideshowInterval() == 30, 50);
            assertEquals(30, tv.values.get("slideshow_interval").getAsInt());
            assertEquals(30, other.getSlideshowInterval());
            // The switch sets the playlist mode that both the store and the TV report as Play All.
            press(settings.findViewById(R.id.switchview));
            AppRun.settleUntil(() -> "Play All".equals(other.getPlaylistMode()), 50);
            assertEquals("Play All", tv.values.get("playlistMode").getAsString());
            press(settings.findViewById(R.id.rr_display_mode));
            Activity modes = next(settings);
            RecyclerView layouts = modes.findViewById(R.id.rcv_layout);
            // Display-mode rows fill asynchronously. They are laid out, and each row's thumbnail
            // must get a drawable, with a separate wait for each row.
            AppRun.settleUntil(() -> layouts.getChildCount() > 0, 50);
            layOut(layouts);
            for (int i = 0; i < layouts.getChildCount(); i++) {
                ImageView picture = layouts.getChildAt(i).findViewById(R.id.img_thumbnail);
                AppRun.settleUntil(() -> picture.getDrawable() != null, 50);
                assertNotNull("display mode " + i + " shows its picture", picture.getDrawable());
            }
            // The list is laid out again, then child 1 is pressed and saved, and the TV and store
            // must both report sidebyside.
            layOut(layouts);
            press(layouts.getChildAt(1));
            AppRun.settle();
            press(modes.findViewById(R.id.txt_save));
            AppRun.settleUntil(() -> "sidebyside".equals(other.getDisplayMode()), 50);
            assertEquals("sidebyside", tv.values.get("display_mode").getAsString());
            // Settings reloads its TVs on its return
            AppRun.settleUntil(() -> text(settings, R.id.setting_user_edit).equalsIgnoreCase(otherLabel), 50);
            AppRun.settle();
            // Renames other to Study; the rename screen finishing marks the save as done.
            press(settings.findViewById(R.id.rr_frame_name_change));
            Activity rename = next(settings);
            ((android.widget.EditText) rename.findViewById(R.id.et_frameName)).setText("Study");
            press(rename.findViewById(R.id.btn_ok));
            AppRun.settleUntil(rename::isFinishing, 50);
            assertEquals("Study", tv.label());

            // A frame_id push opens Home with that TV chosen.
            String otherTv = other == den.device() ? attic.frameId() : den.frameId();
            // A push carrying frame_id must make that frame the session frame.
            home = next(AppRun.push(new android.content.Intent().putExtra("frame_id", otherTv)));
            AppRun.settleUntil(() -> otherTv.equals(BaseActivity.getSessionFrame().getId()), 50);
            assertEquals(otherTv, BaseActivity.getSessionFrame().getId());

            // The TV unregistered from its settings leaves the frame bar.
            home = home(home);
            // Home, opened again, must still have otherTv chosen, so the Settings opened next
            // belong to that TV.
            AppRun.settleUntil(() -> otherTv.equals(BaseActivity.getSessionFrame().getId()), 50);
            Activity reset = settingsOf(home);
            // Reset and its confirmation unregister the TV, and the store must then have no frame
            // for otherTv.
            press(reset.findViewById(R.id.settings_reset_tv));
            answer(android.content.DialogInterface.BUTTON_POSITIVE);
            AppRun.settleUntil(reset::isFinishing, 50);
            assertNull(server.store.frame(otherTv));
            home = home(reset);
            Activity bar = home;
            // Only Study remains, shown in capitals on the frame bar, and the session's frame list
            // has one entry.
            AppRun.settleUntil(() -> "STUDY".equals(text(bar, R.id.btn_frame_selector_dark)), 50);
            assertEquals("STUDY", text(home, R.id.btn_frame_selector_dark));
            assertEquals(1, BaseActivity.getSessionFrameList().size());

            // Pictures shared from another app go onto the TV, and into its dailies once they are on.
            android.content.Intent shareIntent = share(photo("beach"));
            // The share intent is made explicit by share, so it opens the app's share screen
            // directly.
            Activity share = AppRun.open(shareIntent);
            next(share); // TedPermission's screen finds the permission granted
            TextView viewOn = share.findViewById(R.id.txt_tv_name);
            // The TV name arrives asynchronously; with one TV left it reads View On Study.
            AppRun.settleUntil(() -> viewOn.getText().length() > 0, 60);
            assertEquals("View On Study", viewOn.getText().toString());
            press(viewOn);
            // Viewing a shared picture puts the TV on the quick playlist, showing its first
            // quickview picture.
            AppRun.settleUntil(() -> "quick".equals(other.getPlaylistName()), 60);
            assertEquals("quick", other.getPlaylistName());
            assertEquals(tv.quickview.get(0).uuid, other.getCurrentPicture().getId());

            home = home(share);
            Activity dailySettings = settingsOf(home);
            // Row 1 of the list behind this setting must turn the frame's mode_enabled value on in
            // the store.
            press(dailySettings.findViewById(R.id.rl_pelsara_speed));
            Activity sizes = next(dailySettings);
            press(((RecyclerView) sizes.findViewById(R.id.rv_slideShow)).getChildAt(1).findViewById(R.id.rl_row));
            AppRun.settleUntil(sizes::isFinishing, 50);
            assertTrue(tv.values.get("pelsara_mode_enabled").getAsBoolean());
            share = AppRun.open(share(photo("waves")));
            next(share);
            Activity sharing = share;
            AppRun.settleUntil(() -> AppRun.visibleTexts(sharing).contains("View On Study"), 60);
            AppRun.settle();
            // With that mode on, the share screen's send button opens a TV list; its first row is
            // chosen and sent.
            press(share.findViewById(R.id.txt_send_to_pelsara));
            Activity dailies = next(share);
            RecyclerView dailyList = dailies.findViewById(R.id.rcv_tv);
            layOut(dailyList);
            press(dailyList.getChildAt(0).findViewById(R.id.ll_item));
            press(dailies.findViewById(R.id.txt_send));
            // The daily album is the member's album tied to other's frame. The wait lasts until it
            // holds one uploaded picture named waves, the shared URI's last segment.
            Store.Album daily = server.store.albumsOf(tia).stream().filter(a -> other.getFrameId().equals(a.frameId)).findFirst().get();
            AppRun.settleUntil(() -> daily.pictures.size() == 1 && daily.pictures.get(0).file != null, 60);
            assertEquals("waves", daily.pictures.get(0).name);

            // A friend invited as the TV's manager from Settings accepts from the invite's push;
            // the owner removes her again.
            String uma = server.addMember("uma", "uma@example.com", "pw12345").getId();
            server.store.relate(tia, uma);
            home = home(dailies);
            Activity managing = settingsOf(home);
            press(managing.findViewById(R.id.setting_managers_add));
            Activity managers = next(managing);
            press(managers.findViewById(R.id.btn_add_manager));
            com.pelsara.pixo.activity.invite.InviteActivity invite = (com.pelsara.pixo.activity.invite.InviteActivity) next(managers);
            // The friend list lives in the invite screen's first fragment.
            android.view.View friends = invite.getSupportFragmentManager().getFragments().get(0).getView();
            RecyclerView friendRows = friends.findViewById(R.id.rcv);
            AppRun.settleUntil(() -> friendRows.getChildCount() > 0, 30);
            press(friendRows.getChildAt(0).findViewById(R.id.ll_item));
            press(friends.findViewById(R.id.txt_add));
            AppRun.settleUntil(invite::isFinishing, 30);
            // The pending invite's id is read from the store to build the push that uma receives.
            String inviteId = server.store.invitesTo(uma).get(0).id;
            logOut(home(managing));
            home = logIn("uma");
            // As uma, a push with the frame id and invite id raises a question dialog; accepting
            // it must make her the frame's only manager.
            Activity invitePush = AppRun.push(new android.content.Intent()
                    .putExtra("frame_id", other.getFrameId()).putExtra("invite_id", inviteId));
            AppRun.settleUntil(() -> message().startsWith("Would you like"), 30);
            answer(android.content.DialogInterface.BUTTON_POSITIVE);
            AppRun.settleUntil(() -> tv.managers.contains(uma), 30);
            assertEquals(List.of(uma), tv.managers);
            // Back as tia, the first and only manager row is pressed and the removal is confirmed.
            logOut(home(next(invitePush)));
            home = logIn("tia");
            managing = settingsOf(home);
            press(managing.findViewById(R.id.setting_managers_edit));
            managers = next(managing);
            RecyclerView managerRows = managers.findViewById(R.id.rcv_managers);
            AppRun.settleUntil(() -> managerRows.getChildCount() > 0, 30);
            press(managerRows.getChildAt(0));
            answer(android.content.DialogInterface.BUTTON_POSITIVE);
            AppRun.settleUntil(() -> tv.managers.isEmpty(), 30);
            assertTrue(tv.managers.isEmpty());

            // A camera-roll folder played on the TV: its first photo is sent, and the background
            // sync of Home's reload sends the others, a photo new on the device among them.
            Creating.addPhotos("Apples", 2);
            Activity reloaded = reload(home(managers));
            AppRun.settleUntil(() -> albumTitles(reloaded).contains("Apples"), 30);
            android.widget.PopupWindow earlier = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            playButton(reloaded, "Apples", 0);
            AppRun.settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != earlier, 20);
            press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.ll_add_whats_playing));
            // Adding Apples to what's playing makes it the second playlist entry, with only its
            // first photo on the server at first.
            AppRun.settleUntil(() -> tv.playlist.size() == 2, 50);
            Store.Album apples = server.store.album(tv.playlist.get(1));
            assertEquals("Apples", apples.name);
            assertEquals(1, apples.pictures.size());
            // A third photo is added and Home reloaded; the background sync must upload all three,
            // each with a file.
            Creating.addPhotos("Apples", 1);
            reload(reloaded);
            AppRun.settleUntil(() -> apples.pictures.size() == 3 && apples.pictures.stream().allMatch(p -> p.file != null), 60);
            assertEquals(3, apples.pictures.size());

            // The unregistered TV paired again: the share screen offers Choose TV, which lists both.
            press(pairShownPin(reloaded, other == den.device() ? attic : den, R.id.btn_office).findViewById(R.id.btn_explore));
            share = AppRun.open(share(photo("fields")));
            next(share);
            Activity choosing = share;
            // With two TVs the share screen shows the frame selector title and Choose TV, and the
            // chooser must list Study and Office.
            AppRun.settleUntil(() -> AppRun.visibleTexts(choosing).contains(choosing.getString(R.string.frame_selector_title)), 60);
            ControlsShowTest.assertWords(share, R.id.txt_choose_tv);
            press(share.findViewById(R.id.txt_choose_tv));
            Activity chooser = next(share);
            AppRun.settleUntil(() -> AppRun.visibleTexts(chooser).containsAll(List.of("Study", "Office")), 30);
            assertTrue(AppRun.visibleTexts(chooser).containsAll(List.of("Study", "Office")));
        } finally {
            server.stop();
        }
    }

    /** Home's reload button, and the dialog's Got it: sources and the camera roll read again. */
    private static Activity reload(Activity home) {
        press(home.findViewById(R.id.reload_button));
        // The Got it button is looked up in the latest dialog shown, which is the one the reload
        // button opens.
        press(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_got_it));
        AppRun.settle();
        return home;
    }

    /** Home's info button: the Settings of the TV chosen, once it shows the TV. */
    private static Activity settingsOf(Activity home) {
        press(home.findViewById(R.id.btn_info1));
        Activity settings = next(home);
        // Settings is ready once its name field shows the chosen TV's name.
        AppRun.settleUntil(() -> text(settings, R.id.setting_user_edit).length() > 0, 50);
        return settings;
    }

    /** Chooses the TV on Home's frame bar; gives the TVs that the bar lists. */
    private static List<String> chooseOnFrameBar(Activity home, String label) {
        // Opens the frame bar and lays its list out so the rows exist. Every row whose texts
        // include label is pressed, and the list's texts are read after the press.
        press(home.findViewById(R.id.btn_frame_selector_dark));
        RecyclerView tvs = home.findViewById(R.id.rv_frames);
        AppRun.settle();
        layOut(tvs);
        for (int i = 0; i < tvs.getChildCount(); i++) {
            if (AppRun.visibleTexts(tvs.getChildAt(i)).contains(label)) {
                press(tvs.getChildAt(i));
            }
        }
        return AppRun.visibleTexts(tvs);
    }

    /** Pairs the TV by the PIN that the app shows, from Home's drawer; gives the screen that says it is ready. */
    static Activity pairShownPin(Activity home, Tv tv, int room) {
        Activity search = searchTv(home, room);
        // The bottom button moves through PINs until the shown one matches the TV's, with no limit
        // on presses. replace("", " ") puts a space around each character and trim drops the outer
        // ones, so 123456 becomes "1 2 3 4 5 6", the form compared against txt_pin.
        while (!tv.pin().replace("", " ").trim().equals(text(search, R.id.txt_pin))) {
            press(search.findViewById(R.id.btn_bottom));
            AppRun.settle();
        }
        press(search.findViewById(R.id.btn_top));
        // The top button confirms the PIN; the first next is the screen after search, and the
        // second is the screen that says the TV is ready.
        return next(next(search));
    }

    /** The screen that the drawer's Connect a TV opens. */
    static Activity connectATv(Activity home) {
        press(home.findViewById(R.id.btn_menu));
        press(home.findViewById(R.id.ll_connect_tv));
        return next(home);
    }

    /** The drawer's Connect a TV, a Roku, the room's name: the TV search screen once it shows a PIN or asks for one. */
    private static Activity searchTv(Activity home, int room) {
        Activity select = connectATv(home);
        // Chooses Roku on the selection screen, presses Next on the screen after it, then the room
        // button on the naming screen.
        press(select.findViewById(R.id.btn_roku));
        Activity open = next(select);
        press(open.findViewById(R.id.btn_next));
        Activity name = next(open);
        press(name.findViewById(room));
        Activity search = next(name);
        // Advances the main looper's clock by 2 seconds so delayed work on the search screen runs,
        // then waits until its top button is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.settleUntil(() -> search.findViewById(R.id.btn_top).isShown(), 50);
        return search;
    }

    /** Presses the album's play button on Home once it shows the state (1 playing, 0 not). */
    private static void playButton(Activity home, String album, int level) {
        // The play button drawable's level gives the album's state. The wait and assertion make
        // sure the press starts from the expected state.
        AppRun.settleUntil(() -> ((ImageView) row(home, album).findViewById(R.id.album_btn_play)).getDrawable().getLevel() == level, 50);
        assertEquals(level, ((ImageView) row(home, album).findViewById(R.id.album_btn_play)).getDrawable().getLevel());
        press(row(home, album).findViewById(R.id.album_btn_play));
        AppRun.settle();
    }

    /** The share intent of another app for the picture, addressed to the app Android picks. */
    private static android.content.Intent share(android.net.Uri photo) {
        // ACTION_SEND with image/jpeg and the photo as EXTRA_STREAM, the form of share another app
        // sends.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(android.content.Intent.EXTRA_STREAM, photo);
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        // The activity the package manager resolves for the intent gives the package and class
        // that make it explicit.
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** A JPEG that another app shares by a content URI. */
    private static android.net.Uri photo(String name) throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        // A 40 by 30 RGB image, all pixels at their default zero, encoded as JPEG by ImageIO on
        // the JVM.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", jpeg);
        android.net.Uri uri = android.net.Uri.parse("content://com.example.gallery/photos/" + name);
        // Each read of the URI gets a new stream over the same bytes, so the app can open it more
        // than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(jpeg.toByteArray()));
        return uri;
    }

    /** Types the PIN on the pad and presses its done key. */
    private static void typePin(Activity screen, String pin) {
        ViewGroup pad = screen.findViewById(R.id.number_pad);
        for (char digit : pin.toCharArray()) {
            // Pad children 0 to 8 are keys 1 to 9, and child 10 is key 0. For example, '7' gives
            // '7' - '1' = 6, and "000111" presses child 10 three times, then child 0 three times;
            // child 11 is the done key.
            press(pad.getChildAt(digit == '0' ? 10 : digit - '1'));
        }
        press(pad.getChildAt(11));
        AppRun.settle();
    }

    static String text(Activity screen, int id) {
        // Reads a TextView's current text. The waits above call it again on every settle, so each
        // check sees the latest text.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
