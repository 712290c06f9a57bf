/*
 * Runs the recipe list screen: a timed splash, then a chain of full-screen panels, then the
 * searchable, category-filtered recipe list. onCreateView starts a background download of a JSON
 * config into the static allRecipesJsonString, and a 5 s timer later calls hideSplashScreen, which
 * shows other apps. The user then moves through hideMoreApps (promo), hidePromo (notification) and
 * hideNotification (list). Each stage reads the downloaded text, or a bundled asset copy while
 * that text is still null, and a stage with nothing to show or with unparsable text passes
 * straight to the next one. The host activity must implement OnSplashScreenStateChangeListener,
 * which reports when the splash starts, when ads may show and when the list appears.
 */
package com.branofen.snackrecipes.fragment;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdsManager;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.branofen.snackrecipes.ApplicationItem;
import com.branofen.snackrecipes.NotificationItem;
import com.branofen.snackrecipes.PromoItem;
import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.RecipeItem;
import com.branofen.snackrecipes.Tools;
import com.branofen.snackrecipes.activity.RecipeDetailsActivity;
import com.branofen.snackrecipes.activity.RecipeListActivity;
import com.branofen.snackrecipes.adapter.RecipeListAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.ldoublem.loadingviewlib.LVCircularJump;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row clicks from RecipeListAdapter through onRecipeItemClick, while the activity pushes
 * category choices in through setCategory.
 */
public class RecipeListFragment extends Fragment implements RecipeListAdapter.OnItemClickListener {

    public static final String TAG = "RecipeListFragment";
    /**
     * Host activity, cast in onCreateView; the panel chain reports its progress to it.
     */
    private OnSplashScreenStateChangeListener mListener;

    private RecipeListAdapter mAdapter;
    private RecyclerView mRecipeList;

    /**
     * Full data set from Tools.getDataSetForAdapter; All, Favorites and unscoped search all filter
     * from this list.
     */
    private ArrayList<RecipeItem> mRecipeItems;
    /**
     * Non-null only while a specific category is chosen, and onQueryTextChange then searches
     * inside it instead of the full list.
     */
    private ArrayList<RecipeItem> mRecipeItemsByCategory = null;

    private FrameLayout mSplashScreen;
    private ConstraintLayout mPromoLayout;
    private ConstraintLayout mNotificationLayout;
    private LinearLayout mMoreAppsLayout;

    private AssetManager mAssetManager;

    private NativeAdsManager mNativeAdsManager;
    /**
     * Created in onViewCreated; holds the delayed splash-ending task so that onDestroyView can
     * drop it.
     */
    private Handler mSplashHandler;
    /**
     * Raw downloaded config, static so it outlives any one fragment instance; null until the first
     * download finishes, and read by each panel stage.
     */
    static String allRecipesJsonString;

    /**
     * The arguments bundle is empty, so the fragment takes no inputs.
     */
    public static RecipeListFragment newInstance() {

        Bundle args = new Bundle();

        RecipeListFragment fragment = new RecipeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get All Recipes:
        GetAllRecipesFromServer getAllRecipesFromServer = new GetAllRecipesFromServer();
        // Started before any view work so the download overlaps the 5 s splash; its result arrives
        // only through onPostExecute on the main thread.
        getAllRecipesFromServer.execute();
        // Kept in a field for hideSplashScreen, which picks a second random image after the view
        // exists.
        mAssetManager = getActivity().getAssets();
        // Inflate this layout using the inflater
        View root = inflater.inflate(R.layout.fragment_recipe_list, container, false);
        setHasOptionsMenu(true);

        // Throws ClassCastException if the host activity does not implement
        // OnSplashScreenStateChangeListener.
        mListener = (OnSplashScreenStateChangeListener) getActivity();
        mListener.onShowSplashScreen();
        // Find Views:
        mSplashScreen = (FrameLayout)root.findViewById(R.id.splash_screen);
        mMoreAppsLayout = (LinearLayout) root.findViewById(R.id.moreAppsLyaout);
        mPromoLayout = (ConstraintLayout) root.findViewById(R.id.promoLayout);
        mNotificationLayout = (ConstraintLayout) root.findViewById(R.id.notificationLayout);


        LVCircularJump v = (LVCircularJump)root.findViewById(R.id.animation);
        v.startAnim();

        // Load background image from assets:
        KenBurnsView imageView = (KenBurnsView)root.findViewById(R.id.splash_background);
        try {
            // Picks one file from assets/images at random; with 4 files, nextInt(4) gives an index
            // from 0 to 3.
            String[] listImage = mAssetManager.list("images");

            // An empty "images" folder makes nextInt throw, and only IOException is caught here.
            int i = new Random().nextInt(listImage.length);

            imageView.setImageBitmap(Tools.getBitmapFromAssets(getActivity(), "images/"+listImage[i]));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Facebook Native Ads Init
        mNativeAdsManager = new NativeAdsManager(getActivity(), getString(R.string.facebook_placement_id_recipes_list), 10);
        mNativeAdsManager.loadAds();

        mRecipeItems = Tools.getDataSetForAdapter(getActivity());
        mAdapter = new RecipeListAdapter(mRecipeItems, getActivity(), mNativeAdsManager, this);

        mRecipeList = (RecyclerView) root.findViewById(R.id.recipe_list);
        // Vertical and not reversed, so scrollToPosition(0) elsewhere means the top of the list.
        mRecipeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecipeList.setAdapter(mAdapter);

        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSplashHandler = new Handler();
        // After 5000 ms the splash gives way to the more-apps screen, whatever the state of the
        // download; onDestroyView cancels it with the views.
        mSplashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                hideSplashScreen();
            }
        }, 5000); // in ms
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null clears every pending callback on this handler, including the splash task,
        // so hideSplashScreen never runs against a view that is gone.
        mSplashHandler.removeCallbacksAndMessages(null);
    }

    /**
     * onShowSplashScreen fires from onCreateView, onShowAds when the more-apps panel is left, and
     * onHideSplashScreen once the recipe list is shown.
     */
    public interface OnSplashScreenStateChangeListener {
        void onShowSplashScreen();
        void onHideSplashScreen();
        void onShowAds();
    }




    /*----------------*
       Tools
    ----------------*/
    private int getResId(String resName) {
        // Resolves names built at run time, such as "ibAppIcon3", to view ids; getIdentifier
        // returns 0 when the package has no id of that name.
        return getResources().getIdentifier(resName, "id", getContext().getPackageName());
    }

    private void openMarket(String link) {

        Uri uri = Uri.parse(link);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // NO_HISTORY keeps the opened activity off the back stack once it is left, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try{
            startActivity(intent);
        } catch (ActivityNotFoundException ex){
            // Not Found in market
            ex.printStackTrace();
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/" + link.split("://")[1])));
        }
    }


    /*-------------**
        Recipes
    **-------------*/

    class GetAllRecipesFromServer extends AsyncTask<String,String,String> {
        /**
         * A field rather than a local so the finally block can reach it; it stays null if building
         * the URL fails.
         */
        HttpURLConnection urlConnection;
        @Override
        protected String doInBackground(String... args) {
            StringBuilder result = new StringBuilder();

            try {
                // The config address comes from the json_config string resource.
                URL url = new URL(getResources().getString(R.string.json_config));

                urlConnection = (HttpURLConnection) url.openConnection();
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;

                // Lines are joined with no separator, which leaves JSON content intact.
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            }catch( Exception e) {
                // Any failure stops reading, but whatever text was read before it is still
                // returned.
                e.printStackTrace();
            }
            finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, as the panel stages do, so each stage that starts after
            // this sees the new text.
            allRecipesJsonString = result;

            Log.d("ALL RECIPES JSON", allRecipesJsonString);
        }
    }






    /*------------------*
        More Apps
    -------------------*/

    private void hideSplashScreen() {

        // Stage one after the splash: fills the more-apps panel with a random image and up to six
        // app slots, wires its two buttons and makes it the only visible panel.
        JSONObject allRecipesJsonObject;
        JSONArray applicationsJsonArray;

        ImageView ivMoreAppsFullImage = (ImageView)mMoreAppsLayout.findViewById(R.id.ivRecipes);
        try {
            String[] listImage = mAssetManager.list("images");
            // An empty folder throws inside nextInt and the catch below swallows it, leaving the
            // image unset.
            int i = new Random().nextInt(listImage.length);
            ivMoreAppsFullImage.setImageBitmap(Tools.getBitmapFromAssets(getActivity(),"images/"+listImage[i]));
        }
        catch (Exception ex) {

        }

        // Download not finished yet, so the bundled copy in assets is used.
        if (allRecipesJsonString == null) {
            allRecipesJsonObject = Tools.getAllRecipesJsonObjectFromAssets(getActivity());
            applicationsJsonArray = Tools.getApplicationsFromAllRecipes(allRecipesJsonObject);
        } else {
            try {
                allRecipesJsonObject = new JSONObject(allRecipesJsonString);
                applicationsJsonArray = Tools.getApplicationsFromAllRecipes(allRecipesJsonObject);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Text that does not parse skips the more-apps panel and goes straight on to the
                // promo stage.
                hideMoreApps();
                return;
            }
        }

        // Application JSON array create list of Application Objects:
        ArrayList<ApplicationItem> applications = new ArrayList<>();
        for (int i = 0; i < applicationsJsonArray.length(); i++) {
            ApplicationItem app = new ApplicationItem();
            try {
                JSONObject appTemp = applicationsJsonArray.getJSONObject(i);
                // Any of the five keys missing throws before the add, so that entry is left out
                // and takes no slot.
                app.setName(appTemp.getString("name"));
                app.setImageUrl(appTemp.getString("image_url"));
                app.setIconUrl(appTemp.getString("icon_url"));
                app.setLink(appTemp.getString("link"));
                app.setDescription(appTemp.getString("description"));

                // Add app to Application list:
                applications.add(app);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Recipes btn click listener:
        Button btnGoToRecipes = (Button) mMoreAppsLayout.findViewById(R.id.btnGotoRecipes);
        btnGoToRecipes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideMoreApps();
            }
        });

        // 'About ads' btn click listener:
        Button btnAboutAds = (Button) mMoreAppsLayout.findViewById(R.id.btnAboutAds);
        btnAboutAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = getResources().getString(R.string.about_ads_url);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try{
                    startActivity(intent);
                } catch (ActivityNotFoundException ex){
                    ex.printStackTrace();
                }
            }
        });

        // Set views content (slots beyond the apps read keep the layout's placeholder):
        for (int i = 1; i <= 6 && i <= applications.size(); i++) {
            // Slots count from 1 and apps from 0, so slot 3 shows applications.get(2) using the
            // views ibAppIcon3 and tvAppLabel3.
            final ApplicationItem app = applications.get(i-1);
            ImageButton imageBtnAppIcon = (ImageButton) mMoreAppsLayout.findViewById(getResId("ibAppIcon"+i));
            Picasso.with(getActivity()).load(app.getIconUrl()).into(imageBtnAppIcon);
            TextView txtViewAppLabel = (TextView) mMoreAppsLayout.findViewById(getResId("tvAppLabel"+i));
            txtViewAppLabel.setText(app.getName());
            // app is final and fresh on each pass, so each icon opens its own link.
            imageBtnAppIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    openMarket(app.getLink());
                }
            });
        }

        // Only the more-apps panel stays visible; its Recipes button moves on through
        // hideMoreApps.
        mSplashScreen.setVisibility(View.GONE);
        mMoreAppsLayout.setVisibility(View.VISIBLE);
        mPromoLayout.setVisibility(View.GONE);
        mNotificationLayout.setVisibility(View.GONE);
        mRecipeList.setVisibility(View.GONE);
    }

    private void hideMoreApps() {
        // Called before any promo check, so the host is told ads may show even when every later
        // panel is skipped.
        mListener.onShowAds();

        JSONObject allRecipesJsonObject;
        JSONArray promosJsonArray;
        if (allRecipesJsonString == null) {
            // from local
            allRecipesJsonObject = Tools.getAllRecipesJsonObjectFromAssets(getActivity());
            promosJsonArray = Tools.getPromosFromAllRecipes(allRecipesJsonObject);
        } else {
            // from server:
            try {
                allRecipesJsonObject = new JSONObject(allRecipesJsonString);
                promosJsonArray = Tools.getPromosFromAllRecipes(allRecipesJsonObject);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Unparsable text skips the promo and goes on to the notification stage.
                hidePromo();
                return;
            }
        }

        // Promo JSON array create list of Promo Objects:
        ArrayList<PromoItem> promos = new ArrayList<>();
        for (int i = 0; i < promosJsonArray.length(); i++) {
            PromoItem promo = new PromoItem();
            try {
                JSONObject promoTemp = promosJsonArray.getJSONObject(i);
                promo.setValue(promoTemp.getInt("value"));
                promo.setIcon(promoTemp.getString("promo_icon"));
                promo.setLink(promoTemp.getString("promo_link"));
                promo.setDescription(promoTemp.getString("promo_description"));
                promo.setTitle(promoTemp.getString("title_promotion"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike the apps loop, an entry whose fields fail to parse is still added, holding
            // only the values set before the failure.
            promos.add(promo);
        }

        // Checking Promos: show the first one unless its value is 0:
        if (promos.size() > 0) {
            final PromoItem promo = promos.get(0);

            // Only the first promo is used; a value of 0 turns promos off and sends the flow on to
            // notifications.
            if (promo.getValue() == 0) {
                hidePromo();
                return;
            }

            // Promo Layout Views:
            TextView tvPromoTitle = (TextView) mPromoLayout.findViewById(R.id.tvPromoTitle);
            CircleImageView ivPromoIcon = (CircleImageView) mPromoLayout.findViewById(R.id.ivPromoIcon);
            TextView tvPromoDescription = (TextView) mPromoLayout.findViewById(R.id.tvPromoDescription);
            Button btnInstall = (Button) mPromoLayout.findViewById(R.id.btnInstall);
            Button btnNoThanks = (Button) mPromoLayout.findViewById(R.id.btnNoThanks);

            // Setup views content:
            if (promo.getTitle() != null && !promo.getTitle().isEmpty()) {
                tvPromoTitle.setText(promo.getTitle());
            } else {
                // Fallback title when the config gives a null or empty one.
                tvPromoTitle.setText("Promotion");
            }
            Picasso.with(getActivity()).load(promo.getIcon()).into(ivPromoIcon);
            tvPromoDescription.setText(promo.getDescription());
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // promo is final so this listener can read its link after the method returns.
                    openMarket(promo.getLink());
                }
            });
            btnNoThanks.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // when click no thanks
                    hidePromo();
                }
            });

            // The promo panel replaces the more-apps panel; the list stays hidden until
            // hideNotification runs.
            mSplashScreen.setVisibility(View.GONE);
            mMoreAppsLayout.setVisibility(View.GONE);
            mPromoLayout.setVisibility(View.VISIBLE);
            mNotificationLayout.setVisibility(View.GONE);
            mRecipeList.setVisibility(View.GONE);

        } else {
            // hide promo
            hidePromo();
        }
    }

    private void hidePromo() {

        JSONObject allRecipesJsonObject;
        JSONArray notificationsJsonArray;

        if (allRecipesJsonString == null) {
            // from local
            allRecipesJsonObject = Tools.getAllRecipesJsonObjectFromAssets(getActivity());
            // Same source choice as the earlier stages: bundled copy while no download has
            // arrived.
            notificationsJsonArray = Tools.getNotificationsFromAllRecipes(allRecipesJsonObject);
        } else {
            // from server:
            try {
                allRecipesJsonObject = new JSONObject(allRecipesJsonString);
                notificationsJsonArray = Tools.getNotificationsFromAllRecipes(allRecipesJsonObject);
            }
            catch (Exception e) {
                e.printStackTrace();
                // Unparsable text skips the notification and shows the list.
                hideNotification();
                return;
            }
        }

        // Notification JSON array create list of Notification Objects:
        ArrayList<NotificationItem> notifications = new ArrayList<>();
        for (int i = 0; i < notificationsJsonArray.length(); i++) {
            NotificationItem notification = new NotificationItem();
            try {
                JSONObject notificationTemp = notificationsJsonArray.getJSONObject(i);
                notification.setValue(notificationTemp.getInt("value"));
                // Keys are read exactly as spelled here and must match the config's names.
                notification.setLink(notificationTemp.getString("notificationt_link"));
                notification.setDescription(notificationTemp.getString("notificationt_description"));
                notification.setTitle(notificationTemp.getString("title_notification"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // As with promos, an entry is kept even when reading its fields fails partway.
            notifications.add(notification);
        }

        if (notifications.size() > 0) {
            final NotificationItem notification = notifications.get(0);

            // Only the first notification matters; a value of 0 skips it straight to the list.
            if (notification.getValue() == 0) {
                hideNotification();
                return;
            }

            // Notification Layout Views:
            TextView tvNotificationTitle = (TextView) mNotificationLayout.findViewById(R.id.tvNotificationTitle);
            TextView tvNotificationDescription = (TextView) mNotificationLayout.findViewById(R.id.tvNotificationDescription);
            Button btnInstallApp = (Button) mNotificationLayout.findViewById(R.id.btnInstallApp);

            // Setup views content:
            if (notification.getTitle() != null && !notification.getTitle().isEmpty()) {
                tvNotificationTitle.setText(notification.getTitle());
            } else {
                // Fallback title when the config gives a null or empty one.
                tvNotificationTitle.setText("Notification");
            }
            tvNotificationDescription.setText(notification.getDescription());
            btnInstallApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // hide notification and go to store market.
                    hideNotification();
                    // The panel chain is closed before the store opens, so the list is already
                    // showing behind it.
                    openMarket(notification.getLink());
                }
            });

            // Unlike the promo, this panel has no decline button; its Install button is the way
            // on.
            mSplashScreen.setVisibility(View.GONE);
            mMoreAppsLayout.setVisibility(View.GONE);
            mPromoLayout.setVisibility(View.GONE);
            mNotificationLayout.setVisibility(View.VISIBLE);
            mRecipeList.setVisibility(View.GONE);

        } else {
            // hide notification
            hideNotification();
        }
    }

    /**
     * Final stage, also reached from every skip and parse failure above: shows only the list and
     * tells the host the splash sequence is over.
     */
    private void hideNotification() {
        mSplashScreen.setVisibility(View.GONE);
        mMoreAppsLayout.setVisibility(View.GONE);
        mPromoLayout.setVisibility(View.GONE);
        mNotificationLayout.setVisibility(View.GONE);
        mRecipeList.setVisibility(View.VISIBLE);

        mListener.onHideSplashScreen();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance and its fields survive configuration changes, but onCreateView still runs
        // for each new view, so the download, splash and ad loading repeat with it.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_recipe_list, menu);
        super.onCreateOptionsMenu(menu,inflater);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        // Shown expanded instead of as an icon.
        searchView.setIconifiedByDefault(false);

        // Links the field to the searchable configuration declared for the host activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit to the default handling; filtering already happens
                // on every change of text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                ArrayList<RecipeItem> filteredResults;
                // With a category chosen, search runs within that category only; "All" and
                // "Favorites" clear it, so search covers every recipe.
                if (mRecipeItemsByCategory != null) {
                    filteredResults = searchFilter(mRecipeItemsByCategory, newText);
                }else {
                    filteredResults = searchFilter(mRecipeItems, newText);
                }

                // The adapter animates from its current rows to the filtered ones, and the list
                // jumps to the top so matches are seen first.
                mAdapter.animateTo(filteredResults);
                mRecipeList.scrollToPosition(0);
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        Tracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set(Fields.SCREEN_NAME, "Recipes Listing");
        // Sends one screen view for "Recipes Listing" every time the fragment starts.
        easyTracker.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row each time the fragment returns to the foreground.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private ArrayList<RecipeItem> searchFilter(ArrayList<RecipeItem> recipes, String query)  {
        // Matching ignores case: the query "Egg" becomes "egg" and matches a recipe named "Egg
        // Rolls".
        query = query.toLowerCase();

        ArrayList<RecipeItem> filteredResults = new ArrayList<>();
        String name;
        String ingredients;
        for (RecipeItem recipe : recipes) {
            name = recipe.getName().toLowerCase();
            // Ingredients are searched through their toString form; null ingredients act as empty
            // text, so only the name can match.
            ingredients = recipe.getIngredients() != null ? recipe.getIngredients().toString().toLowerCase() : "";

            // An empty query is contained in every string, so clearing the search returns the
            // whole list passed in.
            if (name.contains(query) || ingredients.contains(query)) {
                filteredResults.add(recipe);
            }
        }

        return filteredResults;
    }

    private ArrayList<RecipeItem> getFavoriteList(ArrayList<RecipeItem> recipes) {
        ArrayList<RecipeItem> filteredResults = new ArrayList<>();
        String[] favoriteListString = Tools.getFavoriteList(getActivity());
        Log.d(TAG, Arrays.toString(favoriteListString));
        for (RecipeItem recipe : recipes) {
            // Membership is an exact, case-sensitive match on the recipe name against the saved
            // favorite names.
            if (Arrays.asList(favoriteListString).contains(recipe.getName())) {
                filteredResults.add(recipe);
            }
        }
        Log.d(TAG, filteredResults.toString());

        return filteredResults;
    }

    public void setCategory(String category) {

        // Categories arrive as spinner labels, so All and Favorites are recognised by comparing
        // against these resource strings.
        String spinnerCategoryAllRecipes = getResources().getString(R.string.spinner_all_recipes);
        String spinnerCategoryFavorites = getResources().getString(R.string.spinner_favorites);
        // Scrolls to the top before swapping data so the new list opens at its first row.
        mRecipeList.scrollToPosition(0);
        if (category.equals(spinnerCategoryAllRecipes)) {
            mRecipeItemsByCategory = null;
            mAdapter.animateTo(mRecipeItems);
        } else if (category.equals(spinnerCategoryFavorites)) {
            mRecipeItemsByCategory = null;
            // Favorites clears the category like All, so later searches run over every recipe; it
            // then asks the activity for an interstitial with the key "counter_favorites" and the
            // number 3.
            mAdapter.animateTo(getFavoriteList(mRecipeItems));
            ((RecipeListActivity)getActivity()).showInterstitial("counter_favorites", 3);
        } else {
            // Any other label is a category; the filtered list is kept so search stays inside it.
            mRecipeItemsByCategory = Tools.categoryFilter(mRecipeItems, category);
            mAdapter.animateTo(mRecipeItemsByCategory);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecipeItemClick(int position) {

        // Maps the clicked adapter position to an index in the recipe data set.
        int recipeActualPos = mAdapter.getActualRecipePosition(position);
        // An index outside the data set is ignored, so no details screen opens for that row.
        if (recipeActualPos >= 0 && recipeActualPos < mAdapter.getRecipesDataset().size()) {
            RecipeItem recipe = mAdapter.getRecipesDataset().get(recipeActualPos);
            Intent intent = new Intent(getActivity(), RecipeDetailsActivity.class);
            // The chosen recipe travels to RecipeDetailsActivity under the key "choosed_recipe".
            intent.putExtra("choosed_recipe", recipe);
            getActivity().startActivity(intent);
        }
    }
}
