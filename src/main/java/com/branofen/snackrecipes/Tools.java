/*
 * Static helpers over the "settings" preferences and the bundled assets. The saved language
 * position leads to a code from R.array.language_codes, the code to a per-language recipes file,
 * and that file's JSON array to RecipeItem objects. readAsset loads a whole asset as one UTF-8
 * string for both JSON readers. Favourites live in the same preferences as one "~"-joined string.
 * The daily alarm set here is answered by RecipeOfTheDayReceiver.
 */
package com.branofen.snackrecipes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers over the bundled assets and the "settings" preferences: the chosen language, the
 * recipes of that language, the bundled config and the favourites.
 */
public class Tools {
    public static final String TAG = "Tools";
    /**
     * Holds an index into R.array.language_codes, which lines up with R.array.language_names in
     * LanguageFragment.
     */
    public static final String LANGUAGE_POSITION = "language_position";
    public static final String FAVORITES = "favorites";

    public static SharedPreferences getSettings(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getLanguagePosition(Context context) {
        // When nothing is saved yet, 0 selects the first language code.
        return getSettings(context).getInt(LANGUAGE_POSITION, 0);
    }

    public static String getAbbreviation(Context context, int position) {
        // A position outside the array throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.language_codes)[position];
    }

    public static String getFileName(Context context, int position) {
        // For example, a code of "en" gives "recipes_en.json".
        return "recipes_" + getAbbreviation(context, position) + ".json";
    }

    /**
     * Returns null when the asset is missing or can't be decoded.
     */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        // try-with-resources closes the stream after decoding. decodeStream itself returns null
        // for data it can't decode.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.d(TAG, String.valueOf(e));
            return null;
        }
    }

    private static String readAsset(Context context, String name) throws IOException {
        try (Scanner scanner = new Scanner(context.getAssets().open(name), "UTF-8")) {
            // "\\A" matches only at the start of the input, so the one token next() returns is the
            // whole file.
            return scanner.useDelimiter("\\A").next();
        }
    }

    /**
     * Returns null when the asset can't be read or holds no JSON array.
     */
    public static JSONArray getJsonArrayFromAssets(Context context, String name) {
        try {
            // A file whose top level is an object rather than an array throws JSONException here.
            return new JSONArray(readAsset(context, name));
        } catch (IOException | JSONException e) {
            Log.d(TAG, String.valueOf(e));
            return null;
        }
    }

    public static JSONObject getAllRecipesJsonObjectFromAssets(Context context) {
        try {
            // Unlike getJsonArrayFromAssets, this reads one fixed asset whose top level must be an
            // object.
            return new JSONObject(readAsset(context, "all_recipes.json"));
        } catch (IOException | JSONException e) {
            Log.d(TAG, String.valueOf(e));
            return null;
        }
    }

    public static JSONArray getApplicationsFromAllRecipes(JSONObject allRecipes) {
        // optJSONArray returns null when the key is missing or not an array. allRecipes itself
        // must be non-null, yet getAllRecipesJsonObjectFromAssets can return null.
        return allRecipes.optJSONArray("applications");
    }

    public static JSONArray getPromosFromAllRecipes(JSONObject allRecipes) {
        return allRecipes.optJSONArray("promos");
    }

    public static JSONArray getNotificationsFromAllRecipes(JSONObject allRecipes) {
        return allRecipes.optJSONArray("notifications");
    }

    /**
     * The recipes of the chosen language; an entry that can't be read is left out.
     */
    public static ArrayList<RecipeItem> getDataSetForAdapter(Context context) {
        ArrayList<RecipeItem> recipes = new ArrayList<>();
        // settings → language position → code → "recipes_<code>.json" → parsed array.
        JSONArray jsonArray = getJsonArrayFromAssets(context, getFileName(context, getLanguagePosition(context)));
        // Checking for null in the loop condition makes a missing or unreadable asset give an
        // empty list rather than throw.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            try {
                // Each get call throws when its key is missing. A recipe lacking any of its five
                // keys is then skipped, along with any ingredients already collected for it.
                JSONObject object = jsonArray.getJSONObject(i);
                JSONArray ingredientsArray = object.getJSONArray("ingredients");
                ArrayList<String> ingredients = new ArrayList<>();
                for (int j = 0; j < ingredientsArray.length(); j++) {
                    ingredients.add(ingredientsArray.getString(j));
                }
                recipes.add(new RecipeItem(object.getString("name"), object.getString("category"),
                        object.getString("image"), ingredients, object.getString("directions")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recipes;
    }

    public static ArrayList<RecipeItem> categoryFilter(ArrayList<RecipeItem> recipes, String category) {
        ArrayList<RecipeItem> filteredResults = new ArrayList<>();
        for (RecipeItem recipe : recipes) {
            // Calling equals on category means a null category throws, while a recipe with a null
            // category simply never matches. Order is kept: for [A:cake, B:pie, C:cake] and "cake"
            // the result is [A, C].
            if (category.equals(recipe.getCategory())) {
                filteredResults.add(recipe);
            }
        }
        return filteredResults;
    }

    /**
     * The saved favourite names, kept "~"-joined as the shopping list keeps its lists.
     */
    public static String[] getFavoriteList(Context context) {
        // An unset or empty value splits to [""], so callers see one empty name. "Cake~Pie" gives
        // ["Cake", "Pie"]. A name that contains "~" would split into two names.
        return getSettings(context).getString(FAVORITES, "").split("~");
    }

    /**
     * A daily alarm whose broadcast shows a random recipe as a notification.
     */
    public static void setNotificationForRecipeOfTheDay(Context context) {
        // Each call builds an equal PendingIntent, and setting an alarm with an equal
        // PendingIntent replaces the earlier alarm. Repeated calls therefore keep one alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, RecipeOfTheDayReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm is one day after now, then one a day. Inexact timing lets the system
        // batch alarms, and RTC_WAKEUP wakes the device for each one.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
