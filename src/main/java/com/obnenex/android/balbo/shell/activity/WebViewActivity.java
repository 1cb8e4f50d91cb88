/*
 * Loads the URL passed in the webUrl extra into the layout's WebView.
 */
package com.obnenex.android.balbo.shell.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnenex.android.balbo.shell.R;

/**
 * Shows the page passed in the "webUrl" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgwg_activity_web_view);
        WebView webView = findViewById(R.id.web_view);
        // Without a WebViewClient, links tapped in the page would open in an outside browser
        // instead of this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
