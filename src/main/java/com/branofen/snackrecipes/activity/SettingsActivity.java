/*
 * Hosts a LanguageFragment made with isFirstTime false, so a pick there restarts the app on a new
 * recipe list.
 */
package com.branofen.snackrecipes.activity;

import android.os.Bundle;

import com.branofen.snackrecipes.fragment.LanguageFragment;

/**
 * Changes the language through the same picker as the first launch.
 */
public class SettingsActivity extends BaseActivity {
    public static final String TAG = "SettingsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager restores the fragment it already holds.
        // Replacing it again only on a fresh start avoids building a second fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, LanguageFragment.newInstance(false))
                    .commit();
        }
    }
}
