package com.branofen.snackrecipes.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branofen.snackrecipes.R;

/**
 * Shows the page whose URL string getUrlId() names. Links stay in the WebView.
 */
public abstract class WebPageActivity extends BaseActivity {

    /**
     * Must return the resource id of a string holding a URL.
     */
    protected abstract int getUrlId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        WebView webView = (WebView) findViewById(R.id.web_view);
        // Setting a WebViewClient keeps followed links in this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(getUrlId()));
    }
}
