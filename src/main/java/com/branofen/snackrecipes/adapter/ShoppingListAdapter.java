/*
 * Binds each cursor row of the shopping list to a card holding the recipe title and a nested list
 * of its ingredients. onBindViewHolder turns the row into a CursorItem and drops blank ingredient
 * entries. It then hands the rest, with the checked entries and the delete listener, to a new
 * IngredientsListAdapter on each bind.
 */
package com.branofen.snackrecipes.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.database.CursorItem;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.views.llm.LinearLayoutManager;

public class ShoppingListAdapter extends CursorAdapter<ShoppingListAdapter.ViewHolder> {

    private Context mContext;
    private IngredientsListAdapter.OnItemDelete mOnDeleteListener;

    /**
     * Non-static inner holder; the layout must provide both the title view and the nested
     * RecyclerView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView mRecipeTitle;
        RecyclerView mIngredientsList;

        public ViewHolder(View v) {
            super(v);

            mRecipeTitle = (TextView) v.findViewById(R.id.shopping_list_recipe_title);
            mIngredientsList = (RecyclerView) v.findViewById(R.id.shopping_list_ingredients);
        }
    }

    public ShoppingListAdapter(Context context, Cursor cursor, IngredientsListAdapter.OnItemDelete listener) {
        super(context, cursor);
        mContext = context;
        mOnDeleteListener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ShoppingListAdapter.ViewHolder holder, Cursor cursor) {

        CursorItem result = CursorItem.fromCursor(cursor);
        List<String> ingredients = result.getIngredientsList();
        List<String> checkedList = result.getCheckedIngredients();
        // A copy is needed because the CursorItem lists come from Arrays.asList, which is
        // fixed-size, so remove would throw.
        List<String> filteredIngredients = new ArrayList<>(ingredients); //new list to modify
        for(int i = 0; i < filteredIngredients.size(); i++) {
            // i-- revisits the index the next element shifts into, so ["a","","","b"] becomes
            // ["a","b"].
            if(filteredIngredients.get(i).equals("")) filteredIngredients.remove(i--);
        }

        // With no non-blank ingredients, nothing is set on the holder, so it keeps whatever a
        // recycled bind left there.
        if(filteredIngredients.size() > 0) {
            holder.mRecipeTitle.setText(result.getRecipeTitle());
            IngredientsListAdapter adapter = new IngredientsListAdapter(filteredIngredients, checkedList, result.getRecipeTitle(), mContext, mOnDeleteListener);
            holder.mIngredientsList.setAdapter(adapter);
            holder.mIngredientsList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        }
    }
}
