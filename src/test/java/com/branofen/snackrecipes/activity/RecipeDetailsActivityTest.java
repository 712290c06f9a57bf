/*
 * Runs the recipe details screen and the shopping list screen from RecipeListActivity after a
 * later launch. openDetails and openShoppingList build each screen from the intent the list
 * started, so every opened screen is a new instance that reads the saved state. allText and
 * checkBox share one recursive walk over the view tree, collect. It gathers the text of every
 * TextView and picks out the CheckBox whose text equals a given ingredient.
 */
package com.branofen.snackrecipes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Details (favourite, shopping list button) and the shopping list screen, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsActivityTest {

    @Test
    public void detailsMarkFavoriteAndPutOnShoppingList() {
        RecipeListActivity list = TestSupport.launchList();
        RecipeDetailsActivity details = openDetails(list, 0);
        // Position 0 is the first recipe in the English data.
        assertEquals("Guacamole", text(details, R.id.recipe_details_name));
        assertTrue(text(details, R.id.recipe_details_ingredients).contains("2 ripe avocados"));
        assertTrue(text(details, R.id.recipe_details_directions).startsWith("Mash the avocados"));

        // The favourite button relabels itself, and spinner position 1 then lists only this
        // recipe.
        details.findViewById(R.id.recipe_details_favorite).performClick();
        assertEquals("Remove from favorites", text(details, R.id.recipe_details_favorite));
        ((Spinner) list.findViewById(R.id.recipe_categories)).setSelection(1);
        TestSupport.idle(100);
        RecyclerView recipes = (RecyclerView) list.findViewById(R.id.recipe_list);
        assertEquals(1, recipes.getAdapter().getItemCount());
        assertEquals("Guacamole", text(recipes.findViewHolderForAdapterPosition(0).itemView, R.id.item_title));

        // The shopping list button toggles: the first tap adds the recipe, and the second removes
        // it and restores the label. Each check opens a new shopping list screen.
        details.findViewById(R.id.recipe_details_shopping_list).performClick();
        assertTrue(allText(openShoppingList(list)).contains("Guacamole"));
        details.findViewById(R.id.recipe_details_shopping_list).performClick();
        assertEquals("Add to shopping list", text(details, R.id.recipe_details_shopping_list));
        assertFalse(allText(openShoppingList(list)).contains("Guacamole"));
    }

    @Test
    public void shoppingListTickDeleteAndLastIngredient() {
        RecipeListActivity list = TestSupport.launchList();
        // Positions 0 and 5 are Guacamole and Apple chips; each recipe's ingredients are shown
        // under its name.
        openDetails(list, 0).findViewById(R.id.recipe_details_shopping_list).performClick();
        openDetails(list, 5).findViewById(R.id.recipe_details_shopping_list).performClick();

        Activity shopping = openShoppingList(list);
        String shown = allText(shopping);
        assertTrue(shown.contains("Guacamole") && shown.contains("2 ripe avocados") && shown.contains("Salt"));
        assertTrue(shown.contains("Apple chips") && shown.contains("2 apples") && shown.contains("1 tsp cinnamon"));

        checkBox(shopping, "1 lime").performClick();
        // Reopening the screen rereads the stored state, so the tick on "1 lime" must have been
        // saved while other items stay unticked.
        shopping = openShoppingList(list);
        assertTrue(checkBox(shopping, "1 lime").isChecked());
        assertFalse(checkBox(shopping, "Salt").isChecked());

        // Deleting one ingredient leaves the others in place, including the tick on "1 lime".
        delete(shopping, "2 ripe avocados");
        assertFalse(allText(shopping).contains("2 ripe avocados"));
        assertTrue(checkBox(shopping, "1 lime").isChecked());

        // Deleting the last two ingredients of Apple chips removes its heading as well, and a new
        // screen confirms the removal was stored.
        delete(shopping, "2 apples");
        delete(shopping, "1 tsp cinnamon");
        shown = allText(shopping);
        assertFalse(shown.contains("Apple chips"));
        assertTrue(shown.contains("Guacamole"));
        assertFalse(allText(openShoppingList(list)).contains("Apple chips"));
    }

    private static RecipeDetailsActivity openDetails(RecipeListActivity list, int position) {
        RecyclerView recipes = (RecyclerView) list.findViewById(R.id.recipe_list);
        recipes.scrollToPosition(position);
        TestSupport.idle(100);
        // Tapping a row only records the intent; the activity is then built from that intent.
        recipes.findViewHolderForAdapterPosition(position).itemView.performClick();
        return Robolectric.buildActivity(RecipeDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
    }

    // The drawer's shopping list item.
    private static Activity openShoppingList(RecipeListActivity list) {
        // Position 3 is the drawer's shopping list item, called directly instead of tapping a
        // drawer row.
        list.onItemClick(3);
        Activity shopping = Robolectric.buildActivity(ShoppingListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.idle(100);
        return shopping;
    }

    /**
     * Taps the delete button found in the same parent as the matching CheckBox; a
     * NullPointerException results if no CheckBox shows that text.
     */
    private static void delete(Activity shopping, String ingredient) {
        ((View) checkBox(shopping, ingredient).getParent())
                .findViewById(R.id.shopping_list_ingredient_delete).performClick();
        TestSupport.idle(100);
    }

    private static String text(Object root, int id) {
        // root may be an Activity, which searches its whole window, or a View such as a list row,
        // which searches only under it.
        View parent = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String allText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out, null);
        return out.toString();
    }

    private static CheckBox checkBox(Activity activity, String ingredient) {
        return (CheckBox) collect(activity.getWindow().getDecorView(), new StringBuilder(), ingredient);
    }

    // Appends every shown text under v; returns the CheckBox showing wanted, if any.
    private static View collect(View v, StringBuilder out, String wanted) {
        View found = null;
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
            // The whole text must match exactly; when wanted is null nothing matches, because
            // equals(null) is false.
            if (v instanceof CheckBox && ((TextView) v).getText().toString().equals(wanted)) found = v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = collect(((ViewGroup) v).getChildAt(i), out, wanted);
                // A later match replaces an earlier one, so with duplicate texts the last CheckBox
                // in tree order is returned.
                if (f != null) found = f;
            }
        }
        return found;
    }
}
