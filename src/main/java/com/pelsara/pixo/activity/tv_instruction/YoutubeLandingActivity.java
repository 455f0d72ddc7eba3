/*
 * Shows a landing screen for one YouTube video, filled from intent extras: a title, a thumbnail
 * image and a video id. Tapping the thumbnail opens the video link, and the social icons open
 * links from string resources. Both the cancel button and the frm_selected area go to the home
 * screen, but each logs its own event.
 */
package com.pelsara.pixo.activity.tv_instruction;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.util.Image;
import com.pelsara.pixo.view.UiHelper;

public class YoutubeLandingActivity extends BaseActivity {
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
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_video)
    ImageView btnVideo;
    @BindView(R.id.btn_cancel)
    ImageView btnCancel;

    /**
     * The thumbnail opens this link when the intent has no "video" extra; otherwise onCreate
     * replaces it.
     */
    String youtubeURL = "https://www.youtube.com/channel/CHANNEL_ID_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_landing);
        ButterKnife.bind(this);


        // Each extra is optional and checked on its own. A missing title leaves the layout's text,
        // and a missing thumbnail leaves btnVideo's layout image.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("youtube_title")) {
                String title = extras.getString("youtube_title");
                txtTitle.setText(title);
            }
            if (extras.containsKey("thumb")) {
                String thumb = extras.getString("thumb");
                // The thumbnail URL is passed through Image.getImageURL with 884 and 497 before
                // loading. DiskCacheStrategy.ALL lets Glide cache both the source image and the
                // resized result.
                String optimizedImageURL = Image.getImageURL(thumb, 884, 497);
                Glide.with(YoutubeLandingActivity.this).load(optimizedImageURL).diskCacheStrategy(DiskCacheStrategy.ALL).into(btnVideo);
            }
            if (extras.containsKey("video")) {
                String video = extras.getString("video");
                // The id becomes the path of a youtu.be short link, so the id "abc" gives the path
                // "/abc".
                youtubeURL = String.format("https://youtu.be/%s", video);
            }
        }

        Bundle params = new Bundle();
        addAppEvent("pixo_youtube_landing", params);
    }

    @OnClick({R.id.btn_cancel, R.id.frm_selected, R.id.btn_video, R.id.img_fb, R.id.img_insta, R.id.img_linkdin, R.id.img_twiter, R.id.img_youtube})
    public void onViewClicked(View view) {
        Bundle params = new Bundle();
        switch (view.getId()) {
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

            // Only this case and the two exit cases log events; taps on the social icons do not.
            case R.id.btn_video:
                addAppEvent("pixo_youtube_landing_video", params);
                UiHelper.LinkRedirect(this, youtubeURL);
                break;

            case R.id.btn_cancel:
                addAppEvent("pixo_youtube_landing_exit", params);
                UiHelper.startHomeActivity(this);
                break;
            // Goes to the same screen as cancel; the separate event names let the two exits be
            // told apart.
            case R.id.frm_selected:
                addAppEvent("pixo_youtube_landing_no_thanks", params);
                UiHelper.startHomeActivity(this);
                break;
        }

    }
}
