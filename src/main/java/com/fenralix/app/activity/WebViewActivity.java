package com.fenralix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenralix.app.R;
import com.fenralix.app.util.Constants;

/**
 * Shows an article or a newspaper's site, titled with the newspaper's name.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Callers pass the name and page under the feed column keys. The FEED_URL extra may hold
        // an article link or the newspaper's site.
        setTitle(getIntent().getStringExtra(Constants.NEWSPAPER_NAME));
        WebView webView = (WebView) findViewById(R.id.webView);
        // Links open inside the app rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(Constants.FEED_URL));
    }
}
