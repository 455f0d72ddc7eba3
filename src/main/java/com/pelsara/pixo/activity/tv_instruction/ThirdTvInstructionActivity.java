/*
 * Shows the screen for users whose TV is not supported, logs an event when it opens, and handles
 * taps on its buttons. The two learn-more buttons open a Roku or Fire affiliate link from the app
 * configuration. If no configuration is loaded yet, it is fetched first; if that fetch fails, the
 * user is sent to login with an event that carries the platform, and onMessageEvent uses that
 * platform to open the link later. The social icons open fixed links from string resources. The
 * done area chooses between a one-time value-add screen and the home screen using a saved flag.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.Pixo;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.activity.eventbus.EventBusLoginComplete;
import com.pelsara.pixo.callback.Callback;
import com.pelsara.pixo.callback.Response;
import com.pelsara.pixo.util.PropertyManager;
import com.pelsara.pixo.view.UiHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdTvInstructionActivity extends BaseActivity {
    @BindView(R.id.img_insta)
    ImageView imgInsta;
    @BindView(R.id.img_fb)
    ImageView imgFb;
    @BindView(R.id.img_twiter)
    ImageView imgTwiter;
    @BindView(R.id.img_linkdin)
    ImageView imgLinkdin;
    @BindView(R.id.img_youtube)
    ImageView imgYoutube;
    @BindView(R.id.txt_next)
    TextView txtNext;
    @BindView(R.id.btn_learn_more_remote)
    Button btnLearnMoreRemote;
    @BindView(R.id.btn_learn_more_firestick)
    Button btnLearnMoreFirestick;
    @BindView(R.id.frm_selected)
    FrameLayout frmSelected;

    String fromType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_tv_insruction);
        // Must follow setContentView so that the bound views exist.
        ButterKnife.bind(this);
        // getStringExtra returns null when the intent has no "fromType" extra, so this field can
        // end up null even though it starts as an empty string.
        fromType = getIntent().getStringExtra("fromType");

        Bundle params = new Bundle();
        // Logged on every create, including recreation after a configuration change.
        addAppEvent("pixo_no_tv_support", params);
    }

    /**
     * Does not call super, so the back key leaves this screen open. The user leaves through the
     * done area or one of the links.
     */
    @Override
    public void onBackPressed() {
    }


    // Resumes the affiliate redirect after login completes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusLoginComplete event) {
        // Only the configuration action is handled. Nothing happens while isInBackground() reports
        // true, so a login that completes while another screen is in front opens no link.
        if (event.getActionId() == EventBusLoginComplete.ACTION_GET_CONFIGURATION && !isInBackground()) {
            // The value is the platform string that onFailure below puts into the event, either
            // "roku" or "fire". Any other string, or null, does nothing.
            String platform = (String) event.getActionValue();
            if (platform != null) {
                if (platform.equals("roku"))
                    UiHelper.LinkRedirect(this, Pixo.getAppInstance().getConfig().getAmazonRokuLink());
                else if (platform.equals("fire"))
                    UiHelper.LinkRedirect(this, Pixo.getAppInstance().getConfig().getAmazonFireLink());
            }
        }
    }

    @OnClick({R.id.frm_selected, R.id.btn_learn_more_remote, R.id.btn_learn_more_firestick, R.id.img_fb, R.id.img_insta, R.id.img_linkdin, R.id.img_twiter, R.id.img_youtube})
    public void onViewClicked(View view) {

        // Both callbacks below share this bundle. The anonymous classes can capture it because it
        // is never reassigned.
        Bundle params = new Bundle();
        switch (view.getId()) {
            case R.id.btn_learn_more_remote:
                // A loaded configuration means the link can open at once. The affiliate event is
                // logged only when a link is about to open, never on a failed fetch.
                if (Pixo.getAppInstance().getConfig() != null) {
                    addAppEvent("PixoAffiliateRoku", params);
                    UiHelper.LinkRedirect(this, Pixo.getAppInstance().getConfig().getAmazonRokuLink());
                } else {
                    // Both callbacks stop the progress indicator started here, so neither path
                    // leaves it showing.
                    UiHelper.startProgress(this, false);
                    this.getConfiguration(new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            UiHelper.stopProgress(ThirdTvInstructionActivity.this);
                            addAppEvent("PixoAffiliateRoku", params);
                            UiHelper.LinkRedirect(ThirdTvInstructionActivity.this, Pixo.getAppInstance().getConfig().getAmazonRokuLink());
                        }

                        @Override
                        public void onFailure(Response response) {
                            UiHelper.stopProgress(ThirdTvInstructionActivity.this);
                            // Carries the action and the platform through login. When this event
                            // is later delivered to onMessageEvent, its "roku" value selects the
                            // Roku link.
                            EventBusLoginComplete login = new EventBusLoginComplete(EventBusLoginComplete.ACTION_GET_CONFIGURATION, "roku");
                            UiHelper.startLoginActivity(ThirdTvInstructionActivity.this, false, login);
                        }
                    });
                }
                break;
            case R.id.btn_learn_more_firestick:
                // Same flow as the Roku case, but with the Fire link, the Fire event name and
                // "fire" as the platform.
                if (Pixo.getAppInstance().getConfig() != null) {
                    addAppEvent("PixoAffiliateFire", params);
                    UiHelper.LinkRedirect(this, Pixo.getAppInstance().getConfig().getAmazonFireLink());
                } else {
                    UiHelper.startProgress(this, false);
                    this.getConfiguration(new Callback() {
                        @Override
                        public void onCompletion(Response response) {
                            UiHelper.stopProgress(ThirdTvInstructionActivity.this);
                            addAppEvent("PixoAffiliateFire", params);
                            UiHelper.LinkRedirect(ThirdTvInstructionActivity.this, Pixo.getAppInstance().getConfig().getAmazonFireLink());
                        }

                        @Override
                        public void onFailure(Response response) {
                            UiHelper.stopProgress(ThirdTvInstructionActivity.this);
                            EventBusLoginComplete login = new EventBusLoginComplete(EventBusLoginComplete.ACTION_GET_CONFIGURATION, "fire");
                            UiHelper.startLoginActivity(ThirdTvInstructionActivity.this, false, login);
                        }
                    });
                }
                break;

            // The social links come from string resources and log no event.
            case R.id.img_insta:
                UiHelper.LinkRedirect(this, getString(R.string.insta_share_link));
                break;

            case R.id.img_fb:
                UiHelper.LinkRedirect(this, getString(R.string.fb_share_link));
                break;

            case R.id.img_twiter:
                UiHelper.LinkRedirect(this, getString(R.string.twiter_share_link));
                break;

            case R.id.img_youtube:
                UiHelper.LinkRedirect(this, getString(R.string.youtube_share_link));
                break;

            case R.id.img_linkdin:
                UiHelper.LinkRedirect(this, getString(R.string.linkedin_share_link));
                break;
            case R.id.frm_selected:
                // "valueShown" defaults to false. The value-add screen therefore opens on the
                // first done tap, and the home screen on every later tap.
                SharedPreferences sharedPref = getSharedPreferences(PropertyManager.getInstance().getProperty("shared_preferences"), MODE_PRIVATE);
                boolean valueShown = sharedPref.getBoolean("valueShown", false);
                // Logged on every done tap, before either screen opens.
                addAppEvent("PixoNoSupportDone", params);
                if (!valueShown) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean("valueShown", true);
                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once. A quick second tap therefore already reads true and goes to the
                    // home screen.
                    editor.apply();
                    UiHelper.startValueAddOneActivity(this);
                } else {
                    UiHelper.startHomeActivity(this);
                }
                break;
        }
    }
}
