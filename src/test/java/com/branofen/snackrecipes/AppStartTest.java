/*
 * Checks what a launch of RecipeListActivity shows first. With fresh settings the fragment under
 * FRAGMENT_TAG is the LanguageFragment. Once the isFirstLaunch setting is false, the splash view
 * is visible at launch and gone after the main looper runs 5 s ahead. Both tests launch through
 * TestSupport.launch, which makes async tasks run inline at once.
 */
package com.branofen.snackrecipes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branofen.snackrecipes.activity.RecipeListActivity;
import com.branofen.snackrecipes.fragment.LanguageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a device's launcher does: RecipeListActivity under RecipesApp.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchShowsLanguagePicker() {
        RecipeListActivity activity = TestSupport.launch().get();

        assertTrue(activity.getApplication() instanceof RecipesApp);
        // Each Robolectric test starts with empty settings, so this launch takes the first-launch
        // path.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(RecipeListActivity.FRAGMENT_TAG) instanceof LanguageFragment);
    }

    @Test
    public void laterLaunchShowsSplashThenRecipeList() {
        // commit() writes at once, so the flag is stored before the launch reads it.
        Tools.getSettings(org.robolectric.RuntimeEnvironment.getApplication()).edit().putBoolean("isFirstLaunch", false).commit();
        RecipeListActivity activity = TestSupport.launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_screen).getVisibility());

        // Runs the main-looper tasks due within the next 5000 ms; the splash must be hidden by one
        // of them.
        TestSupport.idle(5000);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_screen).getVisibility());
    }
}
