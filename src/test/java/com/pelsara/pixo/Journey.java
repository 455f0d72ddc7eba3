package com.pelsara.pixo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelsara.pixo.create.Creating;
import com.pelsara.pixo.service.UploadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pixo.server.StandInServer;

/**
 * A person's steps through the app from the start, shared by the tests that run a job from the
 * start: screens pressed and followed, dialogs answered, members signed up and logged in.
 */
public final class Journey {

    private Journey() {
    }

    /** The phone as a person has it: the app may read its photos, it has a push token and Play billing. */
    public static void device() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppRun.storePushToken("device-token");
        AppRun.installBilling(new pixo.billing.PlayBillingStandIn());
    }

    /** Logs a member in with the login form, from the login screen that the app shows; gives Home. */
    public static Activity logIn(String username) {
        Activity login = AppRun.follow(AppRun.launch(null));
        press(login.findViewById(R.id.btn_login));
        Activity form = next(login);
        type(form, R.id.field_email, username + "@example.com");
        type(form, R.id.field_password, "pw12345");
        press(form.findViewById(R.id.btn_login));
        Activity home = next(form);
        RecyclerView albums = home.findViewById(R.id.container_album);
        AppRun.settleUntil(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() > 1, 40);
        return home;
    }

    /** The album screen's editor. */
    public static Activity editor(Activity details) {
        press(details.findViewById(R.id.img_edit));
        Activity editor = next(details);
        AppRun.settleUntil(() -> ((TextView) editor.findViewById(R.id.txt_albumn_name)).getText().length() > 0, 20);
        return editor;
    }

    /** The next intent of the action that the screen started. */
    public static Intent startedAction(Activity from, String action) {
        for (int i = 0; i < 40; i++) {
            AppRun.settle();
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (action.equals(started.getAction())) {
                    return started;
                }
            }
        }
        throw new AssertionError("no " + action + " from " + from.getClass().getSimpleName());
    }

    /** Selects Home's Channels tab. */
    public static void channelsTab(Activity home) {
        TabLayout tabs = home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Channels".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        AppRun.settle();
    }

    /** Logs the member out from Home's drawer: the login screen alone in a new task. */
    public static void logOut(Activity home) {
        press(home.findViewById(R.id.btn_menu));
        press(home.findViewById(R.id.ll_logout));
        AppRun.clearTaskBelow(next(home));
    }

    /** The texts that a list's rows show. */
    public static List<String> rowTexts(RecyclerView list) {
        layOut(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.addAll(AppRun.visibleTexts(list.getChildAt(i)));
        }
        return texts;
    }

    /** Signs a new member up from the start with an e-mail, past the plans and the welcome pages. */
    public static Activity signUp(String username, String fullName) {
        return signUp(username, fullName, plans -> {
            press(plans.findViewById(R.id.btn_close));
            return next(plans);
        });
    }

    /** As signUp, the plans screen answered by the given step, which gives the account-created screen. */
    public static Activity signUp(String username, String fullName, java.util.function.UnaryOperator<Activity> plansStep) {
        Activity login = AppRun.follow(AppRun.launch(null));
        press(login.findViewById(R.id.btn_signup));
        Activity before = next(login);
        press(before.findViewById(R.id.btn_ca_with_email));
        Activity form = next(before);
        type(form, R.id.field_email, username + "@example.com");
        type(form, R.id.field_full_name, fullName);
        type(form, R.id.field_username, username);
        type(form, R.id.field_password, "pw12345");
        type(form, R.id.field_re_type_password, "pw12345");
        ((CheckBox) form.findViewById(R.id.checkbox_birthdate)).setChecked(true);
        press(form.findViewById(R.id.btn_signup));
        Activity created = plansStep.apply(next(form));
        press(created.findViewById(R.id.btn_no_thanks));
        // Home, which shows the welcome pages first
        Activity welcome = next(next(created));
        press(welcome.findViewById(R.id.arrow_7a));
        welcome = next(welcome);
        press(welcome.findViewById(R.id.arrow_7a));
        welcome = next(welcome);
        press(welcome.findViewById(R.id.btn_explore));
        Activity home = next(welcome);
        // "Add a calendar reminder to connect your TV!": No, thanks
        AppRun.settleUntil(() -> message().startsWith("Add a calendar reminder"), 20);
        answer(DialogInterface.BUTTON_NEGATIVE);
        return home;
    }

    /** Opens the link of the verification e-mail that sign-up sent, the app closed before; gives Home. */
    public static Activity verifyEmail(StandInServer server, String username) throws Exception {
        AppRun.newProcess();
        String code = server.verificationCodeFor(username + "@example.com");
        Activity splash = AppRun.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://127.0.0.1:" + AppRun.SERVER_PORT + "/VerifyEmail/" + code)));
        Activity login = AppRun.next(splash);
        Activity home = AppRun.next(login);
        AppRun.settleUntil(() -> message().equals("Email verified successfully"), 20);
        assertEquals("Email verified successfully", message());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The app started again, its member now verified.
        AppRun.newProcess();
        return AppRun.follow(AppRun.launch(null));
    }

    /** Home's Create Album, Camera Roll: the Camera roll screen. */
    public static Activity cameraRoll(Activity home) {
        press(home.findViewById(R.id.btn_create_album));
        AppRun.settle();
        RecyclerView sources = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.rcv_sources) != null) {
                sources = dialog.findViewById(R.id.rcv_sources);
            }
        }
        layOut(sources);
        press(sources.getChildAt(0));
        return next(home);
    }

    /** Home's Create Album, Camera Roll: the folder's photos picked and named, their files uploaded; gives Home. */
    public static Activity cameraRollAlbum(Activity home, String folder, int photos, String name) throws Exception {
        Creating.addPhotos(folder, photos);
        Activity roll = cameraRoll(home);
        AppRun.next(roll); // TedPermission's screen finds the permission granted
        RecyclerView grid = roll.findViewById(R.id.rcv_photos);
        AppRun.settleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 20);
        int shown = grid.getAdapter().getItemCount();
        for (int i = shown - photos; i < shown; i++) {
            Creating.tap(grid, i, R.id.iv_album_content_image);
        }
        press(roll.findViewById(R.id.txt_add));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_name)).setText(name);
        press(dialog.findViewById(R.id.txt_next));
        Activity confirm = next(roll);
        ControlsShowTest.assertWords(confirm, R.id.txt_desc);
        Intent upload = null;
        for (int i = 0; i < 25 && (upload == null || !upload.hasExtra("pictures")); i++) {
            AppRun.settle();
            upload = shadowOf(confirm).getNextStartedService();
        }
        // The system runs the upload service that the screen started; the cover's arrival
        // brings the album's screen.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        Activity yours = next(confirm);
        press(yours.findViewById(R.id.ll_done));
        home = next(yours);
        Activity listed = home;
        AppRun.settleUntil(() -> albumTitles(listed).contains(name), 30);
        return home;
    }

    /** The backend id of the member with this username. */
    public static String memberId(StandInServer server, String username) {
        for (int id = 1001; server.member(String.valueOf(id)) != null; id++) {
            if (server.member(String.valueOf(id)).getUsername().equals(username)) {
                return String.valueOf(id);
            }
        }
        throw new AssertionError("no member " + username);
    }

    /** Clicks the view, past the screens started before. */
    public static void press(View view) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started before
        }
        view.performClick();
    }

    /** Opens the next screen that the given one started (past requests such as permissions). */
    public static Activity next(Activity from) {
        return AppRun.open(started(from));
    }

    /** The next screen that the given one started, with a component, or a chooser. */
    public static Intent started(Activity from) {
        for (int i = 0; i < 40; i++) {
            AppRun.settle();
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null || Intent.ACTION_CHOOSER.equals(started.getAction())) {
                    return started;
                }
            }
        }
        throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
    }

    /** Back to Home, as the app starts it: a new task with Home alone. */
    public static Activity home(Activity from) {
        Activity home = AppRun.open(new Intent(from, com.pelsara.pixo.activity.Home.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        RecyclerView albums = home.findViewById(R.id.container_album);
        AppRun.settleUntil(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() > 1, 40);
        return home;
    }

    /** Opens the album from Home's list by tapping its cover. */
    public static Activity open(Activity home, String title) {
        press(row(home, title).findViewById(R.id.album_image));
        return next(home);
    }

    /** Home's row of the album, once the list (which reloads after changes) shows it. */
    public static View row(Activity home, String title) {
        AppRun.settleUntil(() -> albumTitles(home).contains(title), 30);
        RecyclerView list = home.findViewById(R.id.container_album);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.album_title);
            if (shown != null && shown.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not in " + albumTitles(home));
    }

    public static String albumRow(Activity home, String title, int textId) {
        return ((TextView) row(home, title).findViewById(textId)).getText().toString();
    }

    public static List<String> albumTitles(Activity home) {
        RecyclerView list = home.findViewById(R.id.container_album);
        layOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.album_title);
            if (title != null && title.getText().length() > 0) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The last alert still showing, or null. */
    public static Dialog alert() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && (dialog instanceof AlertDialog || dialog instanceof androidx.appcompat.app.AlertDialog)) {
                found = dialog;
            }
        }
        return found;
    }

    /** The message of the last alert still showing, or "". */
    public static String message() {
        TextView message = alert() == null ? null : alert().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Presses a button of the last alert still showing. */
    public static void answer(int button) {
        Dialog dialog = alert();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)).performClick();
        AppRun.settle();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }
}
