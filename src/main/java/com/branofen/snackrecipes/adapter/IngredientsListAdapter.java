/*
 * Shows one recipe's ingredients as check boxes with delete buttons, keeping the ingredient list
 * and a private copy of the ticked names in memory. Every tick, untick or delete goes through
 * save(), which writes the whole row for mRecipeTitle again with both lists "~"-joined. A delete
 * then calls OnItemDelete so the host can query again.
 */
package com.branofen.snackrecipes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.database.RecipesAppDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One recipe's ingredients on the shopping list: a check box each (ticks are saved) and a delete
 * button. Both save the recipe's row through RecipesAppDbHelper.insertOrReplaceIngredients.
 */
public class IngredientsListAdapter extends RecyclerView.Adapter<IngredientsListAdapter.ViewHolder> {

    public static final String TAG = "IngredientsListAdapter";

    /**
     * Not copied: deletes remove entries from the caller's list.
     */
    private List<String> mIngredients;
    private List<String> mChecked;
    private String mRecipeTitle;
    private Context mContext;
    private OnItemDelete mListener;

    public interface OnItemDelete {
        void onItemDelete();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox mIngredient;
        Button mDelete;

        public ViewHolder(View v) {
            super(v);

            mIngredient = (CheckBox) v.findViewById(R.id.shopping_list_ingredient);
            mDelete = (Button) v.findViewById(R.id.shopping_list_ingredient_delete);
        }
    }

    public IngredientsListAdapter(List<String> ingredients, List<String> checked, String recipeTitle, Context context, OnItemDelete listener) {
        mIngredients = ingredients;
        // Copied so that ticks change only this adapter's list.
        mChecked = new ArrayList<>(checked);
        mChecked.remove(""); // "" is what split gives when nothing is ticked
        mRecipeTitle = recipeTitle;
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_list_ingredient_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String ingredient = mIngredients.get(position);
        holder.mIngredient.setText(ingredient);
        // Set again on every bind because recycled holders keep their old checked state.
        // Ingredients with identical text share one ticked state.
        holder.mIngredient.setChecked(mChecked.contains(ingredient));
        // An OnClickListener does not fire on the setChecked call above, so binding never triggers
        // a save.
        holder.mIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the click arrives, the box has already toggled, so isChecked gives the new
                // state.
                if (holder.mIngredient.isChecked()) {
                    mChecked.add(ingredient);
                } else {
                    mChecked.remove(ingredient);
                }
                save();
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) drops only the first equal entry from each list.
                mIngredients.remove(ingredient);
                mChecked.remove(ingredient);
                // With no ingredients left the row is saved with "" and the trigger deletes it.
                save();
                // Called after save(), so the host's new query already sees the updated row.
                mListener.onItemDelete();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mIngredients.size();
    }

    private void save() {
        // For example, ingredients [flour, sugar] with [sugar] ticked are saved as "flour~sugar"
        // and "sugar".
        RecipesAppDbHelper.insertOrReplaceIngredients(mContext, mRecipeTitle,
                TextUtils.join("~", mIngredients), TextUtils.join("~", mChecked));
    }
}
