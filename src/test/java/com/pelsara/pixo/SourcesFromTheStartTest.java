package com.pelsara.pixo;

import static com.pelsara.pixo.Journey.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.create_new_album.NewPinterestAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.NewSourceAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.SourceAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.YourAlbumActivity;
import com.pelsara.pixo.activity.navigation.GooglePickerExplanation;
import com.pelsara.pixo.activity.navigation.GooglePickerSession;
import com.pelsara.pixo.create.Creating;
import com.pelsara.pixo.view.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import pixo.server.StandInServer;

/**
 * Photo sources from the start, in one run: sources linked from Sources through their consent
 * pages (in the app's web view and in the browser), albums made from them, from the internet and
 * through the Google Photos picker, and a source unlinked.
 */
@RunWith(RobolectricTestRunner.class)
public class SourcesFromTheStartTest {

    @Test
    public void sourcesLinkedFromSourcesMakeAlbums() throws Exception {
        StandInServer server = StandInServer.start(AppRun.SERVER_PORT);
        try {
            device();
            Activity home = signUp("sol", "Sol Stone");
            String sol = BaseActivity.getSessionUser().getId();

            // Sources from Home's drawer: every source the app shows, none linked (the gallery is
            // the device's own).
            Activity sources = sources(home);
            assertEquals(List.of("Gallery Albums", "Facebook Albums", "Flickr Albums", "Google Photos Albums",
                    "Instagram Feed", "Pelsara Albums", "Pinterest Albums", "Prime Photos Albums"), titles(sources));
            for (String title : titles(sources).subList(1, 8)) {
                assertFalse(title, switchOf(sources, title).isChecked());
            }

            // Facebook opens its consent page in the browser; back in Sources it shows linked.
            assertEquals("Facebook is linked to Pixo. You can go back to the app.", linkInBrowser(sources, "Facebook Albums"));
            assertTrue(switchOf(sources, "Facebook Albums").isChecked());

            // Instagram's opens in the app's web view, whose callback check returns it connected:
            // Sources makes the Instagram feed album and goes Home, which shows it with its pictures.
            linkInWebView(sources, "Instagram Feed");
            Activity linked = sources;
            AppRun.settleUntil(() -> switchOf(linked, "Instagram Feed").isChecked(), 20);
            assertTrue(switchOf(sources, "Facebook Albums").isChecked());
            assertTrue(switchOf(sources, "Instagram Feed").isChecked());
            assertEquals(Home.class.getName(), started(sources).getComponent().getClassName());
            home = listed(home(sources), "Instagram");
            assertEquals("6 IMAGES | PRIVATE", albumRow(home, "Instagram", R.id.album_status));
            // The linked accounts' albums are listed too.
            assertEquals(List.of("Friends", "Summer"), albumsFrom(home, "FROM FACEBOOK"));
            assertEquals(List.of("Friends", "Instagram", "Summer"), albumsFrom(home, "FROM INSTAGRAM"));

            // An album from Facebook: two of its pictures picked and named.
            Activity pick = createFrom(home, "Facebook");
            assertEquals(SourceAlbumActivity.class, pick.getClass());
            RecyclerView pictures = pick.findViewById(R.id.rcv_photos);
            AppRun.settleUntil(() -> pictures.getAdapter().getItemCount() > 0, 20);
            assertEquals(6, pictures.getAdapter().getItemCount());
            Creating.tap(pictures, 0, R.id.iv_album_content_image);
            Creating.tap(pictures, 4, R.id.iv_album_content_image);
            press(pick.findViewById(R.id.txt_add));
            named("Best of Facebook");
            Activity confirm = next(pick);
            assertEquals(NewSourceAlbumActivity.class, confirm.getClass());
            press(confirm.findViewById(R.id.frm_selected));
            home = done(confirm, "Best of Facebook");
            assertEquals("2 IMAGES | PRIVATE", albumRow(home, "Best of Facebook", R.id.album_status));

            // Pinterest linked in the web view; an album from its two boards.
            sources = sources(home);
            linkInWebView(sources, "Pinterest Albums");
            Activity pinterestLinked = sources;
            AppRun.settleUntil(() -> switchOf(pinterestLinked, "Pinterest Albums").isChecked(), 20);
            assertTrue(switchOf(sources, "Pinterest Albums").isChecked());
            home = home(sources);
            Activity boards = createFrom(home, "Pinterest");
            RecyclerView myBoards = boards.findViewById(R.id.rcv_my_boards);
            AppRun.settleUntil(() -> myBoards.getAdapter().getItemCount() > 0, 20);
            assertEquals(2, myBoards.getAdapter().getItemCount());
            Creating.tap(myBoards, 0, R.id.ll_item);
            Creating.tap(myBoards, 1, R.id.ll_item);
            press(boards.findViewById(R.id.frm_selected));
            named("Pinned");
            confirm = next(boards);
            assertEquals(NewPinterestAlbumActivity.class, confirm.getClass());
            press(confirm.findViewById(R.id.frm_selected));
            home = done(confirm, "Pinned");
            assertEquals("2 IMAGES | PRIVATE", albumRow(home, "Pinned", R.id.album_status));

            // An album from the internet: a search, named after it.
            Activity search = createFrom(home, "Internet");
            EditText term = search.findViewById(R.id.edt_search);
            term.setText("mountain lakes");
            term.onEditorAction(EditorInfo.IME_ACTION_DONE);
            AppRun.settle();
            press(dialogWith(R.id.edt_name).findViewById(R.id.txt_next));
            confirm = next(search);
            assertEquals(NewSourceAlbumActivity.class, confirm.getClass());
            assertEquals("Mountain lakes", ((TextView) confirm.findViewById(R.id.txt_albumn_name)).getText().toString());
            press(confirm.findViewById(R.id.frm_selected));
            home = done(confirm, "Mountain lakes");
            assertEquals("6 IMAGES | PRIVATE", albumRow(home, "Mountain lakes", R.id.album_status));
            assertEquals(List.of("Mountain lakes"), albumsFrom(home, "FROM THE INTERNET"));

            // Google Photos: the picker source linked in the browser; Sources offers an album.
            sources = sources(home);
            linkInBrowser(sources, "Google Photos Albums");
            AppRun.settleUntil(() -> message().startsWith("Would you like to create a new album"), 20);
            assertTrue(switchOf(sources, "Google Photos Albums").isChecked());
            answer(DialogInterface.BUTTON_POSITIVE);
            Activity explanation = next(sources);
            assertEquals(GooglePickerExplanation.class, explanation.getClass());
            press(explanation.findViewById(R.id.btn_next));
            Activity session = next(explanation);
            assertEquals(GooglePickerSession.class, session.getClass());
            ControlsShowTest.assertNamed(session, R.id.btn_close);
            ControlsShowTest.assertWords(session, R.id.txt_top, R.id.txt_middle);

            // A first session: the picker opened, nothing picked, cancelled (the session deleted).
            press(session.findViewById(R.id.btn_next));
            Intent picker = startedAction(session, Intent.ACTION_VIEW);
            AppRun.leave(session);
            AppRun.back(session, null);
            assertEquals("CANCEL", ((TextView) session.findViewById(R.id.btn_next)).getText().toString());
            press(session.findViewById(R.id.btn_next));
            AppRun.settleUntil(session::isFinishing, 20);
            assertTrue(session.isFinishing());
            assertEquals("This session has ended.", AppRun.browse(picker.getDataString()));

            // Again from Home's drawer: the photos picked in the picker, imported, named; the album.
            home = home(session);
            press(home.findViewById(R.id.btn_menu));
            press(home.findViewById(R.id.ll_add_google_album));
            explanation = next(home);
            assertEquals(GooglePickerExplanation.class, explanation.getClass());
            press(explanation.findViewById(R.id.btn_next));
            session = next(explanation);
            press(session.findViewById(R.id.btn_next));
            picker = startedAction(session, Intent.ACTION_VIEW);
            AppRun.leave(session);
            assertEquals("3 photos picked. You can go back to the app.", AppRun.browse(picker.getDataString()));
            AppRun.back(session, null);
            TextView bottom = session.findViewById(R.id.txt_bottom);
            AppRun.settleUntil(() -> bottom.getText().toString().startsWith("Importing"), 20);
            assertEquals("Importing 3 photos....", bottom.getText().toString());
            Dialog name = dialogWith(R.id.edt_name);
            ((EditText) name.findViewById(R.id.edt_name)).setText("Summer picks");
            press(name.findViewById(R.id.txt_next));
            Activity album = next(session);
            assertEquals(AlbumDetailsNew.class, album.getClass());
            AppRun.settleUntil(() -> AppRun.visibleTexts(album).contains("Summer picks"), 20);
            assertTrue(AppRun.visibleTexts(album).toString(), AppRun.visibleTexts(album).contains("Summer picks"));
            home = listed(home(album), "Summer picks");
            assertEquals("3 IMAGES | PRIVATE", albumRow(home, "Summer picks", R.id.album_status));

            // Facebook unlinked in Sources: shown unlinked, and still so when Sources opens again;
            // its albums are gone from Home.
            sources = sources(home);
            switchOf(sources, "Facebook Albums").setChecked(false);
            AppRun.settle();
            assertTrue(AppRun.visibleTexts(alert().getWindow().getDecorView()).contains("Disconnect from Facebook"));
            answer(DialogInterface.BUTTON_POSITIVE);
            Activity unlinked = sources;
            AppRun.settleUntil(() -> !switchOf(unlinked, "Facebook Albums").isChecked(), 20);
            assertFalse(switchOf(sources, "Facebook Albums").isChecked());
            home = home(sources);
            assertEquals(List.of(), albumsFrom(home, "FROM FACEBOOK"));
            assertEquals(List.of("Friends", "Summer"), albumsFrom(home, "FROM PINTEREST"));
            assertTrue(albumTitles(home).containsAll(List.of("Best of Facebook", "Instagram", "Pinned", "Mountain lakes", "Summer picks")));
            sources = sources(home);
            assertFalse(switchOf(sources, "Facebook Albums").isChecked());
            assertTrue(switchOf(sources, "Instagram Feed").isChecked());
            assertFalse(server.store.isLinked(sol, "Facebook"));
        } finally {
            server.stop();
        }
    }

    /** Sources from Home's drawer, once its list is loaded. */
    private static Activity sources(Activity home) {
        press(home.findViewById(R.id.btn_menu));
        press(home.findViewById(R.id.ll_sources));
        Activity sources = next(home);
        RecyclerView list = sources.findViewById(R.id.rcv);
        AppRun.settleUntil(() -> list.getAdapter().getItemCount() > 0, 20);
        return sources;
    }

    /** The titles of Sources' rows. */
    private static List<String> titles(Activity sources) {
        RecyclerView list = sources.findViewById(R.id.rcv);
        layOut(list);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        }
        return titles;
    }

    /** The switch of the source's row in Sources. */
    private static CompoundButton switchOf(Activity sources, String title) {
        RecyclerView list = sources.findViewById(R.id.rcv);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.txt_title)).getText().toString().equals(title)) {
                return list.getChildAt(i).findViewById(R.id.switch_connect);
            }
        }
        throw new AssertionError(title + " not in " + titles(sources));
    }

    /**
     * The source's switch turned on and Connect answered; the app opens the consent page in the
     * browser, which agrees to it; back in Sources. Gives the page's text.
     */
    private static String linkInBrowser(Activity sources, String title) {
        switchOf(sources, title).setChecked(true);
        AppRun.settle();
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent view = startedAction(sources, Intent.ACTION_VIEW);
        AppRun.leave(sources);
        String page = AppRun.browse(view.getDataString());
        AppRun.back(sources, null);
        return page;
    }

    /**
     * The source's switch turned on and Connect answered; the app opens the consent page in its
     * web view, which agrees to it; its back button returns to Sources.
     */
    private static void linkInWebView(Activity sources, String title) {
        switchOf(sources, title).setChecked(true);
        AppRun.settle();
        answer(DialogInterface.BUTTON_POSITIVE);
        Activity web = next(sources);
        assertEquals(WebviewActivity.class, web.getClass());
        AppRun.leave(sources);
        WebView page = web.findViewById(R.id.webview_social);
        String landed = AppRun.browseTo(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageCommitVisible(page, landed);
        press(web.findViewById(R.id.btn_back_light));
        AppRun.back(sources, web);
    }

    /** Home's Create Album, the source of that name: the screen it opens. */
    private static Activity createFrom(Activity home, String source) {
        press(home.findViewById(R.id.btn_create_album));
        RecyclerView list = dialogWith(R.id.rcv_sources).findViewById(R.id.rcv_sources);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.visibleTexts(list.getChildAt(i)).contains(source)) {
                press(list.getChildAt(i));
                return next(home);
            }
        }
        throw new AssertionError(source + " not in " + rowTexts(list));
    }

    /** The name dialog showing, answered with the name. */
    private static void named(String name) {
        Dialog dialog = dialogWith(R.id.edt_name);
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(name);
        press(dialog.findViewById(R.id.txt_next));
    }

    /** The new album's screen that the confirmation opens when its cover is ready; Done: Home listing it. */
    private static Activity done(Activity confirm, String album) {
        Activity yours = next(confirm);
        assertEquals(YourAlbumActivity.class, yours.getClass());
        press(yours.findViewById(R.id.ll_done));
        assertEquals(Home.class.getName(), started(yours).getComponent().getClassName());
        return listed(home(yours), album);
    }

    /** The titles of Home's albums whose rows say where they come from so ("FROM FACEBOOK"). */
    private static List<String> albumsFrom(Activity home, String from) {
        RecyclerView list = home.findViewById(R.id.container_album);
        layOut(list);
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = AppRun.visibleTexts(list.getChildAt(i));
            if (texts.contains(from)) {
                titles.add(((TextView) list.getChildAt(i).findViewById(R.id.album_title)).getText().toString());
            }
        }
        return titles;
    }

    /** Home once it lists the album. */
    private static Activity listed(Activity home, String album) {
        AppRun.settleUntil(() -> albumTitles(home).contains(album), 30);
        assertTrue(album + " not in " + albumTitles(home), albumTitles(home).contains(album));
        return home;
    }

    /** The last dialog showing that has a view of that id. */
    private static Dialog dialogWith(int id) {
        Dialog found = null;
        for (int i = 0; i < 20 && found == null; i++) {
            AppRun.settle();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found = dialog;
                }
            }
        }
        if (found == null) {
            throw new AssertionError("no dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        return found;
    }
}
