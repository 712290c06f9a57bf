/*
 * Holds one shopping list row: fromCursor reads columns 0, 1 and 2 as title, ingredients and
 * checked ingredients, splitting both lists on "~".
 */
package com.branofen.snackrecipes.database;

import android.database.Cursor;

import java.util.Arrays;
import java.util.List;

public class CursorItem {
    private String mRecipeTitle;
    private List<String> mIngredientsList;
    private List<String> mCheckedIngredients;

    public String getRecipeTitle() {
        return mRecipeTitle;
    }

    public void setRecipeTitle(String title) {
        mRecipeTitle = title;
    }

    public List<String> getIngredientsList() {
        return mIngredientsList;
    }

    public void setIngredientsList(List<String> ingredients) {
        mIngredientsList = ingredients;
    }

    public List<String> getCheckedIngredients() {
        return mCheckedIngredients;
    }

    public void setCheckedIngredients(List<String> checkedIngredients) {
        mCheckedIngredients = checkedIngredients;
    }

    public static CursorItem fromCursor(Cursor cursor) {
        CursorItem result = new CursorItem();

        // Both list columns must be non-NULL, since split is called on them directly.
        String ingredients = cursor.getString(1);
        String checked = cursor.getString(2);

        result.setRecipeTitle(cursor.getString(0));
        // Arrays.asList gives fixed-size lists; split drops trailing empties but keeps inner ones,
        // so "eggs~~milk" gives ["eggs","","milk"] and "" gives [""].
        result.setIngredientsList(Arrays.asList(ingredients.split("~")));
        result.setCheckedIngredients(Arrays.asList(checked.split("~")));

        return result;
    }
}
