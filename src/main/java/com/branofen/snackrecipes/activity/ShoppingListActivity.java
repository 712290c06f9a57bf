/*
 * Lists the rows of the ingredients table through ShoppingListAdapter, reading them with one
 * cursor query. The activity is also the adapter's delete listener: after each delete it queries
 * again and hands the new cursor over through changeCursor. The database helper lives as long as
 * the activity.
 */
package com.branofen.snackrecipes.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.adapter.IngredientsListAdapter;
import com.branofen.snackrecipes.adapter.ShoppingListAdapter;
import com.branofen.snackrecipes.database.RecipesAppDbHelper;
import com.branofen.snackrecipes.database.RecipesAppDbHelper.IngredientsEntry;

/**
 * The shopping list: each recipe put on it from its details, with its ingredients.
 */
public class ShoppingListActivity extends BaseActivity implements IngredientsListAdapter.OnItemDelete {

    public static final String TAG = "ShoppingListActivity";

    private RecipesAppDbHelper mDbHelper;
    private ShoppingListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);

        mDbHelper = new RecipesAppDbHelper(this);
        // The first cursor comes from query(). Passing this as the listener wires onItemDelete to
        // the requery below.
        mAdapter = new ShoppingListAdapter(this, query(), this);

        RecyclerView shoppingList = (RecyclerView) findViewById(R.id.shopping_list);
        shoppingList.setLayoutManager(new LinearLayoutManager(this));
        shoppingList.setAdapter(mAdapter);
    }

    // Columns in the order CursorItem.fromCursor reads them.
    private Cursor query() {
        // Rows come sorted by _ID ascending, with only the three columns the rows display.
        return mDbHelper.getReadableDatabase().query(IngredientsEntry.TABLE_NAME,
                new String[]{IngredientsEntry.COLUMN_NAME_RECIPE_TITLE, IngredientsEntry.COLUMN_NAME_INGREDIENT_LIST,
                        IngredientsEntry.COLUMN_NAME_CHECKED_INGREDIENT_LIST},
                null, null, null, null, IngredientsEntry._ID);
    }

    @Override
    public void onItemDelete() {
        // changeCursor closes the old cursor and redraws, so the deleted ingredient or recipe
        // disappears.
        mAdapter.changeCursor(query());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }
}
