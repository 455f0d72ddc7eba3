package com.pelsara.pixo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pixo.server.StandInServer;

/**
 * From the start, the screens a new member passes through (Before Sign Up, the plans screen,
 * Select TV) show each control that their code binds a click to, with an image or a word. Their
 * image controls carry words, and no view shows a word made from its id.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsShowTest {

    @Test
    public void theSignUpPathShowsItsControls() {
        StandInServer server = StandInServer.start(AppRun.SERVER_PORT);
        Journey.device();
        try {
            Activity login = AppRun.follow(AppRun.launch(null));
            login.findViewById(R.id.btn_signup).performClick();
            Activity before = next(login);
            assertShown(before, R.id.btn_cancel, R.id.btn_ca_with_facebook, R.id.btn_ca_with_google, R.id.btn_ca_with_email);

            before.findViewById(R.id.btn_ca_with_email).performClick();
            Activity form = next(before);
            type(form, R.id.field_email, "nina@example.com");
            type(form, R.id.field_full_name, "Nina New");
            type(form, R.id.field_username, "nina");
            type(form, R.id.field_password, "pw12345");
            type(form, R.id.field_re_type_password, "pw12345");
            ((CheckBox) form.findViewById(R.id.checkbox_birthdate)).setChecked(true);
            form.findViewById(R.id.btn_signup).performClick();
            Activity plans = next(form);
            assertShown(plans, R.id.btn_close, R.id.btn_one_tv, R.id.btn_three_tv);
            assertNamed(plans, R.id.btn_close);
            assertWords(plans, R.id.btn_one_tv, R.id.btn_three_tv);

            // The two pages after sign-up, Home with no albums and Camera roll.
            plans.findViewById(R.id.btn_close).performClick();
            Activity created = next(plans);
            created.findViewById(R.id.btn_no_thanks).performClick();
            Activity welcome = next(next(created));
            for (int page = 0; page < 2; page++) {
                assertNamed(welcome, R.id.arrow_7a);
                assertWords(welcome, R.id.txt_numbers);
                welcome.findViewById(R.id.arrow_7a).performClick();
                welcome = next(welcome);
            }
            welcome.findViewById(R.id.btn_explore).performClick();
            Activity home = next(welcome);
            AppRun.settleUntil(() -> Journey.message().startsWith("Add a calendar reminder"), 20);
            Journey.answer(DialogInterface.BUTTON_NEGATIVE);
            assertNamed(home, R.id.btn_menu, R.id.search_dark, R.id.reload_button, R.id.btn_connect_a_tv);
            assertWords(home, R.id.other_album_with_permission);
            Activity roll = Journey.cameraRoll(home);
            assertNamed(roll, R.id.btn_back_secondary);
            assertWords(roll, R.id.txt_albumns);
            AppRun.back(roll, null);

            home.findViewById(R.id.btn_connect_a_tv).performClick();
            Activity selectTv = next(home);
            assertShown(selectTv, R.id.btn_androidtablet, R.id.btn_androidtv, R.id.btn_firehd, R.id.btn_firetv,
                    R.id.btn_lg, R.id.btn_other, R.id.btn_roku, R.id.btn_samsung, R.id.btn_sony, R.id.btn_tcl);
        } finally {
            server.stop();
        }
    }

    /**
     * From the start, the Log In form, Forgot password with a malformed address, Terms
     * from Before Sign Up and the Sign Up form show their cancel and back controls and their words.
     */
    @Test
    public void theLogInAndSignUpFormsShowTheirControlsAndRemarks() {
        StandInServer server = StandInServer.start(AppRun.SERVER_PORT);
        AppRun.installBilling(new pixo.billing.PlayBillingStandIn());
        try {
            Activity login = AppRun.follow(AppRun.launch(null));
            login.findViewById(R.id.btn_login).performClick();
            Activity form = next(login);
            assertShown(form, R.id.btn_cancel);
            assertNamed(form, R.id.btn_cancel);
            form.findViewById(R.id.btn_forgot_password).performClick();
            Activity forgot = next(form);
            type(forgot, R.id.field_email, "kim@example");
            forgot.findViewById(R.id.btn_login).performClick();
            assertWords(forgot, R.id.email_remark);

            login.findViewById(R.id.btn_signup).performClick();
            Activity before = next(login);
            before.findViewById(R.id.terms_link).performClick();
            Activity terms = next(before);
            assertShown(terms, R.id.btn_back);
            assertNamed(terms, R.id.btn_back);
            assertWords(terms, R.id.txt_title);
            before.findViewById(R.id.btn_ca_with_email).performClick();
            Activity signUp = next(before);
            assertShown(signUp, R.id.btn_cancel);
            assertNamed(signUp, R.id.btn_cancel, R.id.img_eye_pass, R.id.img_eye_confirm_pass);
        } finally {
            server.stop();
        }
    }

    /** Each view is visible and shows a word that is not made from its id ("Numbers" for txt_numbers). */
    static void assertWords(Activity screen, int... ids) {
        for (int id : ids) {
            TextView view = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            AppRun.settle();
            assertTrue(name + " is shown", view.getVisibility() == View.VISIBLE);
            String word = view.getText().toString();
            assertTrue(name + " shows a word: " + word, word.length() > 0 && !word.equalsIgnoreCase(madeFrom(name))
                    && !word.equalsIgnoreCase(madeFrom(name.replaceFirst("^(txt|btn|tv)_", ""))));
        }
    }

    /**
     * Each image control is shown with its image (a placeholder that carries its word) and is
     * described by a word, not one made from its id ("Img cancel", "Back secondary").
     */
    static void assertNamed(Activity screen, int... ids) {
        for (int id : ids) {
            ImageView control = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            AppRun.settle();
            assertTrue(name + " is shown", control.isShown() && control.getDrawable() != null);
            String word = String.valueOf(control.getContentDescription());
            String shortened = madeFrom(name.replaceFirst("^btn_", ""));
            assertTrue(name + " is described by a word: " + word, control.getContentDescription() != null
                    && !word.equals(madeFrom(name)) && !(word.contains(" ") && word.equals(shortened)));
        }
    }

    /** The word that a view id makes: img_cancel gives "Img cancel". */
    private static String madeFrom(String id) {
        return Character.toUpperCase(id.charAt(0)) + id.substring(1).replace('_', ' ');
    }

    /** Opens the next screen that the given one started (past requests such as permissions). */
    private static Activity next(Activity from) {
        for (int i = 0; i < 25; i++) {
            AppRun.settle();
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) {
                    return AppRun.open(started);
                }
            }
        }
        throw new AssertionError("no screen started from " + from.getClass().getSimpleName());
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Each control is pressable, on screen, takes space and shows an image or a word. */
    static void assertShown(Activity screen, int... ids) {
        for (int id : ids) {
            View control = screen.findViewById(id);
            String name = screen.getClass().getSimpleName() + " " + screen.getResources().getResourceEntryName(id);
            assertTrue(name + " is pressable", control.hasOnClickListeners());
            assertTrue(name + " is shown", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
            boolean shows = control instanceof ImageView ? ((ImageView) control).getDrawable() != null
                    : control instanceof TextView && ((TextView) control).getText().length() > 0;
            assertTrue(name + " shows an image or a word", shows);
        }
    }
}
