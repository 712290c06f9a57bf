/*
 * A WebPageActivity that shows the URL held in R.string.my_website_url.
 */
package com.branofen.snackrecipes.activity;

import com.branofen.snackrecipes.R;

public class MyWebsiteActivity extends WebPageActivity {
    public static final String TAG = "MyWebsiteActivity";

    @Override
    protected int getUrlId() {
        return R.string.my_website_url;
    }
}
