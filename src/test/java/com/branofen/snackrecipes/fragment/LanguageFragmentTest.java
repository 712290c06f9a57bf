/*
 * Checks the language picker at first launch and from SettingsActivity. pick taps a row of the
 * android.R.id.list ListView through its shadow, and position 1 leads to the Spanish texts in both
 * places. After the first-launch pick, the same activity shows the recipe list once the 5 s splash
 * has run. After the settings pick, the test builds the restart intent's activity itself.
 */
package com.branofen.snackrecipes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.TestSupport;
import com.branofen.snackrecipes.activity.RecipeListActivity;
import com.branofen.snackrecipes.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LanguageFragmentTest {

    private static void pick(ActivityController<? extends android.app.Activity> controller, int position) {
        ListView languages = (ListView) controller.get().findViewById(android.R.id.list);
        shadowOf(languages).performItemClick(position);
        TestSupport.idle(100);
    }

    @Test
    public void firstLaunchPickingSpanishShowsSpanishList() {
        ActivityController<RecipeListActivity> controller = TestSupport.launch();
        // Until a language is chosen, no recipe list view exists.
        assertNull(controller.get().findViewById(R.id.recipe_list));

        pick(controller, 1);
        RecipeListActivity activity = controller.get();
        // The list in the picked language appears only after the splash delay.
        TestSupport.idle(5000);
        assertEquals("[Guacamole, Hummus, Quesadilla de queso, Palomitas, Galletas de plátano, Chips de manzana]",
                RecipeListFragmentTest.shownRecipes(activity));
        Spinner spinner = (Spinner) activity.findViewById(R.id.recipe_categories);
        assertEquals("Dulces", spinner.getItemAtPosition(2));

        // The next launch goes straight to the list.
        assertFalse(TestSupport.launch().get().getSupportFragmentManager()
                .findFragmentByTag(RecipeListActivity.FRAGMENT_TAG) instanceof LanguageFragment);
    }

    @Test
    public void settingsChangeRestartsListInNewLanguage() {
        TestSupport.launchList();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        pick(settings, 1);

        Intent restart = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(RecipeListActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the restarted list replace the old task instead of
        // stacking on top of it.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        RecipeListActivity restarted = Robolectric.buildActivity(RecipeListActivity.class, restart).setup().get();
        // Index 3 of the comma-joined list is the fourth recipe.
        assertEquals("Palomitas", RecipeListFragmentTest.shownRecipes(restarted).split(", ")[3]);
        // Framework strings come out in the new language too.
        assertEquals("Cancelar", restarted.getString(android.R.string.cancel));
    }
}
