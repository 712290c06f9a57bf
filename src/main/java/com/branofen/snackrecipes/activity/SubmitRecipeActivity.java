/*
 * Collects a recipe name, its ingredients and its directions, and passes them to an e-mail app
 * through an ACTION_SENDTO intent. The trimmed name becomes the subject, and the body holds the
 * other two fields under labels taken from string resources. Nothing is sent until the name is
 * filled in.
 */
package com.branofen.snackrecipes.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branofen.snackrecipes.R;

/**
 * A form for a new recipe, sent as an e-mail to R.string.submit_recipe_email. The name is required.
 */
public class SubmitRecipeActivity extends BaseActivity {
    public static final String TAG = "SubmitRecipeActivity";

    private EditText mName;
    private EditText mIngredients;
    private EditText mDirections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_recipe);

        mName = (EditText) findViewById(R.id.submit_recipe_name);
        mIngredients = (EditText) findViewById(R.id.submit_recipe_ingredients);
        mDirections = (EditText) findViewById(R.id.submit_recipe_directions);

        Button send = (Button) findViewById(R.id.submit_recipe_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecipe();
            }
        });
    }

    private void sendRecipe() {
        // Trimming makes a name of only spaces count as empty.
        String name = mName.getText().toString().trim();
        if (name.isEmpty()) {
            // The error shows on the name field, and the method returns before any intent is
            // built.
            mName.setError(getString(R.string.submit_recipe_name_error));
            return;
        }

        // Body layout: label, ":", newline, ingredients, blank line, label, ":", newline,
        // directions. Empty fields still send with their labels.
        String text = getString(R.string.submit_recipe_ingredients) + ":\n" + mIngredients.getText()
                + "\n\n" + getString(R.string.submit_recipe_directions) + ":\n" + mDirections.getText();

        // A mailto: URI with ACTION_SENDTO matches only e-mail apps. If none is installed,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.submit_recipe_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intent);
    }
}
