/*
 * Shows a URL from the launching intent in a WebView and tells the caller whether any page reached
 * an Instagram callback carrying a code. Each committed page is checked, and once a match is seen
 * the flag stays true. The back button returns the flag in the result intent.
 */
package com.pelsara.pixo.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.album.BaseAppCompatActivity;

public class WebviewActivity extends BaseAppCompatActivity {

    @BindView(R.id.webview_social)
    WebView webviewSocial;
    @BindView(R.id.btn_back_light)
    ImageView btnBackLight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private Boolean instagramConnected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        instagramConnected = false;
        Intent intent = getIntent();
        if (intent != null) {
            UiHelper.startProgress(mActivity, true);
            String socialUrl = intent.getStringExtra("socialUrl");

            if (!socialUrl.startsWith("http://") && !socialUrl.startsWith("https://"))
                socialUrl = "http://" + socialUrl.trim();
            else
                socialUrl = socialUrl.trim();

            webviewSocial.getSettings().setJavaScriptEnabled(true);
            webviewSocial.loadUrl(socialUrl);
            webviewSocial.getSettings().setDomStorageEnabled(true);
            webviewSocial.getSettings().setDatabaseEnabled(true);

            webviewSocial.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    // The flag is only ever set, never cleared. The progress indicator started
                    // before loading stops on each commit.
                    if (checkInstagramConnectedOrNot(url))
                        instagramConnected = true;

                    UiHelper.stopProgress(mActivity);

                }
            });
        }
    }

    private Boolean checkInstagramConnectedOrNot(String url) {
        Boolean flag = false;
        // A match needs "Callback" and "instagram" (case-sensitive) in the URL plus a non-empty
        // code query parameter. For example, an instagramCallback path with ?code=abc returns
        // true.
        if (url.contains("Callback")) {
            if (url.contains("instagram")) {
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                if (code != null && !code.isEmpty())
                    return true;
            }
        }
        return flag;
    }

    @OnClick(R.id.btn_back_light)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("instagramConnected", instagramConnected);
        // The result goes back with code 115 and the flag under the "instagramConnected" extra,
        // before the activity finishes.
        setResult(115, intent);
        finish();
    }
}
