/*
 * A WebPageActivity that shows the URL held in R.string.more_games_url.
 */
package com.branofen.snackrecipes.activity;

import com.branofen.snackrecipes.R;

public class MoreGamesActivity extends WebPageActivity {
    public static final String TAG = "MoreGamesActivity";

    @Override
    protected int getUrlId() {
        return R.string.more_games_url;
    }
}
