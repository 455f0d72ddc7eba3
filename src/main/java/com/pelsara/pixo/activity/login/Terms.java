/*
 * Shows the web page named by the launching intent's "socialUrl" extra in a WebView, and sets the
 * title when the address is one of two known pages. onCreate binds the views and wires the back
 * button. It then starts a progress indicator, normalizes the address, loads it, and stops the
 * indicator once the page first becomes visible.
 */
package com.pelsara.pixo.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.view.UiHelper;

/**
 * Displays the Terms page. Opens up the T&Cs URL in a webview
 */
public class Terms extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.terms_webview)
    WebView termsWebview;
    @BindView(R.id.terms_text_view)
    TextView termsTextView;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);


        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        // With no intent, no progress starts and nothing is loaded.
        if (intent != null) {
            UiHelper.startProgress(this, true);

            String socialUrl = intent.getStringExtra("socialUrl");
            // The comparison ignores case. The privacy-policy address gets the privacy title and
            // the FAQ address gets the support title; any other address keeps the title from the
            // layout.
            if (socialUrl.equalsIgnoreCase("https://www.photoframe.example/privacy-policy")) {
                txtTitle.setText(getString(R.string.privacy_policy));
            } else if (socialUrl.equalsIgnoreCase("https://www.photoframe.example/faq")) {
                txtTitle.setText(getString(R.string.nav_support));
            }

            // prefix a scheme when the URL has none
            if (!(socialUrl.startsWith("http://") || socialUrl.startsWith("https://"))) {
                socialUrl = "http://" + socialUrl.trim();
            } else socialUrl = socialUrl.trim();


            WebSettings webSettings = termsWebview.getSettings();
            webSettings.setJavaScriptEnabled(true);

            termsWebview.loadUrl(socialUrl);
            // The client is attached right after loadUrl; its page-commit callback is the only
            // place the progress indicator started above is stopped.
            termsWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    UiHelper.stopProgress(Terms.this);
                }
            });
        }

    }
}
