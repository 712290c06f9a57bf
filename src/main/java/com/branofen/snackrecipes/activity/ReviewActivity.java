package com.branofen.snackrecipes.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens this app's store page: the store app first, its web page when no store app is there.
 */
public class ReviewActivity extends BaseActivity {
    public static final String TAG = "ReviewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The market: link needs the store app. Without it, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // Finishes at once, since it only hands off.
        finish();
    }
}
