package com.branofen.snackrecipes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.branofen.snackrecipes.adapter.RecipeListAdapter.AD_ITEM;
import static com.branofen.snackrecipes.adapter.RecipeListAdapter.RECIPE_ITEM;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.branofen.snackrecipes.activity.RecipeListActivity;
import com.branofen.snackrecipes.adapter.RecipeListAdapter;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdView;
import com.kobakei.ratethisapp.RateThisApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerWaitsForShowAdsOnFirstRunAndFallsBackToGoogle() {
        // First launch (language picker): nothing asks for ads.
        RecipeListActivity picker = TestSupport.launch().get();
        TestSupport.idle(5000);
        assertEquals(View.GONE, picker.findViewById(R.id.adViewContainer).getVisibility());

        // First recipe list: hidden until the splash chain reaches onShowAds.
        RecipeListActivity list = TestSupport.launchList();
        ViewGroup container = (ViewGroup) list.findViewById(R.id.adViewContainer);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The Facebook banner failed (no network) and went; the Google one is loading.
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());
        assertTrue(((AdView) list.findViewById(R.id.adView)).isLoading());

        // Later launches show the container at once.
        ActivityController<RecipeListActivity> later = TestSupport.launch();
        container = (ViewGroup) later.get().findViewById(R.id.adViewContainer);
        assertEquals(View.VISIBLE, container.getVisibility());

        // Leaving and coming back puts a new Facebook banner in place of the destroyed one.
        View banner = container.getChildAt(0);
        // A full stop and restart of the same activity instance.
        later.pause().stop().restart().start().resume();
        // Exactly one child: the new banner replaced the old one and was not added beside it.
        assertEquals(1, container.getChildCount());
        assertNotSame(banner, container.getChildAt(0));
    }

    @Test
    public void interstitialShowsEveryRatioPlusOneCallsOnlyWhenLoaded() throws Exception {
        RecipeListActivity activity = TestSupport.launchList();
        // onStart and the splash's end asked: nothing loaded, nothing shown or counted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.getSharedPreferences("interstitial", 0).contains("counter_details"));

        final int[] shows = {0};
        InterstitialAd loaded = new InterstitialAd(activity, "test") {
            @Override public boolean isAdLoaded() { return true; }
            // The pre-increment keeps show true while counting each call.
            @Override public boolean show() { return ++shows[0] > 0; }
        };
        InterstitialAdHelper helper = new InterstitialAdHelper(activity);
        // Private field set by reflection. Renaming interstitialFacebook breaks this test.
        java.lang.reflect.Field facebook = InterstitialAdHelper.class.getDeclaredField("interstitialFacebook");
        facebook.setAccessible(true);
        facebook.set(helper, loaded);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            helper.showInterstitialIfNeeded("counter_favorites", 3);
            shown.append(shows[0]);
        }
        // With ratio 3, an ad shows on calls 1, 5 and 9, which is every fourth call starting with
        // the first.
        assertEquals("111122223", shown.toString());
    }

    @Test
    public void nativeAdRowsOnlyWhenAdsLoaded() {
        RecipeListActivity activity = TestSupport.launchList();
        RecipeListAdapter adapter = (RecipeListAdapter) ((RecyclerView) activity.findViewById(R.id.recipe_list)).getAdapter();
        ArrayList<RecipeItem> recipes = Tools.getDataSetForAdapter(activity);
        // No ads: only the recipes; row 3 (an ad's place) is a recipe.
        assertEquals(recipes.size(), adapter.getItemCount());
        assertEquals(RECIPE_ITEM, adapter.getItemViewType(3));
        // Without ads, the row index is the recipe index.
        assertEquals(3, adapter.getActualRecipePosition(3));

        // Two ads loaded: rows 3, 20 and 40 are ads, the others the 45 recipes in order.
        NativeAdsManager ads = new NativeAdsManager(activity, "test", 2) {
            @Override public boolean isLoaded() { return true; }
            @Override public int getUniqueNativeAdCount() { return 2; }
        };
        // 45 copies of one recipe; only row types and positions are checked.
        adapter = new RecipeListAdapter(new ArrayList<>(Collections.nCopies(45, recipes.get(0))), activity, ads, null);
        // 45 recipes plus 3 ad rows gives 48.
        assertEquals(48, adapter.getItemCount());
        int recipe = 0;
        for (int i = 0; i < 48; i++) {
            boolean ad = i == 3 || i == 20 || i == 40;
            assertEquals(ad ? AD_ITEM : RECIPE_ITEM, adapter.getItemViewType(i));
            if (!ad) {
                assertEquals(recipe++, adapter.getActualRecipePosition(i));
            }
        }

        // 25 recipes: 27 rows, rows 3 and 20 are ads, and the last row is the last recipe.
        adapter = new RecipeListAdapter(new ArrayList<>(Collections.nCopies(25, recipes.get(0))), activity, ads, null);
        // 25 recipes plus 2 ad rows (3 and 20) gives 27. Row 40 lies past the end.
        assertEquals(27, adapter.getItemCount());
        assertEquals(AD_ITEM, adapter.getItemViewType(3));
        assertEquals(AD_ITEM, adapter.getItemViewType(20));
        assertEquals(RECIPE_ITEM, adapter.getItemViewType(26));
        // Row 26 minus the two ad rows before it gives recipe 24.
        assertEquals(24, adapter.getActualRecipePosition(26));
        adapter.removeItem(0);
        // Removing one recipe takes one row off the count.
        assertEquals(26, adapter.getItemCount());
    }

    @Test
    public void rateDialogOn19thLaunchThreeDaysAfterInstall() {
        // Three days after install, 17 launches so far: not on the 18th launch, then on the 19th.
        long threeDaysAgo = System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000;
        RuntimeEnvironment.getApplication().getSharedPreferences(RateThisApp.PREF_NAME, 0).edit()
                .putLong(RateThisApp.KEY_INSTALL_DATE, threeDaysAgo).putInt(RateThisApp.KEY_LAUNCH_TIMES, 17).commit();
        // This is the 18th launch.
        TestSupport.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // This is the 19th launch.
        TestSupport.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // "Never": no dialog on later launches.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(0);
        TestSupport.launch();
        // Same dialog as before, so no new one was built.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
