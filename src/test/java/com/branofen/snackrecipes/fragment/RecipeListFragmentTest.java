/*
 * Follows the splash chain of RecipeListActivity after a later launch: the more apps screen, the
 * promo and the notification, then the recipe list, each step driven by clicking its buttons. The
 * screens read the config from the static RecipeListFragment.allRecipesJsonString. Setting it to
 * null makes them use the bundled asset, while servedConfigShowsItsNotification serves an edited
 * copy of that asset on port 8080 for the download. Further tests cover a failed download, leaving
 * during the splash, and filtering by spinner and search. shownRecipes reads the adapter's data
 * set and is shared with LanguageFragmentTest.
 */
package com.branofen.snackrecipes.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.TestSupport;
import com.branofen.snackrecipes.Tools;
import com.branofen.snackrecipes.activity.RecipeListActivity;
import com.branofen.snackrecipes.adapter.RecipeListAdapter;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecipeListFragmentTest {

    /**
     * Like TestSupport.launchList but without its 5 s idle, so the test can change state before
     * the splash runs out.
     */
    private RecipeListActivity laterLaunch() {
        Tools.getSettings(RuntimeEnvironment.getApplication()).edit().putBoolean("isFirstLaunch", false).commit();
        return TestSupport.launch().get();
    }

    private static void click(RecipeListActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static int visibility(RecipeListActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static Intent nextStarted(RecipeListActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bundledConfigLeadsThroughMoreAppsAndPromoToList() {
        RecipeListActivity activity = laterLaunch();
        // The download has not finished: the screens read the bundled copy.
        RecipeListFragment.allRecipesJsonString = null;
        // Runs the splash delay so the chain reaches the more apps screen.
        TestSupport.idle(5000);

        assertEquals(View.VISIBLE, visibility(activity, R.id.moreAppsLyaout));
        assertEquals("Soup Recipes", ((TextView) activity.findViewById(R.id.tvAppLabel1)).getText().toString());
        assertEquals("Pasta Recipes", ((TextView) activity.findViewById(R.id.tvAppLabel6)).getText().toString());
        click(activity, R.id.ibAppIcon1);
        assertEquals("market://details?id=com.example.souprecipes", nextStarted(activity).getDataString());
        click(activity, R.id.btnAboutAds);
        assertEquals(activity.getString(R.string.about_ads_url), nextStarted(activity).getDataString());

        // Going on to recipes shows the promo screen next.
        click(activity, R.id.btnGotoRecipes);
        assertEquals(View.VISIBLE, visibility(activity, R.id.promoLayout));
        assertEquals("Try Cake Recipes", ((TextView) activity.findViewById(R.id.tvPromoTitle)).getText().toString());
        click(activity, R.id.btnInstall);
        assertEquals("market://details?id=com.example.cakerecipes", nextStarted(activity).getDataString());

        // The bundled notification has value 0, so No thanks goes straight on to the list.
        click(activity, R.id.btnNoThanks);
        assertEquals(View.GONE, visibility(activity, R.id.notificationLayout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.recipe_list));
    }

    @Test
    public void servedConfigShowsItsNotification() throws Exception {
        JSONObject config = Tools.getAllRecipesJsonObjectFromAssets(RuntimeEnvironment.getApplication());
        // A value of 1 makes No thanks show the notification instead of going straight to the
        // list.
        config.getJSONArray("notifications").getJSONObject(0).put("value", 1);
        // Five apps: the sixth slot keeps its placeholder.
        config.getJSONArray("applications").remove(5);
        byte[] body = config.toString().getBytes(StandardCharsets.UTF_8);
        // A fixed port rather than a free one, because the download must find the server at this
        // port.
        HttpServer server = TestSupport.serve(8080, "/all_recipes.json", body);
        try {
            RecipeListActivity activity = laterLaunch();
            TestSupport.idle(5000);
            click(activity, R.id.btnGotoRecipes);
            click(activity, R.id.btnNoThanks);

            assertEquals(View.VISIBLE, visibility(activity, R.id.notificationLayout));
            assertEquals("Soup Recipes", ((TextView) activity.findViewById(R.id.tvNotificationTitle)).getText().toString());
            // Installing from the notification starts its market link and also moves on to the
            // list.
            click(activity, R.id.btnInstallApp);
            assertEquals(View.VISIBLE, visibility(activity, R.id.recipe_list));
            assertEquals("market://details?id=com.example.souprecipes", nextStarted(activity).getDataString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void leavingDuringTheSplashCancelsItsChain() {
        Tools.getSettings(RuntimeEnvironment.getApplication()).edit().putBoolean("isFirstLaunch", false).commit();
        ActivityController<RecipeListActivity> controller = TestSupport.launch();
        RecipeListFragment.allRecipesJsonString = null;
        // Tears the activity down before the 5 s have passed; the idle then runs whatever the
        // chain left queued, and the test passes as long as nothing throws.
        controller.pause().stop().destroy();
        TestSupport.idle(5000);
    }

    @Test
    public void failedDownloadSkipsToTheList() {
        RecipeListActivity activity = TestSupport.launchList();

        // With the download failing, the more apps screen stays hidden and the list shows the
        // English recipes.
        assertEquals(View.GONE, visibility(activity, R.id.moreAppsLyaout));
        assertEquals(View.VISIBLE, visibility(activity, R.id.recipe_list));
        assertEquals("[Guacamole, Hummus, Cheese quesadilla, Popcorn, Banana cookies, Apple chips]", shownRecipes(activity));
    }

    @Test
    public void spinnerAndSearchFilterTheList() {
        RecipeListActivity activity = TestSupport.launchList();
        Spinner spinner = (Spinner) activity.findViewById(R.id.recipe_categories);
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            categories.add((String) spinner.getItemAtPosition(i));
        }
        // Five entries: All and Favorites, then the three categories.
        assertEquals("[All recipes, Favorites, Dips, Savory, Sweet]", categories.toString());

        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // With submit false, the list is filtered as the text changes; "cheese" matches one
        // recipe.
        searchView.setQuery("cheese", false);
        assertEquals("[Cheese quesadilla]", shownRecipes(activity));

        // Picking Sweet at position 4 shows its two recipes.
        spinner.setSelection(4);
        TestSupport.idle(100);
        assertEquals("[Banana cookies, Apple chips]", shownRecipes(activity));

        // Within a category, search covers only that category's recipes.
        spinner.setSelection(3);
        TestSupport.idle(100);
        // "salt" is not in the name Popcorn, so the search matches recipe text beyond the name.
        searchView.setQuery("salt", false);
        assertEquals("[Popcorn]", shownRecipes(activity));

        // Favorites clears the category: search covers every recipe again.
        spinner.setSelection(1);
        TestSupport.idle(100);
        searchView.setQuery("hummus", false);
        assertEquals("[Hummus]", shownRecipes(activity));
    }

    static String shownRecipes(RecipeListActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recipe_list);
        // Reads the adapter's data set rather than the bound views, so rows off screen count too;
        // toString gives the "[a, b]" form the assertions compare.
        return ((RecipeListAdapter) list.getAdapter()).getRecipesDataset().toString();
    }
}
