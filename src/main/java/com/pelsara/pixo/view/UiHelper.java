/*
 * Gathers the app's shared UI plumbing as static helpers: density and screen-size arithmetic,
 * keyboard and toast handling, one app-wide progress dialog, ready-made alert dialogs, bitmap
 * files for sharing, and launchers that pack named extras into an Intent and start a screen, many
 * of them fading the transition through animateTransition. The only shared state is the static
 * progress field, which holds one dialog at a time: startProgress dismisses the one it holds if it
 * is showing before building a new one, and stopProgress closes it, so callers are expected to
 * pair each start with a stop. getIsSubcribed joins these parts. It shows the dialog, asks the
 * subscription endpoint through RetrofitService, stops the dialog in both callbacks and then
 * routes to TV selection or an upgrade screen. The extra keys written by the launchers are the
 * contract with each target activity, which must read the same key with the same type.
 */
package com.pelsara.pixo.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.EditProfileActivity;
import com.pelsara.pixo.activity.Home;
import com.pelsara.pixo.activity.MyInterestsActivity;
import com.pelsara.pixo.activity.NotificationMyActivity;
import com.pelsara.pixo.activity.TestSubscriptionActivity;
import com.pelsara.pixo.activity.album.AlbumDetailsNew;
import com.pelsara.pixo.activity.album.AlbumImageDetail;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;
import com.pelsara.pixo.activity.album.EditAlbumActivity;
import com.pelsara.pixo.activity.album.PublicAlbumDetail;
import com.pelsara.pixo.activity.create_new_album.AddCategoriesActivity;
import com.pelsara.pixo.activity.create_new_album.AddKeyWordActivity;
import com.pelsara.pixo.activity.create_new_album.AlmostDoneActivity;
import com.pelsara.pixo.activity.create_new_album.AnnounceNewChannelActivity;
import com.pelsara.pixo.activity.create_new_album.CameraRollActivity;
import com.pelsara.pixo.activity.create_new_album.EditAlbumParticularImageAcivity;
import com.pelsara.pixo.activity.create_new_album.EditCategoriesActivity;
import com.pelsara.pixo.activity.create_new_album.EditImagesActivity;
import com.pelsara.pixo.activity.create_new_album.EditKeyWordActivity;
import com.pelsara.pixo.activity.create_new_album.EditMembersActivity;
import com.pelsara.pixo.activity.create_new_album.NewAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.NewAlbumByPintrestActivity;
import com.pelsara.pixo.activity.create_new_album.NewInstagramAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.NewPinterestAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.NewSourceAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.SourceAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.WhatPublicAlbumActivity;
import com.pelsara.pixo.activity.create_new_album.YourAlbumActivity;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.activity.explore_discover.PeopleDetailActivity;
import com.pelsara.pixo.activity.explore_discover.PixoCommuViewMoreActivity;
import com.pelsara.pixo.activity.explore_discover.SearchCommunityActivity;
import com.pelsara.pixo.activity.explore_discover.SearchInternetActivity;
import com.pelsara.pixo.activity.frame.NowPlayingScreenActivity;
import com.pelsara.pixo.activity.invite.InviteActivity;
import com.pelsara.pixo.activity.invite.InviteFromHomeActivity;
import com.pelsara.pixo.activity.invite.SharedWithActivity;
import com.pelsara.pixo.activity.login.AccountCreatedActivity;
import com.pelsara.pixo.activity.login.BeforeSignupActivity;
import com.pelsara.pixo.activity.login.CommunityOverlayActivity;
import com.pelsara.pixo.activity.login.ForgotPasswordActivity;
import com.pelsara.pixo.activity.login.Login;
import com.pelsara.pixo.activity.login.LoginForm;
import com.pelsara.pixo.activity.login.PasswordResetActivity;
import com.pelsara.pixo.activity.login.SignUpForm;
import com.pelsara.pixo.activity.login.Terms;
import com.pelsara.pixo.activity.login.ValueAddOneActivity;
import com.pelsara.pixo.activity.login.ValueAddThreeActivity;
import com.pelsara.pixo.activity.login.ValueAddTwoActivity;
import com.pelsara.pixo.activity.model.GetInviteResponse;
import com.pelsara.pixo.activity.model.Model_images;
import com.pelsara.pixo.activity.model.SourcesData;
import com.pelsara.pixo.activity.model.album.CustomAlbumResponse;
import com.pelsara.pixo.activity.model.album.NewAlbumResponse;
import com.pelsara.pixo.activity.model.explore_search.PublishersData;
import com.pelsara.pixo.activity.model.invite.Invite;
import com.pelsara.pixo.activity.model.just_add.ChannelsItem;
import com.pelsara.pixo.activity.model.share_extension.PelsaraAlbumsData;
import com.pelsara.pixo.activity.model.sources.PicturesData;
import com.pelsara.pixo.activity.navigation.AddFrame;
import com.pelsara.pixo.activity.navigation.AddFrameSearch;
import com.pelsara.pixo.activity.navigation.GooglePickerExplanation;
import com.pelsara.pixo.activity.navigation.GooglePickerSession;
import com.pelsara.pixo.activity.navigation.MyActivityDetail;
import com.pelsara.pixo.activity.navigation.PhotosPermissionActivity;
import com.pelsara.pixo.activity.navigation.RegistrationCompleteActivity;
import com.pelsara.pixo.activity.navigation.Sources;
import com.pelsara.pixo.activity.service.RetrofitService;
import com.pelsara.pixo.activity.setting.DisplayModeMiActivity;
import com.pelsara.pixo.activity.setting.ManagersActivity;
import com.pelsara.pixo.activity.share_extension.AlbumsListActivity;
import com.pelsara.pixo.activity.share_extension.CeivasListActivity;
import com.pelsara.pixo.activity.share_extension.TvsListActivity;
import com.pelsara.pixo.activity.subscribe.ManageSubscriptionsActivity;
import com.pelsara.pixo.activity.subscribe.NewSubscriptionActivity;
import com.pelsara.pixo.activity.subscribe.OnboardingSubscriptionActivity;
import com.pelsara.pixo.activity.subscribe.UpgradeSubscriptionsActivity;
import com.pelsara.pixo.activity.tv_instruction.FirstTvInstructionActivity;
import com.pelsara.pixo.activity.tv_instruction.FourthTvInstructionActivity;
import com.pelsara.pixo.activity.tv_instruction.FrameNameActivity;
import com.pelsara.pixo.activity.tv_instruction.FrameSearchActivity;
import com.pelsara.pixo.activity.tv_instruction.SecondTvInstructionActivity;
import com.pelsara.pixo.activity.tv_instruction.SelectTVActivity;
import com.pelsara.pixo.activity.tv_instruction.ThirdTvInstructionActivity;
import com.pelsara.pixo.activity.tv_instruction.YoutubeLandingActivity;
import com.pelsara.pixo.model.GetActivityLogRequest;
import com.pelsara.pixo.model.Interests;
import com.pelsara.pixo.model.SubscribedResponse;
import com.pelsara.pixo.model.album.MyBoardData;
import com.pelsara.pixo.util.CommonUtility;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, and apart from the progress field nothing here keeps state between
 * calls, so all screens share that one dialog. The launchers differ only in target class, extra
 * keys, and whether they call startActivityForResult, set task flags or animate.
 */
public class UiHelper {
    /**
     * One dialog for the whole app, not one per activity. It keeps a reference to the Activity or
     * Context it was built with until the next startProgress replaces it. The dead-activity branch
     * of stopProgress(Activity) is the only place that sets it back to null, so after a plain
     * dismiss it still points at the closed dialog, and isShowing() is what the code here tests.
     */
    private static ProgressDialog progress;

    /**
     * Rounds to nearest for positive input by adding 0.5 before the int cast truncates: 10.3 dp at
     * density 2.0 is 20.6, plus 0.5 is 21.1, returned as 21. Density comes from the given context,
     * unlike dpToPx, which reads system resources and truncates without rounding.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the display metrics of the application's resources, so no activity is needed. Dividing
     * by 100f keeps the fraction in float: 33 percent of a 1080-pixel width is 356.4, truncated to
     * 356. Nothing here clamps the input, so values above 100 give more than the screen width and
     * negative values give negative pixels.
     */
    public static int getDeviceWidthInPercentage(int percent) {
        Resources resources = Pixo.getAppInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (metrics.widthPixels * (percent / 100f));
    }

    /**
     * Same calculation on heightPixels, and despite the name it also takes a percentage: 25 on a
     * 1920-pixel height returns 480, and 100 returns the full height as the metrics report it.
     */
    public static int getDeviceHeight(int percent) {
        Resources resources = Pixo.getAppInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (metrics.heightPixels * (percent / 100f));
    }

    /**
     * The cast to float happens before the division, so this is real division rather than integer
     * division: 1920 by 1080 gives about 1.78 instead of 1. Because the division is on floats, a
     * zero width gives infinity rather than an exception.
     */
    public static float getDeviceAspectRatio() {
        Resources resources = Pixo.getAppInstance().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (float) metrics.heightPixels / metrics.widthPixels;
    }

    /**
     * Has a side effect. When no network is connected it opens the non-cancelable no-internet
     * dialog before returning false, and that dialog's Cancel button finishes the activity passed
     * in. A null from getActiveNetworkInfo means there is no default network and counts as
     * offline. getIsSubcribed tests connectivity through CommonUtility instead of this method.
     */
    public static boolean isNetworkAvailable(BaseAppCompatActivity context) {
        ConnectivityManager cm =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (!isConnected) {
            // The dialog is shown before the result is returned, so a caller that also shows its
            // own message on false ends up with two on screen.
            showNetworkDialog(context);
        }

        return isConnected;
    }

    /**
     * Takes the density from Resources.getSystem(), so it needs no context, and it truncates
     * instead of rounding. For example, 3 dp at density 2.625 is 7.875 and comes back as 7, where
     * dip2px on the same display returns 8.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * hideSoftInputFromWindow needs a window token, which is taken from whichever view currently
     * has focus in the activity.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        View focusedView = context.getCurrentFocus();

        // With no focused view, a throwaway View is created only so that getWindowToken is never
        // called on null. An unattached view has no window, so the token passed on is null.
        if (focusedView == null) {
            focusedView = new View(context);
        }

        inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    /**
     * toggleSoftInput flips the keyboard's state rather than forcing it open, so calling this
     * while the keyboard is already visible can hide it. It is not tied to any view, so typed
     * input goes to whichever view has focus.
     */
    public static void showKeyboard(Activity context) {
        InputMethodManager inputManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Built on the application instance from Pixo.getAppInstance(), so it can be called with no
     * activity and is not cut off when the calling screen closes. The duration is always
     * LENGTH_LONG. The shown Toast is returned so a caller can cancel it early. Like any Toast, it
     * must be created on a thread with a Looper, normally the main thread.
     */
    public static Toast toast(String msg) {
        Toast toast = Toast.makeText(Pixo.getAppInstance(), msg,
                Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * Same as the String version, but the text is looked up from a resource id. An id that is not
     * a string resource fails with Resources.NotFoundException instead of showing anything.
     */
    public static Toast toast(int res) {
        Toast toast = Toast.makeText(Pixo.getAppInstance(), res,
                Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    /**
     * Dismisses on the calling thread with no lifecycle check and leaves the field set. Overloads
     * are chosen by static type: a variable declared as Context gets this version even when it
     * holds an Activity at runtime, which is how getIsSubcribed reaches it. Any exception from
     * dismiss, such as the dialog's window already being detached, is printed and swallowed.
     */
    public static void stopProgress(Context context) {
        try {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dismiss runs on the UI thread and reads the static field when it runs, not when it is
     * queued. If the activity is finishing or destroyed, the dialog is dismissed directly and the
     * field is cleared.
     */
    public static void stopProgress(final Activity activity) {

        try {
            // A live activity gets a posted dismiss. runOnUiThread runs the runnable at once when
            // already on the main thread and queues it otherwise.
            if(isActivityAlive(activity)) {
                if (progress != null && progress.isShowing()) {
                    try {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (progress != null) {
                // The field is copied and cleared before dismiss. Even if dismiss throws because
                // the window is gone, later calls then find null and never touch a dialog tied to
                // the dead activity.
                ProgressDialog dialog = progress;
                progress = null;
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null activity does nothing here. Passing null straight to the three-argument version would
     * still run stopProgress, which clears and dismisses any current dialog.
     * R.style.ProgressBarTheme is the default theme.
     */
    public static void startProgress(Activity context, boolean isCancelble) {
        if (context != null) {
            startProgress(context, isCancelble, R.style.ProgressBarTheme);
        }
    }

    /**
     * Can be called from a background thread, such as a network callback, because the dialog is
     * built inside runOnUiThread. The order matters: stopProgress first dismisses or clears the
     * old dialog, and then the alive check decides whether a new one is made. A dying activity
     * therefore ends with no dialog and a null field.
     */
    public static void startProgress(final Activity context, final boolean isCancelble, final int style) {
        try {
            stopProgress(context);
            if(isActivityAlive(context)) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Checked again inside the runnable because another startProgress call
                            // may have stored and shown a dialog between this call being queued
                            // and it running. Without this check that dialog would stay on screen
                            // with no field pointing at it.
                            if (progress != null && progress.isShowing()) {
                                progress.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Built on the activity passed in, so the dialog lives in that activity's
                        // window rather than the application's.
                        progress = new ProgressDialog(context, style);
                        progress.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                        progress.setIndeterminate(true);
                        // One flag drives both back-press and outside-touch cancelling. With
                        // false, the user cannot close the dialog, and only a later stopProgress
                        // or startProgress removes it.
                        progress.setCancelable(isCancelble);
                        progress.setCanceledOnTouchOutside(isCancelble);

                        try {
                            // The activity can finish after the alive check but before this
                            // runnable runs. show would then throw; the exception is printed, and
                            // the field keeps the unshown dialog until the next start or stop.
                            progress.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For callers holding only a Context; it uses the same default theme as the Activity version.
     */
    public static void startProgress(Context context, boolean isCancelble) {
        startProgress(context, isCancelble, R.style.ProgressBarTheme);
    }

    /**
     * There is no thread switch and no lifecycle check, so this must run on the main thread with a
     * context that can host a window. With an application context or a finished activity, show()
     * throws, the exception is printed, and the field keeps a dialog that never appeared.
     */
    public static void startProgress(Context context, boolean isCancelble, int style) {
        try {
            stopProgress(context);
            progress = new ProgressDialog(context, style);
            progress.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progress.setIndeterminate(true);
            progress.setCancelable(isCancelble);
            progress.setCanceledOnTouchOutside(isCancelble);

            try {
                progress.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so back cannot close it and the user must choose. Connect opens the system
     * Settings screen, and FLAG_ACTIVITY_NEW_TASK puts Settings in its own task. Cancel finishes
     * the calling activity, so the screen cannot be used offline past this dialog. Nothing here
     * checks the network again when the user returns from Settings.
     */
    static void showNetworkDialog(final Activity context) {
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(R.string.no_internet)
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton(R.string.connect,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_SETTINGS);

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                context.finish();
                            }
                        }).show();
    }

    /**
     * Save hands control to the caller's listener, while Discard finishes the activity without
     * calling it. The builder keeps its default cancelable setting, so back closes the dialog and
     * leaves the activity open with neither path taken.
     */
    public static void showConfirmationDialog(final BaseAppCompatActivity context, String title, String msg,
                                              DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.save, clickListener)
                .setNegativeButton(R.string.discard,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.finish();
                            }
                        }).show();
    }

    /**
     * The negative button's listener is empty because an AlertDialog button already dismisses the
     * dialog after its listener runs, so that button only closes it. The dialog can also be
     * cancelled with back.
     */
    public static void showCustomDialog(Activity context, String title,
                                        String msg, String positiveBtn, String negativeBtn, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(title).setMessage(msg)
                .setIcon(R.mipmap.ic_launcher).setPositiveButton(positiveBtn, clickListener)
                .setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();

    }


    /**
     * The only builder here with a neutral button. A null context is skipped, but there is no
     * finishing check, unlike the Activity overload of the eight-argument form below.
     */
    public static void showCustomDialogWith(Context context, String title,
                                            String msg, String positiveBtn, String negativeBtn, String neutralBtn,
                                            DialogInterface.OnClickListener okListener,
                                            DialogInterface.OnClickListener cancelListener,
                                            DialogInterface.OnClickListener neutralListener, boolean
                                                    isCancelable) {
        if (context != null) {
            new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    .setTitle(title).setMessage(msg)
                    .setIcon(R.mipmap.ic_launcher).setPositiveButton(positiveBtn, okListener)
                    .setNegativeButton(negativeBtn, cancelListener)
                    .setNeutralButton(neutralBtn, neutralListener)
                    .setCancelable(isCancelable)
                    .show();
        }
    }

    /**
     * The compile-time overload choice decides the guard. An argument declared as Activity lands
     * here and is skipped when null or finishing, while one declared as Context goes to the next
     * overload, which has neither check.
     */
    public static void showCustomDialogWith(Activity context, String title,
                                            String msg, String positiveBtn, String negativeBtn,
                                            DialogInterface.OnClickListener okListener,
                                            DialogInterface.OnClickListener cancelListener, boolean
                                                    isCancelable) {
        if (context != null && !context.isFinishing()) {
            new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                    .setTitle(title).setMessage(msg)
                    .setIcon(R.mipmap.ic_launcher).setPositiveButton(positiveBtn, okListener)
                    .setNegativeButton(negativeBtn, cancelListener)
                    .setCancelable(isCancelable)
                    .show();
        }
    }


    /**
     * Has no null or lifecycle check, so the caller must supply a context that can show a dialog.
     */
    public static void showCustomDialogWith(Context context, String title,
                                            String msg, String positiveBtn, String negativeBtn,
                                            DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener, boolean
                                                    isCancelable) {
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(title).setMessage(msg)
                .setIcon(R.mipmap.ic_launcher).setPositiveButton(positiveBtn, okListener)
                .setNegativeButton(negativeBtn, cancelListener)
                .setCancelable(isCancelable)
                .show();
    }

    /**
     * Only an Activity that is finishing is skipped; destroyed activities and non-Activity
     * contexts go on to the builder. The positive button uses R.string.ok and the caller's
     * listener, which may be null for a plain close.
     */
    public static void showCustomOKDialog(Context context, String title,
                                          String msg, boolean isCancelable, DialogInterface.OnClickListener clickListener) {
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context, R.style.AlertDialogStyle).setTitle(title).setMessage(msg)
                .setIcon(R.mipmap.ic_launcher).setPositiveButton(R.string.ok, clickListener)
                .setCancelable(isCancelable).show();
    }

    /**
     * The strictest guard among the dialog helpers: it returns when the activity is finishing or
     * already destroyed. Otherwise it shows a dialog titled with the app name and a single OK
     * button.
     */
    public static void showAlertDialogForOneButton(Context context, String msg, boolean isCancelable, final DialogInterface.OnClickListener clickListener) {

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.ok, clickListener)
                .setCancelable(isCancelable)
                .show();
    }

    /**
     * A yes/cancel question titled with the app name. Only the yes path reaches the caller, and
     * cancel only dismisses, so code that must react to a refusal needs the overload below with
     * its own negative listener. There is no lifecycle guard.
     */
    public static void showAlertDialog(Context context, String msg, boolean isCancelable,
                                       final DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(R.string.app_name)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(R.string.yes, clickListener)
                .setCancelable(isCancelable)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                ).show();
    }

    /**
     * Message and title are both Strings and message comes first, so swapping them compiles and
     * shows the wrong text. The negative label is always the platform's cancel string, and
     * negClickListener may be null to just close the dialog.
     */
    public static void showAlertDialog(Context context, String msg, String title, String positiveBtn, boolean isCancelable,
                                       final DialogInterface.OnClickListener posClickListener,
                                       final DialogInterface.OnClickListener negClickListener) {

        new AlertDialog.Builder(context, R.style.AlertDialogStyle)
                .setTitle(title)
                .setMessage(msg)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(positiveBtn, posClickListener)
                .setCancelable(isCancelable)
                .setNegativeButton(android.R.string.cancel, negClickListener)
                .show();
    }

    /**
     * Plain-text share through the system chooser. The subject is the app name, msg is the body,
     * and the chooser title comes from R.string.share_using.
     */
    public static void openShareIntent(Activity context, String msg) {
        Intent sharingIntent = new Intent(
                Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_using)));
    }

    public static void openShareIntent(BaseAppCompatActivity context, String msg, File file) {
        Intent sharingIntent = new Intent(
                Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_using));

        if (file != null) {
            sharingIntent.setType("image/*");
            // The authority is the app_name string resource, so it must equal the authority
            // declared for this FileProvider in the manifest. The file must also sit under one of
            // the provider's configured paths, or getUriForFile throws IllegalArgumentException,
            // which is not caught here.
            Uri photoURI = FileProvider.getUriForFile(context,
                    context.getString(R.string.app_name),
                    file);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        }

        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_using)));
    }

    /**
     * The name has second resolution, prefix plus yyyyMMdd_HHmmss plus .jpg. Two saves in the same
     * second map to the same file, and the delete makes the later one replace the earlier. Null
     * when the file can't be written.
     */
    public static File saveImage(Bitmap bitmap, String namePrefix) {
        // getRootFilePath also creates the folder when it is missing.
        File dir = getRootFilePath();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");

        String name = namePrefix + sdf.format(new Date()) + ".jpg";

        File imageFile = new File(dir, name);

        if (imageFile.exists()) {
            imageFile.delete();
        }

        // Opening the stream creates the file. A failure in compress after this point leaves an
        // empty or partial file on disk even though null is returned. A null bitmap takes the same
        // path: its NullPointerException is caught, the empty file remains, and null comes back.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {

            // JPEG at quality 90. JPEG has no alpha channel, so transparent areas of the bitmap
            // come out opaque.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return imageFile;
    }

    /**
     * Points at a shared-storage folder named Pixo at the external storage root, built by string
     * concatenation from getExternalStorageDirectory. The result of mkdirs is not checked, so when
     * creation fails the returned File still names a missing directory. The caller's write is then
     * what fails, and saveImage returns null.
     */
    public static File getRootFilePath() {
        File dir;
        String path = Environment.getExternalStorageDirectory().toString();
        dir = new File(path + "/Pixo");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * Null counts as not alive, so callers can pass a possibly null activity. Finishing covers an
     * activity on its way out, and destroyed covers one already torn down.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !(activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * Written to the app's own external pictures folder with a millisecond timestamp in the name,
     * and returned as a content uri of the app's FileProvider. PNG is lossless, so the 90 has no effect. Returns null on an IOException; other exceptions
     * propagate.
     */
    public static Uri getLocalBitmapUri(Bitmap bitmap, Context context) {
        Uri bmpUri = null;
        try {
            // Uses the pictures folder inside the app's own external files area. The millisecond
            // timestamp keeps successive shares apart, so two calls one millisecond apart get
            // different names.
            File file = new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // The same authority and path rule as in openShareIntent applies here; a mismatch
            // throws IllegalArgumentException.
            bmpUri = FileProvider.getUriForFile(context, context.getString(R.string.app_name), file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Uses the same folder and naming as getLocalBitmapUri but returns the File itself instead of
     * a content uri. It creates the pictures folder first if missing, with a single mkdir. Every
     * exception is caught, not only IOException.
     */
    public static File getLocalBitmapFile(Bitmap bitmap, Context context) {
        File file = null;
        try {
            File shareFilePath = context.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES);
            if (shareFilePath != null && !shareFilePath.exists()) {
                shareFilePath.mkdir();
            }
            // The File is assigned before anything is written, so a failure while opening or
            // compressing still returns this object, naming an empty, partial or absent file. Null
            // comes back only when the failure happens before this assignment.
            file = new File((shareFilePath), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Takes a Context, so no fade is applied; the animate extra, set to true, is left for AddFrame
     * to read.
     */
    public static void startAddFrameActivity(Context context) {
        Intent intent = new Intent(context, AddFrame.class);
        intent.putExtra("animate", true);
        context.startActivity(intent);
    }

    /**
     * Does nothing without a context or a network, and connectivity is judged by CommonUtility
     * rather than by the dialog-showing isNetworkAvailable here. Because mContext is declared as
     * Context, startProgress and stopProgress resolve to their Context overloads, which run on the
     * current thread, so the call has to come from the main thread.
     */
    public static void getIsSubcribed(final Context mContext) {
        if (mContext != null && CommonUtility.isNetworkAvailable(mContext)) {
            startProgress(mContext, false);
            GetActivityLogRequest getActivityLogRequest = new GetActivityLogRequest();
            getActivityLogRequest.setAction("IsSubscribed");
            // Retrofit on Android delivers enqueue callbacks on the main thread, so the Context
            // overloads of stopProgress and startSelectTVActivity run there.
            RetrofitService.getInstance(mContext).getApiInterface().isSubscribed(getActivityLogRequest).enqueue(new Callback<SubscribedResponse>() {
                @Override
                public void onResponse(Call<SubscribedResponse> call, Response<SubscribedResponse> response) {
                    // The dialog is stopped first in both callbacks, so the non-cancelable dialog
                    // never stays up, whatever the result.
                    stopProgress(mContext);
                    // Only status 200 is acted on. Any other code just closes the dialog, with no
                    // message and no navigation.
                    if (response.code() == 200) {

                        // Null product names are replaced with empty strings before they are
                        // tested or passed on, so the upgrade screen never receives a null product
                        // extra from here.
                        String upgradeProduct = response.body().getUpgrade_product() != null ? response.body().getUpgrade_product() : "";
                        String autoRenewalProduct = response.body().getAuto_renewal_product() != null ? response.body().getAuto_renewal_product() : "";

                        // Routing works as follows. A subscribed user with TVs remaining and an
                        // unsubscribed user both go to SelectTVActivity with a back arrow and no
                        // task reset. A subscribed user with tvs_remaining of 0 or less goes to
                        // the upgrade screen only when upgradeProduct passes
                        // CommonUtility.isValid; otherwise nothing opens. For example, subscribed
                        // with tvs_remaining 2 opens SelectTVActivity, and subscribed with 0 and a
                        // valid upgrade product opens UpgradeSubscriptionsActivity with both
                        // product strings.
                        if (response.body().isIs_subscribed()) {
                            if (response.body().getTvs_remaining() > 0) {
                                startSelectTVActivity(mContext, false, false, true);
                            } else {
                                if (CommonUtility.isValid(upgradeProduct)) {
                                    startUpgradeSubscriptionsActivity(mContext, upgradeProduct, autoRenewalProduct);
                                }
                            }
                        } else {
                            try {
                                if (mContext != null)
                                    startSelectTVActivity(mContext, false, false, true);

                            } catch (Exception e) {
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SubscribedResponse> call, Throwable t) {
                    // A network error or a body that cannot be converted ends here, with the
                    // dialog closed and nothing else shown.
                    stopProgress(mContext);
                }
            });
        }
    }

    /**
     * The Context parameter rules out the fade, since overridePendingTransition belongs to
     * Activity.
     */
    public static void startSearchCommunityActivity(Context context) {
        context.startActivity(new Intent(context, SearchCommunityActivity.class));
    }


    /**
     * Launchers taking an Activity follow startActivity with animateTransition, so the new screen
     * fades in and the old one fades out.
     */
    public static void startSearchInternetActivity(Activity context) {
        context.startActivity(new Intent(context, SearchInternetActivity.class));
        animateTransition(context);
    }

    public static void startPeopleDetailActivity(Activity context, PublishersData data) {
        Intent intent = new Intent(context, PeopleDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * An ArrayList argument resolves to putExtra(String, Serializable), so every element must be
     * serializable at runtime, or writing the extras fails when the activity is started. The same
     * holds for every list passed by the launchers below.
     */
    public static void startPixoCommuViewMoreActivity(Activity context, ArrayList<ChannelsItem> channelsItem, String searchKey) {
        Intent intent = new Intent(context, PixoCommuViewMoreActivity.class);
        intent.putExtra("data", channelsItem);
        intent.putExtra("search", searchKey);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startManagersActivity(Activity context, ArrayList<String> managers) {
        Intent intent = new Intent(context, ManagersActivity.class);
        intent.putExtra("data", managers);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startDisplayModeMiActivity(Activity context) {
        context.startActivity(new Intent(context, DisplayModeMiActivity.class));
        animateTransition(context);
    }

    /**
     * The type argument travels under the key from, not type.
     */
    public static void startCameraRollActivity(Activity context, SourcesData.Source source, String type) {
        Intent intent = new Intent(context, CameraRollActivity.class);
        intent.putExtra("data", source);
        intent.putExtra("from", type);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startNewAlbumByPintrestActivity(Activity context, SourcesData.Source source) {
        Intent intent = new Intent(context, NewAlbumByPintrestActivity.class);
        intent.putExtra("data", source);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startSourceAlbumActivity(Activity context, SourcesData.Source source) {
        Intent intent = new Intent(context, SourceAlbumActivity.class);
        intent.putExtra("data", source);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startNewInstagramAlbumActivity(Activity context, SourcesData.Source source, Boolean instaConnectedUser) {
        Intent intent = new Intent(context, NewInstagramAlbumActivity.class);
        intent.putExtra("data", source);
        intent.putExtra("instagramConnected", instaConnectedUser);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * This launcher and the next both open NewAlbumActivity with a list under the same data key,
     * this one with Strings and the next with Model_images. The key alone therefore does not tell
     * the target which element type arrived.
     */
    public static void startNewAlbumActivity(Activity context, String activityTitle, ArrayList<String> data, SourcesData.Source source, String imageType) {
        Intent intent = new Intent(context, NewAlbumActivity.class);
        intent.putExtra("name", activityTitle);
        intent.putExtra("data", data);
        intent.putExtra("source", source);
        intent.putExtra("type", imageType);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startNewAlbumListActivity(Activity context, String activityTitle, ArrayList<Model_images> data, SourcesData.Source source, String imageType) {
        Intent intent = new Intent(context, NewAlbumActivity.class);
        intent.putExtra("name", activityTitle);
        intent.putExtra("data", data);
        intent.putExtra("source", source);
        intent.putExtra("type", imageType);
        context.startActivity(intent);
        animateTransition(context);
    }


    /**
     * Three overloads open NewSourceAlbumActivity. This one sends a search key and no data list,
     * while the other two send PicturesData or AlbumsBean lists under data, so a target reading
     * data gets null when started from this one.
     */
    public static void startNewSourceAlbumActivity(Activity context, String activityTitle, SourcesData.Source source, String imageType, String searchKey) {
        Intent intent = new Intent(context, NewSourceAlbumActivity.class);
        intent.putExtra("name", activityTitle);
        intent.putExtra("source", source);
        intent.putExtra("type", imageType);
        intent.putExtra("search", searchKey);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startNewSourceAlbumActivity(Activity context, String activityTitle, ArrayList<PicturesData> data, SourcesData.Source source, String imageType) {
        Intent intent = new Intent(context, NewSourceAlbumActivity.class);
        intent.putExtra("name", activityTitle);
        intent.putExtra("data", data);
        intent.putExtra("source", source);
        intent.putExtra("type", imageType);
        context.startActivity(intent);
        animateTransition(context);
    }


    public static void startNewSourceAlbumListActivity(Activity context, String activityTitle, ArrayList<NewAlbumResponse.AlbumsBean> data, SourcesData.Source source, String imageType) {
        Intent intent = new Intent(context, NewSourceAlbumActivity.class);
        intent.putExtra("name", activityTitle);
        intent.putExtra("data", data);
        intent.putExtra("source", source);
        intent.putExtra("type", imageType);
        context.startActivity(intent);
        animateTransition(context);
    }


    public static void startNewPinterestAlbumActivity(Activity context, String activityTitle, ArrayList<MyBoardData> data, SourcesData.Source source, String imageType) {
        Intent intent = new Intent(context, NewPinterestAlbumActivity.class);
        intent.putExtra("name", activityTitle);
        intent.putExtra("data", data);
        intent.putExtra("source", source);
        intent.putExtra("type", imageType);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * Key spelling differs between launchers: albumid here, album_id for detail and invite
     * screens, and album_data for edit screens. Each target must use the spelling its launcher
     * writes.
     */
    public static void startYourAlbumActivity(Activity context, String albumid, ArrayList<Invite> nonMembers) {
        Intent intent = new Intent(context, YourAlbumActivity.class);
        intent.putExtra("albumid", albumid);
        intent.putExtra("nonMembers", nonMembers);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startWhatPublicAlbumActivity(Activity context, String albumId) {
        Intent intent = new Intent(context, WhatPublicAlbumActivity.class);
        intent.putExtra("albumid", albumId);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * Started for result with code 201, and the result arrives in this activity's
     * onActivityResult, which must compare against the same number. Codes 202 and 203 serve the
     * keyword and almost-done screens below.
     */
    public static void startAddCategoriesActivity(BaseAppCompatActivity context, String albumId) {
        Intent intent = new Intent(context, AddCategoriesActivity.class);
        intent.putExtra("albumid", albumId);
        context.startActivityForResult(intent, 201);
    }

    /**
     * The album id string travels under album_data here, the same key that startEditImagesActivity
     * fills with an AlbumsBean, so the two targets read different types from one key name.
     */
    public static void startEditCategoriesActivity(Context context, String albumid) {
        Intent intent = new Intent(context, EditCategoriesActivity.class);
        intent.putExtra("album_data", albumid);
        context.startActivity(intent);
    }

    public static void startAddKeyWordActivity(BaseAppCompatActivity context, String albumId, ArrayList<String> catName) {
        Intent intent = new Intent(context, AddKeyWordActivity.class);
        intent.putExtra("albumid", albumId);
        intent.putExtra("cat_data", catName);
        context.startActivityForResult(intent, 202);
    }


    public static void startEditKeyWordActivity(Context context, String albumId) {
        Intent intent = new Intent(context, EditKeyWordActivity.class);
        intent.putExtra("album_data", albumId);
        context.startActivity(intent);
    }


    /**
     * overridePendingTransition only affects a transition when called right after the start, so
     * animateTransition follows startActivityForResult here as it follows startActivity elsewhere.
     */
    public static void startAlmostDoneActivity(BaseAppCompatActivity context, String albumId, ArrayList<String> catName, ArrayList<String> keyWord) {
        Intent intent = new Intent(context, AlmostDoneActivity.class);
        intent.putExtra("albumid", albumId);
        intent.putExtra("cat_data", catName);
        intent.putExtra("keyword_data", keyWord);
        context.startActivityForResult(intent, 203);
        animateTransition(context);
    }

    public static void startAnnounceNewChannelActivity(Activity context, String albumId) {
        Intent intent = new Intent(context, AnnounceNewChannelActivity.class);
        intent.putExtra("albumid", albumId);
        context.startActivity(intent);
        animateTransition(context);
    }


    /**
     * pos is an int here, while starMyActivityDetail below sends its pos as a String, so each
     * target must read the matching type.
     */
    public static void startAlbumImageDetail(Context context, int pos, String albumId) {
        Intent intent = new Intent(context, AlbumImageDetail.class);
        intent.putExtra("pos", pos);
        intent.putExtra("album_id", albumId);
        context.startActivity(intent);
    }

    public static void starMyActivityDetail(Activity context, String pos, String albumId, GetInviteResponse.InvitesBean invitedata) {
        Intent intent = new Intent(context, MyActivityDetail.class);
        intent.putExtra("pos", pos);
        intent.putExtra("albumid", albumId);
        intent.putExtra("invitedata", invitedata);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * Request code 115 comes back to the caller's onActivityResult. WebviewActivity needs no
     * import because it is in this same package.
     */
    public static void startWebViewActivity(BaseAppCompatActivity context, String socialUrl) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("socialUrl", socialUrl);
        context.startActivityForResult(intent, 115);
        animateTransition(context);
    }

    /**
     * The terms content reuses the socialUrl key of the web view launcher.
     */
    public static void startTermsActivity(Activity context, String termsData) {
        Intent intent = new Intent(context, Terms.class);
        intent.putExtra("socialUrl", termsData);
        context.startActivity(intent);
        animateTransition(context);
    }


    /**
     * Defaults to a new task, with no from and no frame id.
     */
    public static void startHomeActivity(Activity context) {
        startHomeActivity(context, true, null, null);
    }

    public static void startHomeActivity(Activity context, boolean newTask) {
        startHomeActivity(context, newTask, null, null);
    }

    public static void startHomeActivity(Activity context, String from) {
        startHomeActivity(context, true, from, null);
    }

    public static void startHomeActivity(Activity context, String from, boolean newTask) {
        startHomeActivity(context, newTask, from, null);
    }


    public static void startHomeActivity(Activity context, boolean newTask, String frameId) {
        startHomeActivity(context, newTask, null, frameId);
    }


    /**
     * The full form that the other five overloads delegate to. Every launch is logged at error
     * level, with the caller's class name as the tag.
     */
    public static void startHomeActivity(Activity context, boolean newTask, String from, String frameId) {
        Log.e(context.getClass().getSimpleName(), "***** Home launched ****");
        Intent intent = new Intent(context, Home.class);
        // NEW_TASK with CLEAR_TASK finishes every activity in the task before Home starts, so Home
        // becomes the root and back leaves the app. setFlags replaces any flags already on the
        // intent rather than adding to them.
        if (newTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Extras are written only when non-null, so Home sees a missing key rather than a stored
        // null. For example, startHomeActivity(activity, "login") yields a new task with from set
        // to login and no frameId.
        if (from != null) {
            intent.putExtra("from", from);
        }

        if (frameId != null) {
            intent.putExtra("frameId", frameId);
        }
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startNotificationMyActivity(BaseAppCompatActivity context) {
        context.startActivity(new Intent(context, NotificationMyActivity.class));
        animateTransition(context);
    }

    public static void startEditProfileActivity(BaseAppCompatActivity context) {
        context.startActivity(new Intent(context, EditProfileActivity.class));
        animateTransition(context);
    }

    public static void startMyInterestsActivity(BaseAppCompatActivity context, ArrayList<Interests> data) {
        Intent intent = new Intent(context, MyInterestsActivity.class);
        intent.putExtra("interest", data);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * Both overloads have the same body, and the compiler picks this one when the argument is
     * declared as BaseAppCompatActivity. overridePendingTransition only affects the startActivity
     * or finish call just made, which is why each animating launcher calls it right after
     * starting.
     */
    public static void animateTransition(BaseAppCompatActivity context) {
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void animateTransition(Activity context) {
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }


    /**
     * Writes ten extras. The shorter overload below omits image and from, so a target reading
     * those keys gets null when started from it.
     */
    public static void startNowPlayingScreenActivity(BaseActivity context, String[] history, int nowPlaying, String name, String mode, String image, String status, String largeImageUrl, boolean isQuickMode, boolean isPelsaraMode, String from) {
        Intent intent = new Intent(context, NowPlayingScreenActivity.class);
        intent.putExtra("history", history);
        intent.putExtra("now_playing", nowPlaying);
        intent.putExtra("name", name);
        intent.putExtra("mode", mode);
        intent.putExtra("image", image);
        intent.putExtra("status", status);
        intent.putExtra("large_image", largeImageUrl);
        intent.putExtra("isQuickMode", isQuickMode);
        intent.putExtra("isPelsaraMode", isPelsaraMode);
        intent.putExtra("from", from);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startNowPlayingScreenActivity(BaseActivity context, String[] history, int nowPlaying, String name, String mode, String status, String largeImageUrl, boolean isQuickMode, boolean isPelsaraMode) {
        Intent intent = new Intent(context, NowPlayingScreenActivity.class);
        intent.putExtra("history", history);
        intent.putExtra("now_playing", nowPlaying);
        intent.putExtra("name", name);
        intent.putExtra("mode", mode);
        intent.putExtra("status", status);
        intent.putExtra("large_image", largeImageUrl);
        intent.putExtra("isQuickMode", isQuickMode);
        intent.putExtra("isPelsaraMode", isPelsaraMode);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startAlbumDetail(Activity context, String albumId) {
        startAlbumDetail(context, albumId, false);
    }

    /**
     * CLEAR_TOP finishes every activity above an AlbumDetailsNew already in the task, so the back
     * stack returns to that point instead of stacking another copy on top. Without an existing
     * instance it behaves like a normal start.
     */
    public static void startAlbumDetail(Activity context, String albumId, boolean clearStack) {
        Intent intent = new Intent(context, AlbumDetailsNew.class);

        if (clearStack)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("album_id", albumId);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startPublicAlbumDetail(Activity context, String albumId, String albumclickedurl) {
        Intent intent = new Intent(context, PublicAlbumDetail.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("album_clicked_url", albumclickedurl);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * Request code 111 is for the TV list. Code 112 is shared by the album list and the next
     * launcher, so a caller using both cannot tell their results apart by code alone.
     */
    public static void startTvsListActivity(BaseAppCompatActivity context, String frameId) {
        Intent intent = new Intent(context, TvsListActivity.class);
        intent.putExtra("frame_id", frameId);
        context.startActivityForResult(intent, 111);
        animateTransition(context);
    }

    public static void startAlbumsListActivity(BaseAppCompatActivity context, ArrayList<String> imagesData) {
        Intent intent = new Intent(context, AlbumsListActivity.class);
        intent.putExtra("image_data", imagesData);
        context.startActivityForResult(intent, 112);
        animateTransition(context);
    }

    public static void startCeivasListActivity(BaseAppCompatActivity context, ArrayList<PelsaraAlbumsData> albumsData, ArrayList<String> imagesData) {
        Intent intent = new Intent(context, CeivasListActivity.class);
        intent.putExtra("album_data", albumsData);
        intent.putExtra("image_data", imagesData);
        context.startActivityForResult(intent, 112);
        animateTransition(context);
    }

    public static void startEditAlbumActivity(Activity context, String albumId) {
        Intent intent = new Intent(context, EditAlbumActivity.class);
        intent.putExtra("album_data", albumId);
        context.startActivity(intent);
        animateTransition(context);
    }


    public static void startEditImagesActivity(Activity context, CustomAlbumResponse.AlbumsBean albumData) {
        Intent intent = new Intent(context, EditImagesActivity.class);
        intent.putExtra("album_data", albumData);
        context.startActivity(intent);
        animateTransition(context);
    }


    public static void startEditAlbumParticularImageAcivity(Activity context, CustomAlbumResponse.AlbumsBean albumData, Model_images image) {
        Intent intent = new Intent(context, EditAlbumParticularImageAcivity.class);
        intent.putExtra("album_data", albumData);
        intent.putExtra("image", image);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * Takes a raw ArrayList, so the element type is not checked at compile time; the
     * serializability requirement still applies when the intent is written.
     */
    public static void startEditMembersActivity(Activity context, CustomAlbumResponse.AlbumsBean albumData, ArrayList data) {
        Intent intent = new Intent(context, EditMembersActivity.class);
        intent.putExtra("album_data", albumData);
        intent.putExtra("data", data);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * from is fixed to 0 here, as an int, while startInviteNewActivity lets the caller pick that
     * value. checkCount travels as show_shared_activity.
     */
    public static void startInviteActivity(Context context, String albumId, CustomAlbumResponse.AlbumsBean albumData, boolean checkCount) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("from", 0);
        intent.putExtra("album_data", albumData);
        intent.putExtra("show_shared_activity", checkCount);
        context.startActivity(intent);
    }

    public static void startInviteNewActivity(Context context, int from, String albumId) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("album_id", albumId);
        context.startActivity(intent);
    }

    public static void startInviteFromHomeActivity(Context context, String albumId, boolean checkCount) {
        Intent intent = new Intent(context, InviteFromHomeActivity.class);
        intent.putExtra("album_id", albumId);
        intent.putExtra("show_shared_activity", checkCount);
        context.startActivity(intent);
    }

    /**
     * There are four login overloads: the Activity ones fade and the Context ones do not. The
     * event variants also put the EventBusLoginComplete object under event. go_home is always
     * written, so the target never finds it missing.
     */
    public static void startLoginActivity(Activity context, boolean goHome) {
        Intent intent = new Intent(context, Login.class);
        intent.putExtra("go_home", goHome);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startLoginActivity(Activity context, boolean goHome, EventBusLoginComplete event) {
        Intent intent = new Intent(context, Login.class);
        intent.putExtra("go_home", goHome);
        intent.putExtra("event", event);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startLoginActivity(Context context, boolean goHome) {
        Intent intent = new Intent(context, Login.class);
        intent.putExtra("go_home", goHome);
        context.startActivity(intent);
    }

    public static void startLoginActivity(Context context, boolean goHome, EventBusLoginComplete event) {
        Log.d("UiHelper", "Calling startLoginActivity");
        Intent intent = new Intent(context, Login.class);
        intent.putExtra("go_home", goHome);
        intent.putExtra("event", event);
        context.startActivity(intent);
    }


    public static void startLoginFormActivity(Activity context) {
        context.startActivity(new Intent(context, LoginForm.class));
        animateTransition(context);
    }

    public static void startLoginFormActivity(Activity context, String from) {
        Intent intent = new Intent(context, LoginForm.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
        animateTransition(context);
    }


    public static void startSignupFormActivity(Activity context) {
        context.startActivity(new Intent(context, SignUpForm.class));
        animateTransition(context);
    }

    public static void startForgotPasswordActivity(Activity context) {
        context.startActivity(new Intent(context, ForgotPasswordActivity.class));
        animateTransition(context);
    }

    /**
     * getIsSubcribed calls this with both strings already free of null. It takes a Context and so
     * applies no fade.
     */
    public static void startUpgradeSubscriptionsActivity(Context context, String upgradeProduct, String autoRenewalProduct) {
        Intent intent = new Intent(context, UpgradeSubscriptionsActivity.class);
        intent.putExtra("upgrade_product", upgradeProduct);
        intent.putExtra("auto_renewal_product", autoRenewalProduct);
        context.startActivity(intent);
    }

    /**
     * The trial flag travels as trial_user, and the three strings go under their own snake_case
     * keys.
     */
    public static void startManageSubscriptionActivity(Activity context, String autoRenewal, String renewsOn, String subscriberSince, boolean isTrialUser) {
        Intent intent = new Intent(context, ManageSubscriptionsActivity.class);
        intent.putExtra("auto_renewal", autoRenewal);
        intent.putExtra("renews_on", renewsOn);
        intent.putExtra("subscriber_since", subscriberSince);
        intent.putExtra("trial_user", isTrialUser);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startTestSubscriptionActivity(Context context) {
        context.startActivity(new Intent(context, TestSubscriptionActivity.class));
    }

    public static void startNewSubscriptionActivity(Activity context) {
        context.startActivity(new Intent(context, NewSubscriptionActivity.class));
        animateTransition(context);
    }

    public static void startBeforeSignupActivity(Activity context) {
        context.startActivity(new Intent(context, BeforeSignupActivity.class));
        animateTransition(context);
    }

    /**
     * addFlag clears the whole task, as in startHomeActivity. getIsSubcribed passes false, which
     * keeps the back stack. The Context overload below is the same minus the fade.
     */
    public static void startSelectTVActivity(Activity context, boolean startTrial, boolean addFlag, boolean showBackArrow) {
        Intent intent = new Intent(context, SelectTVActivity.class);
        if (addFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("startTrial", startTrial);
        intent.putExtra("showBackArrow", showBackArrow);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startSelectTVActivity(Context context, boolean startTrial, boolean addFlag, boolean showBackArrow) {
        Intent intent = new Intent(context, SelectTVActivity.class);
        if (addFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("startTrial", startTrial);
        intent.putExtra("showBackArrow", showBackArrow);
        context.startActivity(intent);
    }

    /**
     * fromType must not be null, since equalsIgnoreCase is called on it. SIGNUP in any letter
     * case, such as signup, clears the task so the first instruction screen becomes the root. The
     * trial flag here is startTrial in camel case, while the fourth instruction, frame name and
     * frame search screens use start_trial.
     */
    public static void startFirstTvInstructionActivity(Activity context, String fromType, boolean startTrial) {
        Intent intent = new Intent(context, FirstTvInstructionActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("startTrial", startTrial);
        if (fromType.equalsIgnoreCase("SIGNUP")) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * Writes no startTrial extra, so the target gets whatever default it reads with.
     */
    public static void startFirstTvInstructionActivity(Context context, String fromType) {
        Intent intent = new Intent(context, FirstTvInstructionActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    public static void startSecondTvInstructionActivity(Activity context, String fromType, String frameName) {
        Intent intent = new Intent(context, SecondTvInstructionActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("frameName", frameName);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startThirdTvInstructionActivity(Activity context, String fromType) {
        Intent intent = new Intent(context, ThirdTvInstructionActivity.class);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startFourthTvInstructionActivity(Activity context, String tvBrandName, boolean startTrial) {
        Intent intent = new Intent(context, FourthTvInstructionActivity.class);
        intent.putExtra("tvBrand", tvBrandName);
        intent.putExtra("start_trial", startTrial);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startFrameNameActivity(Context context, boolean startTrial) {
        Intent intent = new Intent(context, FrameNameActivity.class);
        intent.putExtra("start_trial", startTrial);
        context.startActivity(intent);
    }

    public static void startFrameNameActivity(Activity context, boolean startTrial) {
        Intent intent = new Intent(context, FrameNameActivity.class);
        intent.putExtra("start_trial", startTrial);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startFrameSearchActivity(Activity context, boolean startTrial, String frameName) {
        Intent intent = new Intent(context, FrameSearchActivity.class);
        intent.putExtra("start_trial", startTrial);
        intent.putExtra("frame_name", frameName);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * Copies every entry of the caller's bundle into the intent's extras, so the key names are
     * whatever the caller chose.
     */
    public static void startYoutubeLandingActivity(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, YoutubeLandingActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startRegistrationCompleteActivity(Activity context, String frameId, boolean startTrial) {
        Intent intent = new Intent(context, RegistrationCompleteActivity.class);
        intent.putExtra("frame_id", frameId);
        intent.putExtra("start_trial", startTrial);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startPhotosPermissionActivity(Activity context, boolean showCalendarImages) {
        Intent intent = new Intent(context, PhotosPermissionActivity.class);
        intent.putExtra("show_calendar", showCalendarImages);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startOnboardingSubscriptionActivity(Activity context) {
        context.startActivity(new Intent(context, OnboardingSubscriptionActivity.class));
        animateTransition(context);
    }

    public static void startAccountCreatedActivity(Activity context) {
        context.startActivity(new Intent(context, AccountCreatedActivity.class));
        animateTransition(context);
    }

    public static void startValueAddOneActivity(Activity context) {
        context.startActivity(new Intent(context, ValueAddOneActivity.class));
        animateTransition(context);
    }


    public static void startValueAddTwoActivity(Activity context) {
        context.startActivity(new Intent(context, ValueAddTwoActivity.class));
        animateTransition(context);
    }

    public static void startValueAddThreeActivity(Activity context) {
        context.startActivity(new Intent(context, ValueAddThreeActivity.class));
        animateTransition(context);
    }

    public static void startSourcesActivity(Activity context) {
        context.startActivity(new Intent(context, Sources.class));
        animateTransition(context);
    }

    public static void startGooglePickerExplanationActivity(Activity context) {
        context.startActivity(new Intent(context, GooglePickerExplanation.class));
        animateTransition(context);
    }


    public static void startGooglePhotosPickerSessionActivity(Activity context) {
        context.startActivity(new Intent(context, GooglePickerSession.class));
        animateTransition(context);
    }

    public static void startCommunityOverlayActivity(Activity context) {
        context.startActivity(new Intent(context, CommunityOverlayActivity.class));
    }


    /**
     * Both AddFrameSearch overloads write start_trial and frame_name, and the longer one adds from
     * and pin.
     */
    public static void startAddFrameSearchActivity(Activity context, boolean startTrial, String frameName) {
        Intent intent = new Intent(context, AddFrameSearch.class);
        intent.putExtra("start_trial", startTrial);
        intent.putExtra("frame_name", frameName);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startAddFrameSearchActivity(Activity context, boolean startTrial, String frameName, String type, String uniqueId) {
        Intent intent = new Intent(context, AddFrameSearch.class);
        intent.putExtra("start_trial", startTrial);
        intent.putExtra("frame_name", frameName);
        intent.putExtra("from", type);
        intent.putExtra("pin", uniqueId);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void startPasswordResetActivity(Activity context, String code) {
        Intent intent = new Intent(context, PasswordResetActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
        animateTransition(context);
    }

    /**
     * backButton travels as show_close_icon.
     */
    public static void startSharedWithActivity(Activity context, CustomAlbumResponse.AlbumsBean albumData, String albumId, boolean backButton) {
        Intent intent = new Intent(context, SharedWithActivity.class);
        intent.putExtra("album_data", albumData);
        intent.putExtra("album_id", albumId);
        intent.putExtra("show_close_icon", backButton);
        context.startActivity(intent);
        animateTransition(context);
    }

    public static void LinkRedirect(Context context, String redirectLink) {
        try {
            if (redirectLink != null && CommonUtility.isValid(redirectLink)) {
                if (!redirectLink.startsWith("http://") && !redirectLink.startsWith("https://")) {
                    redirectLink = "http://" + redirectLink;
                }

                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(redirectLink));

                // The intent is started only when some installed app resolves it, so with no
                // browser nothing happens and no error is shown. Other failures are printed by the
                // catch.
                if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(browserIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null remark gives null, which TextView.setText shows as empty text. FROM_HTML_MODE_LEGACY
     * needs API level 24 or higher.
     */
    public static Spanned getSpannedHtmlForTextView(String remark) {
        if (remark != null) {
            return Html.fromHtml(remark, Html.FROM_HTML_MODE_LEGACY);
        }

        return null;
    }

    /**
     * Also forces the view visible, so a remark hidden earlier shows again whenever text is set,
     * even empty text.
     */
    public static void setRemark(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    public static void setRemark(TextView textView, int id) {
        textView.setText(id);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * The focus request is posted to the view's message queue, so it runs after the work currently
     * on the main thread, such as the layout being set up. It does not open the keyboard.
     */
    public static void requestFocus(final EditText editText) {
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
            }
        });
    }

    /**
     * Sends the same name and parameters to both the Facebook app events logger and Firebase
     * Analytics, so an event name must satisfy both services' naming rules. A new app events
     * logger is created on each call.
     */
    public static void addEvent(String eventName, Bundle parameters) {
        Log.d("UiHelper", "Logging event --- ##### " + eventName + " #####");
        AppEventsLogger logger = AppEventsLogger.newLogger(Pixo.getAppInstance());
        logger.logEvent(eventName, parameters);

        //Firebase Analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(Pixo.getAppInstance());
        mFirebaseAnalytics.logEvent(eventName, parameters);
    }
}
