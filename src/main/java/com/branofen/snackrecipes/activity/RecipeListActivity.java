/*
 * Runs the main recipe screen and the banner ads around it. On a first launch it shows only a
 * language picker; later launches build the toolbar, the recipe list fragment, a category spinner
 * read from a JSON asset, and the navigation drawer. For ads, a Facebook banner is tried first,
 * and on error the Google banner from the layout is loaded instead. The "isFirstRecipes"
 * preference keeps the ad area hidden until onShowAds reveals it. Banners are released in onStop
 * and rebuilt in onStart, tracked through isRefreshed. A text ad fetched as JSON swaps its title
 * and description every few seconds on a main-thread Handler.
 */
package com.branofen.snackrecipes.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.branofen.snackrecipes.InterstitialAdHelper;
import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.Tools;
import com.branofen.snackrecipes.adapter.DrawerListAdapter;
import com.branofen.snackrecipes.fragment.LanguageFragment;
import com.branofen.snackrecipes.fragment.RecipeListFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kobakei.ratethisapp.RateThisApp;

import io.huq.sourcekit.HISourceKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeListActivity extends BaseActivity implements DrawerListAdapter.OnItemClickListener,
        RecipeListFragment.OnSplashScreenStateChangeListener {
    public static final String TAG = "RecipeListActivity";
    /**
     * Every fragment added through addFragment replaces the container content under this one tag.
     */
    public static final String FRAGMENT_TAG = "RecipeListFragment";
    /**
     * Milliseconds between swaps of the text ad's title and description: 3000 keeps each line on
     * screen for about three seconds.
     */
    public static final int JSON_ADS_CHANGE_TEXT_INTERVAL = 3000;
    private static final int JSON_ADS_REFRESH_CONTENT_INTERVAL = 60000;

    private FirebaseAnalytics mFirebaseAnalytics;
    private RecipeListFragment mRecipeListFragment;
    /**
     * Read in parallel with mDrawerStrings by DrawerListAdapter, so both must list drawer rows in
     * the same order.
     */
    private ArrayList<Integer> mDrawerImageIds;
    private RecyclerView mDrawerRecyclerView;
    private DrawerLayout mDrawerLayout;
    private AdView mFacebookBanner;
    private RecyclerView mCategoriesView;
    private Spinner mSpinner;
    private String[] mDrawerStrings;
    private ActionBarDrawerToggle mDrawerToggle;
    private GoogleApiClient client;
    /**
     * True while a banner made by showFacebookBanner is live; onStop clears it and onStart
     * rebuilds only when it is false.
     */
    private boolean isRefreshed;
    private InterstitialAdHelper interstitialAdHelper;
    /**
     * Index 0 holds the "all recipes" label, index 1 the favorites label, and the sorted
     * categories follow; spinner positions and drawer rows 1 and 2 depend on this layout.
     */
    private List<String> mCategoriesList;

    /**
     * The layout's Google banner, written fully qualified because the Facebook AdView is the
     * imported one.
     */
    private com.google.android.gms.ads.AdView mGoogleBanner;

    private TextView mAdTitle;
    private TextView mAdDescription;
    private RelativeLayout adViewContainer;
    private ImageView mAdImage;
    private ImageView mImpressionPixel;
    private String mAdUrl;
    /**
     * Created on the main thread in onCreate, so the swap runnable posted to it runs on the UI
     * thread.
     */
    private Handler mHandler;
    private LinearLayout rootView;
    /**
     * Which text the ad shows now; animateText flips it on every swap.
     */
    private boolean isTitle = true;
    private boolean isStopAnimation = false;
    /**
     * Stays true until a Google banner loads; onShowAds uses it to choose which view to reveal.
     */
    private Boolean isFacebookBanner = true;
    /**
     * True once the ad area may be shown; it gates the Google banner's visibility in onAdLoaded.
     */
    private Boolean isLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_HASH");

        setContentView(R.layout.activity_recipe_list);

        HISourceKit.getInstance().recordWithAPIKey("YOUR_SOURCEKIT_API_KEY", getApplication());

        // Configures when the rate dialog may be shown
        RateThisApp.Config config = new RateThisApp.Config(3, 19);
        RateThisApp.init(config);

        mAdTitle = (TextView) findViewById(R.id.json_ads_title);
        mAdDescription = (TextView) findViewById(R.id.json_ads_description);
        mHandler = new Handler();
        rootView = (LinearLayout) findViewById(R.id.json_ads_layout);
        mAdImage = (ImageView) rootView.findViewById(R.id.json_ads_image);
        mImpressionPixel = (ImageView)rootView.findViewById(R.id.json_ads_impr_pixel);

        adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

        // The flag reads true until onShowAds stores false, so on the first recipes run the ad
        // area stays hidden; on later runs it shows at once and isLoaded is set up front.
        if (isFirstRecipes()) {
            adViewContainer.setVisibility(View.GONE);
        } else {
            isLoaded = true;
            adViewContainer.setVisibility(View.VISIBLE);
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Add firebase property
        mFirebaseAnalytics.setUserProperty("app_name", getResources().getString(R.string.app_name));

        // On the first-launch path no spinner, drawer or recipe list fragment is made, so
        // mSpinner, mDrawerLayout and mRecipeListFragment stay null.
        if (isFirstTime()) {
            // isFirstTime() is read again here and is still true, since this branch runs only when
            // it was.
            LanguageFragment fragment = LanguageFragment.newInstance(isFirstTime());
            addFragment(fragment);
            Tools.setNotificationForRecipeOfTheDay(this);
        } else {
            // The toolbar has to be installed before the spinner and drawer set up below, because
            // both use the support action bar and the toolbar.
            setupActionBar();
            mRecipeListFragment = RecipeListFragment.newInstance();
            addFragment(mRecipeListFragment);
            setupCategoriesSpinner();
            initializeDrawer();
        }
        // This runs on both paths because onStop and onDestroy use both banners without a null
        // check. showFacebookBanner is what assigns mGoogleBanner and mFacebookBanner.
        showFacebookBanner();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Created here, before onStart, which calls showInterstitial and needs the helper to
        // exist.
        interstitialAdHelper = new InterstitialAdHelper(this);
    }

    /**
     * The title is hidden so the category spinner can take its place; the home-as-up settings give
     * the drawer toggle its icon.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * replace removes any fragment already in the container; the commit is applied asynchronously,
     * not right away.
     */
    private void addFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, fragment, FRAGMENT_TAG);
        ft.commit();
    }

    /**
     * Builds the spinner entries from the recipe JSON file chosen by the saved language position.
     * A TreeSet removes duplicate categories and sorts the rest. For example, "Dips", "Cakes",
     * "Dips" become [all, favorites, Cakes, Dips]. If the asset is null, nothing is built and
     * mCategoriesList stays null.
     */
    private void setupCategoriesSpinner() {
        int position = Tools.getLanguagePosition(this);
        String rawArray = Tools.getFileName(this, position);


        JSONArray jsonArray = Tools.getJsonArrayFromAssets(this, rawArray);

        if (jsonArray != null) {
            Set<String> categories = new TreeSet<>();
            try {

                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    categories.add(object.getString("category"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.d(TAG, categories.toString());
            mCategoriesList = new ArrayList<>(categories);
            mCategoriesList.add(0, getResources().getString(R.string.spinner_all_recipes));
            mCategoriesList.add(1,getResources().getString(R.string.spinner_favorites));

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner, R.id.spinner, mCategoriesList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            mSpinner = (Spinner) findViewById(R.id.recipe_categories);
            // When the layout has no spinner, the toolbar title is shown instead so the bar is not
            // left empty.
            if (mSpinner != null) {
                mSpinner.setAdapter(spinnerArrayAdapter);
                mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The fragment gets the label text, not the position, so the localized
                        // "all" and "favorites" labels at 0 and 1 are what select those two views.
                        mRecipeListFragment.setCategory(mCategoriesList.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });
            }
            else {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setDisplayShowTitleEnabled(true);
                }
            }
        }
    }


    /**
     * Ten icons, in the same order as the drawer_items strings; drawer clicks use positions 1 to
     * 10 to match them.
     */
    private void initializeDrawableArray() {
        mDrawerImageIds = new ArrayList<>();
        mDrawerImageIds.add(R.drawable.ic_home_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_heart_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_cart_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_rename_box_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_settings_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_send_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_noads);
        mDrawerImageIds.add(R.drawable.ic_silverware_fork_grey600_48dp);
        mDrawerImageIds.add(R.drawable.ic_ourgames);
        mDrawerImageIds.add(R.drawable.ic_mywebsite);
    }

    private void initializeDrawer() {
        mDrawerStrings = getResources().getStringArray(R.array.drawer_items);

        initializeDrawableArray();

        // The activity is both context and click listener, so drawer taps arrive in onItemClick.
        DrawerListAdapter adapter = new DrawerListAdapter(this, mDrawerStrings, mDrawerImageIds, this);
        mDrawerRecyclerView = (RecyclerView) findViewById(R.id.drawer);
        mDrawerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDrawerRecyclerView.setAdapter(adapter);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Action Bar Drawer Toggle
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);

        // Registering the toggle as the drawer listener lets it animate its icon as the drawer
        // slides.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * This needs to be overridden to get the ActionBarDrawerToggle to display properly.
     * Sync the toggle state after onRestoreInstanceState has occurred.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle exists only when the drawer was initialized, not on the first-launch path.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Handles drawer rows 1 to 10; position 0 and any other value do nothing. This needs the
     * drawer, spinner and list fragment, which exist only off the first-launch path.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 1:
                // The category is set directly as well, because setSelection does not report a
                // reselection of the item already selected.
                mRecipeListFragment.setCategory(mCategoriesList.get(0));
                mDrawerLayout.closeDrawers();
                mSpinner.setSelection(0);
                break;
            case 2:
                mDrawerLayout.closeDrawers();
                // Only the spinner is moved; its listener then passes the favorites label to the
                // fragment.
                mSpinner.setSelection(1);
                break;
            case 3:
                startActivity(new Intent(this, ShoppingListActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, ReviewActivity.class));
                break;
            case 5:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case 6:
                startActivity(new Intent(this, SubmitRecipeActivity.class));
                break;
            case 7:
                // Opens the store app through the market scheme and falls back to the web listing
                // when no app handles that scheme.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.noads.allrecipes&referrer=utm_source%3Dfree%2520app%26utm_medium%3Dapp%2520menu")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.noads.allrecipes&referrer=utm_source%3Dfree%2520app%26utm_medium%3Dapp%2520menu")));
                }
                break;
            case 8:
                startActivity(new Intent(this, MoreRecipesActivity.class));
                break;
            case 9:
                startActivity(new Intent(this, MoreGamesActivity.class));
                break;
            case 10:
                startActivity(new Intent(this, MyWebsiteActivity.class));
                break;
        }
    }

    /**
     * Reads the private "settings" file; a missing key counts as a first launch.
     */
    public boolean isFirstTime() {
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        return preferences.getBoolean("isFirstLaunch", true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing this marks the banners as released: the Facebook banner is destroyed and the
        // Google one paused here, onStart starts a new Facebook banner, and onDestroy destroys
        // both.
        isRefreshed = false;
        mFacebookBanner.destroy();
        // The destroyed view is taken out of the container so the next showFacebookBanner does not
        // stack a second one in it.
        adViewContainer.removeView(mFacebookBanner);
        mGoogleBanner.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFacebookBanner.destroy();
        mGoogleBanner.destroy();
        interstitialAdHelper.destroy();
    }

    /**
     * Both callers in this activity pass the same counter key and an interval of 3.
     */
    public void showInterstitial(String type, final int interval) {
        interstitialAdHelper.showInterstitialIfNeeded(type, interval);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onCreate, isRefreshed is already true, so the first start does not build a second
        // banner; only a start that follows onStop does.
        if (!isRefreshed) {
            showFacebookBanner();
        }
        showInterstitial("counter_details", 3);

        // Monitor launch times and interval from installation
        RateThisApp.onStart(this);
        // If the condition is satisfied, "Rate this app" dialog will be shown
        RateThisApp.showRateDialogIfNeeded(this);
    }

    /**
     * Starts a new Facebook banner each time it is called and adds it to adViewContainer. The
     * Google view is paused and hidden first, so only one network's banner is visible at a
     * time.
     */
    public void showFacebookBanner() {
        // Set before loading, so a start arriving while this banner is live does not create
        // another.
        isRefreshed = true;

        // The Google view is paused and hidden so that only the Facebook banner is visible while
        // it loads.
        mGoogleBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        mGoogleBanner.pause();
        mGoogleBanner.setVisibility(View.GONE);
        AdSize adSize;

        // Tablets get the 90-high banner, phones the 50-high one.
        if (getResources().getBoolean(R.bool.isTablet)) {
            adSize = AdSize.BANNER_HEIGHT_90;
        } else {
            adSize = AdSize.BANNER_HEIGHT_50;
        }

        // Instantiate an AdView view
        mFacebookBanner = new AdView(this, getResources().getString(R.string.facebook_placement_id_list), adSize);

        // Add the ad view to your activity layout
        adViewContainer.addView(mFacebookBanner);

        // Set an ad listener to the AdView
        mFacebookBanner.setAdListener(new AbstractAdListener() {

            // A failed Facebook load hides its view and hands the slot to the Google banner.
            @Override
            public void onError(Ad ad, AdError error) {
                mFacebookBanner.destroy();
                mFacebookBanner.setVisibility(View.GONE);

                Log.d(TAG, error.toString());
                showGoogleBanner();
            }

        });
        // Initiate a request to load an ad
        mFacebookBanner.loadAd();

    }

    /**
     * Resumes the Google view before loading, because showFacebookBanner and onStop pause it.
     */
    private void showGoogleBanner() {

        // Load google ads
        mGoogleBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        mGoogleBanner.resume();
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.admob_test_device_id))
                .build();
        mGoogleBanner.loadAd(adRequest);

        mGoogleBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // While isLoaded is false (first recipes), the view stays hidden until onShowAds
                // reveals it.
                if (isLoaded)
                mGoogleBanner.setVisibility(View.VISIBLE);
                // This makes onShowAds reveal the Google view rather than the Facebook container,
                // which is hidden here.
                isFacebookBanner = false;
                adViewContainer.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Fetches a text ad by POST and, on success, fills the ad layout and starts the
     * title/description swap. On a network error it falls back to the Google banner.
     */
    private void showJsonBanner() {

        // Stops any pending swap so an older cycle does not run while the new text loads.
        cancelAnimation();

        RequestQueue mRequestQueue = Volley.newRequestQueue(this);

        String url = "http://medea.io/v2/getStory/";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, String.valueOf(response));
                try {

                    // The Google banner is destroyed and hidden so the text ad takes its place.
                    if (mGoogleBanner != null) {
                        mGoogleBanner.destroy();
                        mGoogleBanner.setVisibility(View.GONE);
                    }

                    JSONObject jsonObject = new JSONObject(response);
                    mAdTitle.setText(jsonObject.getString("title"));
                    mAdDescription.setText(jsonObject.getString("desc"));

                    // Places the description below its resting spot, out of view: with a height of
                    // 40, 40 + 20 gives a 60 px offset.
                    mAdDescription.setTranslationY(mAdDescription.getHeight() + mAdDescription.getHeight() / 2);

                    fillAdImage(jsonObject.getString("story_image"));
                    fillAdImpressionImage(jsonObject.getString("impr_pixel"));

                    String url = jsonObject.getString("sponsor_url");
                    String prefix1 = "http://";
                    String prefix2 = "https://";
                    if (!url.startsWith(prefix1) && !url.startsWith(prefix2)) {
                        url = prefix1 + url;
                    }

                    mAdUrl = url;

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAdUrl));
                            startActivity(intent);
                        }
                    });

                    rootView.setVisibility(View.VISIBLE);
                    startAnimation();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showGoogleBanner();
                Log.d(TAG, String.valueOf(error));
            }
        }) {
            // Form fields sent in the POST body: a publisher id, the agent from the "http.agent"
            // system property, a fixed keyphrase, and the telephony device id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Log.d(TAG, "getParams");

                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = telephonyManager.getDeviceId();
                String ua = System.getProperty("http.agent");

                Map<String, String> map = new HashMap<>();
                map.put("pid", "YOUR_MEDEA_PUBLISHER_ID");
                map.put("ua", ua);
                map.put("keyphrase", "recipes");
                map.put("uuid", deviceId);

                Log.d(TAG, String.valueOf(map));

                return map;
            }

            // When the server sent a body, the error is replaced by one whose message is that
            // body, so the error listener logs the server's text.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    volleyError = new VolleyError(new String(volleyError.networkResponse.data));
                }

                return volleyError;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Each call makes its own Volley queue. Max sizes of 0 with null scale type and config mean
     * Volley decodes at full size with its defaults.
     */
    private void fillAdImpressionImage(String imageUrl) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        ImageRequest imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                mImpressionPixel.setImageBitmap(response);
            }
        }, 0, 0, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
            }
        });

        requestQueue.add(imageRequest);
    }

    /**
     * Same pattern as fillAdImpressionImage, but the bitmap goes to the visible ad image.
     */
    private void fillAdImage(String imageUrl) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        ImageRequest imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                mAdImage.setImageBitmap(response);
            }
        }, 0, 0, null, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, error.toString());
            }
        });

        requestQueue.add(imageRequest);
    }
    /**
     * Schedules one swap after 3000 ms; the runnable calls this again, so swaps repeat every three
     * seconds until cancelAnimation.
     */
    public void startAnimation() {
        mHandler.postDelayed(mAnimateRunnable, JSON_ADS_CHANGE_TEXT_INTERVAL);
        isStopAnimation = false;
    }

    /**
     * The flag stops a run already in progress from rescheduling, and removeCallbacks drops the
     * swap still pending.
     */
    public void cancelAnimation() {
        isStopAnimation = true;
        mHandler.removeCallbacks(mAnimateRunnable);
    }

    /**
     * When the title is showing, it slides up by its own height while the description, placed 1.5
     * heights below, animates to y = 1. The next call does the reverse.
     */
    private void animateText() {
       if (isTitle) {
            mAdTitle.animate().translationY(-mAdTitle.getHeight());
            mAdDescription.setVisibility(View.VISIBLE);
            mAdDescription.setTranslationY(mAdDescription.getHeight() + mAdDescription.getHeight() / 2);
            mAdDescription.animate().y(1);
            isTitle = false;
        } else {
            mAdDescription.animate().translationY(-mAdDescription.getHeight());
            mAdTitle.setVisibility(View.VISIBLE);
            mAdTitle.setTranslationY(mAdTitle.getHeight() + mAdTitle.getHeight() / 2);
            mAdTitle.animate().y(1);
            isTitle = true;
        }
    }

    /**
     * Checks isStopAnimation after the swap, so a cancel made before this point ends the loop.
     */
    private Runnable mAnimateRunnable = new Runnable() {
        @Override
        public void run() {
            animateText();
            Log.d(TAG, "Handler: delayed " + isTitle);
            if (!isStopAnimation) {
                startAnimation();
            }
        }
    };

    /**
     * Same "settings" file as isFirstTime; a missing key counts as true.
     */
    public boolean isFirstRecipes() {
        SharedPreferences preferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        return preferences.getBoolean("isFirstRecipes", true);
    }

    /**
     * Called by the list fragment; the action bar is hidden while the splash is up.
     */
    @Override
    public void onShowSplashScreen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * Restores the bar and gives the interstitial helper a chance to show an ad once the splash
     * ends.
     */
    @Override
    public void onHideSplashScreen() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        showInterstitial("counter_details", 3);
    }

    /**
     * Acts only while the first-recipes flag is true. Storing false means later launches show the
     * ad area straight from onCreate.
     */
    @Override
    public void onShowAds() {

        if (isFirstRecipes()) {

            SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstRecipes", false);
            editor.apply();

            // Reveals whichever banner is active: the Facebook container while isFacebookBanner
            // holds, otherwise the Google view.
            if (isFacebookBanner) {
                adViewContainer.setVisibility(View.VISIBLE);
            } else {
                mGoogleBanner.setVisibility(View.VISIBLE);
            }
            // Lets a Google banner that loads later become visible by itself in onAdLoaded.
            isLoaded = true;

        }
    }
}
