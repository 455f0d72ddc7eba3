/*
 * Drives the app's account screens under Robolectric against a StandInServer that is started for
 * each test on the port of PropertyManager's server address and seeded with the member ann. Each
 * test clicks views and moves from one started activity to the next through AppRun. It then checks
 * the next started intent, the remark texts, the session user read through BaseActivity and, for
 * Facebook sign-up, the member stored on the server. logIn, signUpForm and logInWithFacebook build
 * the common routes, while remark, shownDialog and nextStarted poll for answers that arrive later.
 * stopServer clears the session user so one test's login does not carry into the next.
 */
package com.pelsara.pixo.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelsara.pixo.AppRun;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.navigation.PhotosPermissionActivity;
import com.pelsara.pixo.activity.subscribe.OnboardingSubscriptionActivity;
import com.pelsara.pixo.util.PropertyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pixo.server.Member;
import pixo.server.StandInServer;
import pixo.signin.FacebookStandIn;
import pixo.signin.GoogleSignInStandIn;

/** Log in, sign up, sign in with Google or Facebook, reset a password, the screens after sign-up. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Created anew before each test and stopped after it.
     */
    private StandInServer server;

    @Before
    public void startServer() {
        // The port comes from the app's configured server URL, so the app's requests reach this
        // server; a URL without an explicit port makes Uri.getPort return -1.
        server = StandInServer.start(Uri.parse(PropertyManager.getInstance().getServer()).getPort());
        // The login, wrong-password, taken-username and reset tests depend on ann, and the strings
        // they type must match this email and password.
        server.addMember("ann", "ann@example.com", "secret1");
    }

    @After
    public void stopServer() {
        server.stop();
        // The session user is read and written through static BaseActivity methods, so without
        // this reset a logged-in user would remain for the next test.
        BaseActivity.setSessionUser(null);
    }

    /**
     * Launches the app with no intent, follows it to the login screen, opens the form, fills both
     * fields and submits. It returns the form without waiting, so callers poll for the outcome
     * with nextStarted or remark.
     */
    private static Activity logIn(String email, String password) {
        Activity login = AppRun.follow(AppRun.launch(null));
        login.findViewById(R.id.btn_login).performClick();
        Activity form = AppRun.next(login);
        ((TextView) form.findViewById(R.id.field_email)).setText(email);
        ((TextView) form.findViewById(R.id.field_password)).setText(password);
        form.findViewById(R.id.btn_login).performClick();
        return form;
    }

    /** The remark's text once it shows (waiting for the backend's answer), or "". */
    private static String remark(Activity screen, int id) {
        TextView remark = screen.findViewById(id);
        // Waits at most 25 settle rounds. A remark still hidden after that yields "", so the
        // comparison fails instead of reading text that is not shown.
        AppRun.settleUntil(remark::isShown, 25);
        return remark.isShown() ? remark.getText().toString() : "";
    }

    @Test
    public void theRightPasswordReachesHome() {
        Activity form = logIn("ann@example.com", "secret1");

        Intent home = nextStarted(form);
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // A successful login also sets the session user, which is checked by username although the
        // login used the email.
        assertEquals("ann", BaseActivity.getSessionUser().getUsername());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsTheRemark() {
        Activity form = logIn("ann@example.com", "wrong");
        assertEquals("Incorrect password. Please try again.", remark(form, R.id.password_remark));

        ((TextView) form.findViewById(R.id.field_password)).setText("");
        ((TextView) form.findViewById(R.id.field_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The same remark view is reused: with an empty password, pressing Done, without clicking
        // login, is expected to show the required string.
        assertEquals(form.getString(R.string.required), remark(form, R.id.password_remark));
    }

    /**
     * Login's sign-up button leads to a chooser screen, and its email option opens the sign-up
     * form that is returned.
     */
    private static Activity signUpForm() {
        Activity login = AppRun.follow(AppRun.launch(null));
        login.findViewById(R.id.btn_signup).performClick();
        Activity before = AppRun.next(login);
        before.findViewById(R.id.btn_ca_with_email).performClick();
        return AppRun.next(before);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void signUpCreatesTheAccountLogsInAndGoesOn() {
        Activity form = signUpForm();
        type(form, R.id.field_email, "bob@example.com");
        type(form, R.id.field_full_name, "Bob Brown");
        type(form, R.id.field_username, "bob");
        type(form, R.id.field_password, "pw12345");
        type(form, R.id.field_re_type_password, "pw12345");
        ((android.widget.CheckBox) form.findViewById(R.id.checkbox_birthdate)).setChecked(true);
        form.findViewById(R.id.btn_signup).performClick();

        // Sign-up leads to the subscription onboarding rather than Home, and the session user
        // already carries the new username and full name.
        Intent onboarding = nextStarted(form);
        assertEquals(OnboardingSubscriptionActivity.class.getName(), onboarding.getComponent().getClassName());
        assertEquals("bob", BaseActivity.getSessionUser().getUsername());
        assertEquals("Bob Brown", BaseActivity.getSessionUser().getFull_name());

        Activity plans = AppRun.open(onboarding);
        // Closing the plans screen without choosing a plan moves on to AccountCreatedActivity.
        plans.findViewById(R.id.btn_close).performClick();
        assertEquals(AccountCreatedActivity.class.getName(), nextStarted(plans).getComponent().getClassName());
    }

    @Test
    public void aTakenUsernameIsRefused() {
        Activity form = signUpForm();
        type(form, R.id.field_email, "bob@example.com");
        type(form, R.id.field_username, "ann");
        // Focus enters the username field and then leaves it for email; the taken-name remark is
        // expected to follow from that focus change alone, with no click.
        form.findViewById(R.id.field_username).requestFocus();
        form.findViewById(R.id.field_email).requestFocus();

        assertEquals("The username ann is already taken.", remark(form, R.id.user_name_remark));
    }

    @Test
    public void googleSignUpCreatesTheMemberOnTheBackend() {
        Activity login = AppRun.follow(AppRun.launch(null));
        login.findViewById(R.id.btn_signup).performClick();
        Activity before = AppRun.next(login);
        // The account is set before the click, because GoogleSignInStandIn.result() below takes no
        // arguments and builds the answer from it.
        GoogleSignInStandIn.setAccount("g-4711", "gail@example.com", "Gail Green");
        before.findViewById(R.id.btn_ca_with_google).performClick();
        Intent signIn = shadowOf(before).getNextStartedActivityForResult().intent;
        // The same start is also taken off the plain started list, so nextStarted below returns
        // what follows the sign-in, not the sign-in intent itself.
        shadowOf(before).getNextStartedActivity();
        shadowOf(before).receiveResult(signIn, Activity.RESULT_OK, GoogleSignInStandIn.result());

        assertEquals(OnboardingSubscriptionActivity.class.getName(), nextStarted(before).getComponent().getClassName());
        // The session user carries the Google account's email.
        assertEquals("gail@example.com", BaseActivity.getSessionUser().getEmail());
    }

    /** Clicks the Facebook button and answers the login screen with the account set. */
    private static void logInWithFacebook(Activity screen, int button) throws Exception {
        // Routing is set up before the click. The result is then built from the exact intent the
        // click started and delivered as RESULT_OK.
        FacebookStandIn.route();
        screen.findViewById(button).performClick();
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, FacebookStandIn.result(signIn));
    }

    @Test
    public void facebookSignUpCreatesTheMemberOnTheBackend() throws Exception {
        Activity login = AppRun.follow(AppRun.launch(null));
        login.findViewById(R.id.btn_signup).performClick();
        Activity before = AppRun.next(login);
        FacebookStandIn.setAccount("fb-4711", "fay@example.com", "Fay Fox");
        logInWithFacebook(before, R.id.btn_ca_with_facebook);

        assertEquals(OnboardingSubscriptionActivity.class.getName(), nextStarted(before).getComponent().getClassName());
        // The expected username fay matches both the part of the email before @ and the first
        // name, so this check does not show which one it comes from. The server lookup by the
        // session user's id confirms that the member was stored with the Facebook email.
        assertEquals("fay", BaseActivity.getSessionUser().getUsername());
        assertEquals("fay@example.com", server.member(BaseActivity.getSessionUser().getId()).getEmail());
    }

    @Test
    public void facebookLogInFindsTheMember() throws Exception {
        // Fay is added with the extra values "facebook" and "fb-4711", the id that setAccount also
        // uses below. The login must reach Home as this existing member, which the id check
        // confirms.
        Member fay = server.addMember("fayfox", "fay@example.com", "facebook", "fb-4711");
        Activity login = AppRun.follow(AppRun.launch(null));
        login.findViewById(R.id.btn_login).performClick();
        Activity form = AppRun.next(login);
        FacebookStandIn.setAccount("fb-4711", "fay@example.com", "Fay Fox");
        // The login form has its own Facebook button, btn_cw_with_facebook, which differs from the
        // chooser's btn_ca_with_facebook.
        logInWithFacebook(form, R.id.btn_cw_with_facebook);

        assertEquals(Home.class.getName(), nextStarted(form).getComponent().getClassName());
        assertEquals(fay.getId(), BaseActivity.getSessionUser().getId());
    }

    @Test
    public void aResetLinkSetsTheNewPasswordAndTheOldOneNoLongerLogsIn() {
        Activity login = AppRun.follow(AppRun.launch(null));
        login.findViewById(R.id.btn_login).performClick();
        Activity form = AppRun.next(login);
        form.findViewById(R.id.btn_forgot_password).performClick();
        Activity forgot = AppRun.next(form);
        type(forgot, R.id.field_email, "ann@example.com");
        // On the forgot-password screen the submit button has the id btn_login.
        forgot.findViewById(R.id.btn_login).performClick();
        assertEquals("Email Sent With Further Instructions", remark(forgot, R.id.email_remark));

        // The link is launched as a VIEW intent whose path ends with the token the server issued
        // for ann's email. AppRun.next then takes the reset screen that this launch started.
        Activity reset = AppRun.next(AppRun.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://pixo.example/PasswordReset/" + server.resetTokenFor("ann@example.com")))));
        type(reset, R.id.field_email, "ann@example.com");
        type(reset, R.id.field_password, "newSecret2");
        type(reset, R.id.field_re_type_password, "newSecret2");
        ((TextView) reset.findViewById(R.id.field_re_type_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        reset.findViewById(R.id.btn_next).performClick();
        // Success is reported in an AlertDialog found by polling, and its positive button leads on
        // to a login form.
        AlertDialog done = shownDialog();
        assertEquals("Password successfully changed.",
                ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity again = AppRun.next(reset);
        type(again, R.id.field_email, "ann@example.com");
        // The old password must now be refused with the same remark, and then the new one on the
        // same form must reach Home.
        type(again, R.id.field_password, "secret1");
        again.findViewById(R.id.btn_login).performClick();
        assertEquals("Incorrect password. Please try again.", remark(again, R.id.password_remark));
        type(again, R.id.field_password, "newSecret2");
        again.findViewById(R.id.btn_login).performClick();
        assertEquals(Home.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void aReturningMemberIsLoggedInAgainAndReachesHome() {
        // nextStarted is used only to wait until the login has gone through and started Home.
        nextStarted(logIn("ann@example.com", "secret1"));
        // A new process: the stored credentials are all that is left of the last login.
        BaseActivity.setSessionUser(null);

        // A launch with no intent again: with no session user, the first screen must start Home on
        // its own and restore ann.
        Activity login = AppRun.next(AppRun.launch(null));
        assertEquals(Home.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("ann", BaseActivity.getSessionUser().getUsername());
    }

    /**
     * Polls for a showing AlertDialog. If none shows within 25 rounds, the cast throws for a
     * dialog of another type or yields null when there is no dialog.
     */
    private static AlertDialog shownDialog() {
        AppRun.settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 25);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theValueAddScreensLeadToThePhotosPermission() {
        // The value-add screens are opened directly. arrow_7a moves on from the first and second
        // screens, and btn_explore on the third leads to the photos permission screen.
        Activity one = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), ValueAddOneActivity.class));
        one.findViewById(R.id.arrow_7a).performClick();
        Activity two = AppRun.next(one);
        two.findViewById(R.id.arrow_7a).performClick();
        Activity three = AppRun.next(two);
        three.findViewById(R.id.btn_explore).performClick();
        assertEquals(PhotosPermissionActivity.class, AppRun.next(three).getClass());
    }

    /**
     * Settles and takes from the started-activity list up to 25 times, returning the first intent
     * found. getNextStartedActivity removes that intent, so a second call sees only later starts.
     */
    private static Intent nextStarted(Activity from) {
        for (int i = 0; i < 25; i++) {
            AppRun.settle();
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        // Nothing started in 25 rounds fails the test and names the screen.
        throw new AssertionError("nothing was started from " + from);
    }
}
