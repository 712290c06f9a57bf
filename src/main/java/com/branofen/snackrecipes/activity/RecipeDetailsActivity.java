/*
 * Shows the recipe passed as a parcel extra and offers two toggles. The favourite state lives in
 * the "~"-joined preference from Tools.getFavoriteList, and the shopping-list state lives in the
 * ingredients table. Each tap writes first and then calls updateButtons, which reads both stores
 * again so each label matches what was saved. The database helper opened in onCreate is closed in
 * onDestroy.
 */
package com.branofen.snackrecipes.activity;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.RecipeItem;
import com.branofen.snackrecipes.Tools;
import com.branofen.snackrecipes.database.RecipesAppDbHelper;
import com.branofen.snackrecipes.database.RecipesAppDbHelper.IngredientsEntry;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One recipe, opened from the list with the extra "choosed_recipe"; its buttons mark it as a
 * favourite and put it on the shopping list, or undo either.
 */
public class RecipeDetailsActivity extends BaseActivity {

    public static final String TAG = "RecipeDetailsActivity";

    private RecipeItem mRecipe;
    private RecipesAppDbHelper mDbHelper;
    private Button mFavoriteButton;
    private Button mShoppingListButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_details);

        // RecipeOfTheDayReceiver sends the recipe under this key. Without the extra this is null
        // and the lines below throw.
        mRecipe = getIntent().getParcelableExtra("choosed_recipe");
        mDbHelper = new RecipesAppDbHelper(this);

        ((ImageView) findViewById(R.id.recipe_details_image)).setImageBitmap(Tools.getBitmapFromAssets(this, "images/" + mRecipe.getImage()));
        ((TextView) findViewById(R.id.recipe_details_name)).setText(mRecipe.getName());
        ((TextView) findViewById(R.id.recipe_details_category)).setText(mRecipe.getCategory());
        ((TextView) findViewById(R.id.recipe_details_ingredients)).setText(TextUtils.join("\n", mRecipe.getIngredients()));
        ((TextView) findViewById(R.id.recipe_details_directions)).setText(mRecipe.getDirections());

        mFavoriteButton = (Button) findViewById(R.id.recipe_details_favorite);
        mFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before
                // remove and add.
                ArrayList<String> favorites = new ArrayList<>(Arrays.asList(Tools.getFavoriteList(RecipeDetailsActivity.this)));
                // An empty preference splits to [""]. Without this removal, adding "Cake" would
                // save "~Cake".
                favorites.remove("");
                // remove returns true only when the name was there, so a tap either drops a
                // favourite or appends it at the end.
                if (!favorites.remove(mRecipe.getName())) {
                    favorites.add(mRecipe.getName());
                }
                // apply writes to disk in the background but updates the in-memory values at once,
                // so updateButtons already sees the change.
                Tools.getSettings(RecipeDetailsActivity.this).edit()
                        .putString(Tools.FAVORITES, TextUtils.join("~", favorites)).apply();
                updateButtons();
            }
        });

        mShoppingListButton = (Button) findViewById(R.id.recipe_details_shopping_list);
        mShoppingListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnShoppingList()) {
                    // SQL_DELETE_INGREDIENTS gets "?" added to its end, so the constant must end
                    // exactly where the recipe name is bound.
                    mDbHelper.getWritableDatabase().execSQL(RecipesAppDbHelper.SQL_DELETE_INGREDIENTS + "?",
                            new Object[]{mRecipe.getName()});
                } else {
                    // Ingredients are saved "~"-joined with an empty ticked list.
                    // IngredientsListAdapter drops that "" when it reads the row, so nothing shows
                    // as ticked.
                    RecipesAppDbHelper.insertOrReplaceIngredients(RecipeDetailsActivity.this, mRecipe.getName(),
                            TextUtils.join("~", mRecipe.getIngredients()), "");
                }
                updateButtons();
            }
        });

        updateButtons();
    }

    private boolean isOnShoppingList() {
        // Counts the rows whose recipe title equals this name, so membership always comes from the
        // database.
        return DatabaseUtils.queryNumEntries(mDbHelper.getReadableDatabase(), IngredientsEntry.TABLE_NAME,
                IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " = ?", new String[]{mRecipe.getName()}) > 0;
    }

    // Each label says what a tap will do.
    private void updateButtons() {
        // Needs an exact match between the recipe name and a saved favourite name.
        boolean favorite = Arrays.asList(Tools.getFavoriteList(this)).contains(mRecipe.getName());
        mFavoriteButton.setText(favorite ? R.string.details_remove_favorite : R.string.details_add_favorite);
        mShoppingListButton.setText(isOnShoppingList() ? R.string.details_remove_shopping_list : R.string.details_add_shopping_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper that both click handlers and isOnShoppingList used.
        mDbHelper.close();
    }
}
