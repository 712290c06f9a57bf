/*
 * A WebPageActivity that shows the URL held in R.string.more_recipes_url.
 */
package com.branofen.snackrecipes.activity;

import com.branofen.snackrecipes.R;

public class MoreRecipesActivity extends WebPageActivity {
    public static final String TAG = "MoreRecipesActivity";

    @Override
    protected int getUrlId() {
        return R.string.more_recipes_url;
    }
}
