/*
 * Creates and upgrades the single SQLite table behind the shopping list, one row per recipe title
 * with the ingredient and checked lists stored as text. It also adds a trigger that deletes a
 * title's rows when one is inserted with empty ingredients. insertOrReplaceIngredients completes
 * the open insert-or-replace statement with bound values, and the delete statement is likewise
 * left open for a caller to finish.
 */
package com.branofen.snackrecipes.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

public class RecipesAppDbHelper extends SQLiteOpenHelper {

    public static final String TAG = "RecipesAppDbHelper";
    public static final String SQL_PERSONAL_LIST = "Personal List";

    // If you change the database schema, you must increment the database version.
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "RecipeAppDB.db";


    /**
     * Fires after any insert, including the insert half of INSERT OR REPLACE, and removes every
     * row with that title, the new one included.
     */
    public static final String SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY = "CREATE TRIGGER test_if_empty AFTER INSERT ON shopping_list WHEN NEW.ingredients == \"\"" +
                                                                                          " BEGIN" +
                                                                                              " DELETE FROM shopping_list" +
                                                                                              " WHERE title == NEW.title" +
                                                                                          "; END";

    /**
     * Picks the _ID of the row already holding this title; when none exists the subquery yields
     * NULL and the INTEGER PRIMARY KEY gets a new rowid, otherwise REPLACE overwrites that row.
     */
    public static final String SQL_INSERT_OR_REPLACE_INGREDIENTS = "INSERT OR REPLACE INTO " + RecipesAppDbHelper.IngredientsEntry.TABLE_NAME + "(" +
                                                                                                IngredientsEntry._ID + "," + IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + "," + IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST + "," + IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST + ")" + //New title, ingredients, and checked ingredients to be replaced
                                                                                                " VALUES " +
                                                                                                "((SELECT " + IngredientsEntry._ID + " FROM " + RecipesAppDbHelper.IngredientsEntry.TABLE_NAME + //Get identifier of the row we want to replace
                                                                                                " WHERE " + IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " = "; //where the identifier matches the one in the statement

    /**
     * Ends after "= ", so a quoted value or a placeholder must be appended before use.
     */
    public static final String SQL_DELETE_INGREDIENTS = "DELETE FROM " + IngredientsEntry.TABLE_NAME + " WHERE " + IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + " = ";

    /* Inner class that defines the table contents */
    public static abstract class IngredientsEntry implements BaseColumns {
        public static final String TABLE_NAME = "shopping_list";
        public static final String COLUMN_NAME_RECIPE_TITLE = "title";
        public static final String COLUMN_NAME_INGREDIENT_LIST = "ingredients";
        public static final String COLUMN_NAME_CHECKED_INGREDIENT_LIST = "checked_ingredients";
    }

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * _ID is INTEGER PRIMARY KEY, so it aliases the rowid that a NULL insert fills in.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + IngredientsEntry.TABLE_NAME + " (" +
                    IngredientsEntry._ID + " INTEGER PRIMARY KEY," +
                    IngredientsEntry.COLUMN_NAME_RECIPE_TITLE + TEXT_TYPE + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST + TEXT_TYPE + COMMA_SEP +
                    IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST + TEXT_TYPE +
            " )";


    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + IngredientsEntry.TABLE_NAME;

    /**
     * The one place a recipe's shopping list row is saved: lists "~"-joined, checked "" when
     * nothing is ticked. Empty ingredients make the trigger delete the row.
     */
    public static void insertOrReplaceIngredients(Context context, String title, String ingredients, String checked) {
        // Opens a helper for each call and closes it after the write.
        RecipesAppDbHelper helper = new RecipesAppDbHelper(context);
        // The title is bound twice, first for the _ID subquery and then as the title column value;
        // binding keeps quotes in titles from breaking the SQL.
        helper.getWritableDatabase().execSQL(SQL_INSERT_OR_REPLACE_INGREDIENTS + "?), ?, ?, ?)",
                new Object[]{title, title, ingredients, checked});
        helper.close();
    }

    public RecipesAppDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY);
        // The table must exist before the trigger that refers to it is created.
        db.execSQL(SQL_CREATE_ENTRIES);
        db.execSQL(SQL_TRIGGER_DELETE_WHEN_INGREDIENTS_IS_EMPTY);
        Log.d(TAG, "Database created");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The upgrade policy is to discard the data and start over
        db.execSQL(SQL_DELETE_ENTRIES);
        // In SQLite, dropping the table also drops its trigger, so onCreate can recreate both
        // without a name clash.
        onCreate(db);
    }
}
