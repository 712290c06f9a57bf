/*
 * Drives the drawer of RecipeListActivity after a later launch made with TestSupport.launchList.
 * Row 0 is a header, and rows 1 to 10 map to drawer_items and ICONS by index i - 1. Rows 1 and 2
 * switch the category spinner, while rows 3 to 10 start something, checked against SCREENS at
 * index i - 3. The helpers build on each other: row scrolls a row into view, open taps it and
 * returns the intent it started, and screen builds the activity named by SCREENS from that intent.
 */
package com.branofen.snackrecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's ten items and the screens they open, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Icon resource for each drawer item, in the order of drawer_items; the index is the row
     * position minus 1.
     */
    private static final int[] ICONS = {R.drawable.ic_home_grey600_48dp, R.drawable.ic_heart_grey600_48dp,
            R.drawable.ic_cart_grey600_48dp, R.drawable.ic_rename_box_grey600_48dp,
            R.drawable.ic_settings_grey600_48dp, R.drawable.ic_send_grey600_48dp, R.drawable.ic_noads,
            R.drawable.ic_silverware_fork_grey600_48dp, R.drawable.ic_ourgames, R.drawable.ic_mywebsite};
    private static final Class<?>[] SCREENS = {ShoppingListActivity.class, ReviewActivity.class,
            SettingsActivity.class, SubmitRecipeActivity.class, null, MoreRecipesActivity.class,
            MoreGamesActivity.class, MyWebsiteActivity.class};
    /**
     * URL resource for each web screen, rows 8 to 10, indexed by position minus 8. For example,
     * row 8 is MoreRecipesActivity and uses more_recipes_url.
     */
    private static final int[] URLS = {R.string.more_recipes_url, R.string.more_games_url, R.string.my_website_url};

    @Test
    public void drawerListsItemsAndStartsEach() {
        RecipeListActivity list = TestSupport.launchList();
        String[] names = list.getResources().getStringArray(R.array.drawer_items);
        assertEquals(10, names.length);
        // Position 0 is the header row, which is itself a TextView.
        assertEquals("Snack Recipes", ((TextView) row(list, 0)).getText().toString());
        for (int i = 1; i <= 10; i++) {
            View row = row(list, i);
            assertEquals(names[i - 1], ((TextView) row.findViewById(R.id.drawer_item_title)).getText().toString());
            ImageView icon = (ImageView) row.findViewById(R.id.drawer_item_icon);
            assertEquals(ICONS[i - 1], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Tapping the header starts no activity, so open returns null.
        assertNull(open(list, 0));

        Spinner spinner = (Spinner) list.findViewById(R.id.recipe_categories);
        RecyclerView recipes = (RecyclerView) list.findViewById(R.id.recipe_list);
        // The count under the default "all" selection, compared again after row 1 restores it.
        int all = recipes.getAdapter().getItemCount();
        // Row 2 selects spinner position 1; no recipe has been marked yet, so the list is empty.
        open(list, 2);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals(0, recipes.getAdapter().getItemCount());
        // Row 1 returns the spinner to position 0 and brings back the full list.
        open(list, 1);
        assertEquals(0, spinner.getSelectedItemPosition());
        assertEquals(all, recipes.getAdapter().getItemCount());

        for (int i = 3; i <= 10; i++) {
            Intent intent = open(list, i);
            if (SCREENS[i - 3] == null) {
                assertTrue(intent.getDataString().startsWith("market://details?id="));
            } else {
                assertEquals(SCREENS[i - 3].getName(), intent.getComponent().getClassName());
            }
        }
    }

    @Test
    public void reviewSubmitAndWebScreens() {
        RecipeListActivity list = TestSupport.launchList();
        // Rows 8 to 10: each WebView must have loaded the URL resource at URLS[i - 8].
        for (int i = 8; i <= 10; i++) {
            Activity web = screen(list, i);
            WebView view = (WebView) web.findViewById(R.id.web_view);
            assertEquals(web.getString(URLS[i - 8]), shadowOf(view).getLastLoadedUrl());
        }

        // Row 6 is SubmitRecipeActivity, at SCREENS[3].
        Activity submit = screen(list, 6);
        EditText name = (EditText) submit.findViewById(R.id.submit_recipe_name);
        // With the name empty, send puts an error on the name field and starts nothing.
        submit.findViewById(R.id.submit_recipe_send).performClick();
        assertNotNull(name.getError());
        assertNull(shadowOf(submit).getNextStartedActivity());
        name.setText("Nachos");
        ((EditText) submit.findViewById(R.id.submit_recipe_ingredients)).setText("Chips");
        ((EditText) submit.findViewById(R.id.submit_recipe_directions)).setText("Bake");
        // Once the fields are filled, send starts an ACTION_SENDTO intent with the name as subject
        // and the ingredients and directions in the text.
        submit.findViewById(R.id.submit_recipe_send).performClick();
        Intent mail = shadowOf(submit).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:recipes@example.com", mail.getDataString());
        assertEquals("Nachos", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Chips") && text.contains("Bake"));

        // Review: the store app's link, else the web page.
        Activity review = screen(list, 4);
        String id = "details?id=com.branofen.snackrecipes";
        assertEquals("market://" + id, shadowOf(review).getNextStartedActivity().getDataString());
        // After handing off the link, the review screen finishes itself.
        assertTrue(review.isFinishing());
        String page = "http://play.google.com/store/apps/" + id;
        shadowOf(list.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
        shadowOf(list.getApplication()).checkActivities(true);
        review = screen(list, 4);
        assertEquals(page, shadowOf(review).getNextStartedActivity().getDataString());
    }

    // The drawer row at position, scrolled into view.
    private static View row(RecipeListActivity list, int position) {
        RecyclerView drawer = (RecyclerView) list.findViewById(R.id.drawer);
        // RecyclerView binds only visible rows. Scrolling and idling first ensures a view holder
        // exists, since findViewHolderForAdapterPosition returns null for an unbound row.
        drawer.scrollToPosition(position);
        TestSupport.idle(100);
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    // Taps the drawer row; returns what it started, if anything.
    private static Intent open(RecipeListActivity list, int position) {
        row(list, position).performClick();
        TestSupport.idle(100);
        // getNextStartedActivity consumes the recorded intent, so each tap's intent is read once;
        // it returns null when the tap started nothing.
        return shadowOf(list).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity screen(RecipeListActivity list, int position) {
        Intent intent = open(list, position);
        // The cast needs a non-null SCREENS entry, so the position must be between 3 and 10 and
        // not 7.
        return Robolectric.buildActivity((Class<? extends Activity>) SCREENS[position - 3], intent).setup().get();
    }
}
