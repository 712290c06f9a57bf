package com.branofen.snackrecipes.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.branofen.snackrecipes.RecipesApp;
import com.branofen.snackrecipes.Tools;

/**
 * Every activity of the app extends this, so the saved language is applied before its views are
 * built.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so restored fragments and the views set afterwards use the
        // saved language.
        RecipesApp.updateLanguage(this, Tools.getAbbreviation(this, Tools.getLanguagePosition(this)));
        super.onCreate(savedInstanceState);
    }
}
