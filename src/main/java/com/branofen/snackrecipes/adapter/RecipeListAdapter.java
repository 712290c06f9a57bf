/*
 * Feeds a RecyclerView with recipe cards and, once the NativeAdsManager reports it is loaded,
 * mixes in native ad rows at row 3 and at every nonzero multiple of 20. getItemViewType,
 * getActualRecipePosition and the row total in mCount must agree on that layout. With no ads
 * loaded, each of them falls back to a plain one-row-per-recipe list. Recipe taps go to the
 * OnItemClickListener, and the add, remove and move methods edit the backing list and then notify
 * the view.
 */
package com.branofen.snackrecipes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.branofen.snackrecipes.R;
import com.branofen.snackrecipes.RecipeItem;
import com.branofen.snackrecipes.Tools;

import java.util.ArrayList;
import java.util.List;

public class RecipeListAdapter extends RecyclerView.Adapter<RecipeListAdapter.ViewHolder> {

    public final static String TAG = "RecipeListAdapter";

    public final static int RECIPE_ITEM = 1;
    public final static int AD_ITEM = 2;

    /**
     * Row total used while ads are loaded, covering recipes plus ad rows; refreshCount must run
     * after every change to the list size or it goes stale.
     */
    public int mCount;

    private ArrayList<RecipeItem> mRecipesDataset;
    private Context mContext;
    private final NativeAdsManager mNativeAdsManager;

    private OnItemClickListener mListener;

    /**
     * Serves both row types, so the ad layout must also have a CardView root with item_image,
     * item_title and item_description views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView mRootView;
        ImageView mImageView;
        TextView mTitle;
        TextView mCategory;
        OnItemClickListener mListener;
        View mRoot;

        public ViewHolder(View v, OnItemClickListener listener) {
            super(v);

            mRootView = (CardView) v;
            mImageView = (ImageView) v.findViewById(R.id.item_image);
            mTitle = (TextView) v.findViewById(R.id.item_title);
            mCategory = (TextView) v.findViewById(R.id.item_description);
            mListener = listener;
            mRoot = v;
        }


    }

    public RecipeListAdapter(ArrayList<RecipeItem> list, final Context c, NativeAdsManager manager, OnItemClickListener listener) {

        // Copies the caller's list so later edits to it do not change what is shown; refreshCount
        // then sets mCount before the first layout pass.
        mRecipesDataset = new ArrayList<>(list);
        mContext = c;
        mNativeAdsManager = manager;
        mListener = listener;
        refreshCount();
    }

    public interface OnItemClickListener {
        void onRecipeItemClick(int position);
    }


    @Override
    public RecipeListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType)
    {
        if(viewType == RECIPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recipe_list_item, viewGroup, false);
            return new ViewHolder(v, mListener);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recipe_list_ad, viewGroup, false);
            return new ViewHolder(v, mListener);
        }
    }

    @Override
    public void onBindViewHolder(final RecipeListAdapter.ViewHolder holder, int position)
    {
        // A recycled holder may still be GONE from an earlier out-of-range bind, so visibility is
        // reset first.
        holder.mRootView.setVisibility(View.VISIBLE);
        if(getItemViewType(position) != RECIPE_ITEM && getAdsCount() != 0) {
            // Ads come from the manager in its own order, not from getActualAdPosition; if it
            // returns null, the row falls through and is bound as a recipe.
            NativeAd ad = mNativeAdsManager.nextNativeAd();
            if (ad != null) {
                holder.mTitle.setText(ad.getAdTitle());
                holder.mCategory.setText(ad.getAdSubtitle());
                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), holder.mImageView);
                ad.registerViewForInteraction(holder.mRootView);
                return;
            }
        }

        position = getActualRecipePosition(position);
        // Rows past the data set are hidden; with ads loaded and an empty list mCount is 1, so row
        // 0 maps to index 0 and is set to GONE.
        if(position < mRecipesDataset.size()) {
            final RecipeItem recipe = mRecipesDataset.get(position);
            holder.mTitle.setText(recipe.getName());
            holder.mCategory.setText(recipe.getCategory());

            //Get bitmap from the assets folder
            Bitmap bMap = Tools.getBitmapFromAssets(mContext, "images/" + recipe.getImage());
            holder.mImageView.setImageBitmap(bMap);
            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the holder's adapter row at tap time, which, with ads loaded, still
                    // counts the ad rows above it.
                    mListener.onRecipeItemClick(holder.getAdapterPosition());
                }
            });
        } else {
            holder.mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return getAdsCount() == 0 ? mRecipesDataset.size() : mCount;
    }

    @Override
    public int getItemViewType(int position) {
        if(getAdsCount() == 0) return RECIPE_ITEM;
        // Row 3 and rows 20, 40, 60 and so on are ads, and row 0 is kept a recipe by the position
        // == 0 test; for example, row 19 is a recipe and row 20 an ad.
        return (position%20 != 0 || position == 0) && position != 3 ? RECIPE_ITEM : AD_ITEM;
    }

    public int getActualRecipePosition(int position) {
        Log.d(TAG, "Position: " + position);
        if(getAdsCount() == 0) return position;

        int recipesStep = 20;
        //how many times items have been preceded by an ad
        int offset = position / recipesStep;
        Log.d(TAG, "Position offset: " + offset);

        //The first ad will offset the list by one item
        int precedingAds;
        // The ad at row 3 shifts every later row by one: row 21 gives offset 1 and precedingAds 2
        // (ads at 3 and 20), so index 19, while row 2 stays 2.
        if(position > 3) precedingAds = offset + 1;
        else precedingAds = offset;
        position -= precedingAds;
        Log.d(TAG, "Actual Position: " + position);
        return position;
    }

    private int getActualAdPosition(int position) {
        if(position == 3) return 0;
        int recipesStep = 20;
        //Find how many times we've gone past 20
        int adsCount = getAdsCount();
        // Row 3 takes ad 0; other rows cycle by their block of 20, so row 40 with 3 unique ads
        // gives 2 % 3 = 2.
        return (position / recipesStep) % adsCount;
    }



    // Removes one element from the data-set. With ads loaded, ad rows stay at fixed rows, so a
    // data-set index is no adapter row and the whole list is refreshed (here and below).
    public RecipeItem removeItem(int position)
    {
        RecipeItem data = mRecipesDataset.remove(position);
        // The count is recomputed before notifying so getItemCount already reflects the new size.
        refreshCount();
        if(getAdsCount() == 0) notifyItemRemoved(position);
        else notifyDataSetChanged();
        return data;
    }

    // Adds one element to the data-set
    public void addItem(int position, RecipeItem data)
    {
        mRecipesDataset.add(position, data);
        refreshCount();
        if(getAdsCount() == 0) notifyItemInserted(position);
        else notifyDataSetChanged();
    }

    // Moves one element in the data-set
    public void moveItem(int fromPosition, int toPosition)
    {
        final RecipeItem item = mRecipesDataset.remove(fromPosition);
        mRecipesDataset.add(toPosition, item);
        // No refreshCount is needed here, since a move keeps the list size and mCount stays valid.
        if(getAdsCount() == 0) notifyItemMoved(fromPosition, toPosition);
        else notifyDataSetChanged();
    }

    public void animateTo(ArrayList<RecipeItem> models)
    {
        // Keeps the caller's list itself rather than a copy, so edits through either reference are
        // shared.
        mRecipesDataset = models;
        notifyDataSetChanged();
        refreshCount();

    }

    private void applyAndAnimateRemovals(List<RecipeItem> newModels)
    {
        // Walks from the end so that removing index i does not shift the indices still to be
        // visited.
        for (int i = mRecipesDataset.size() - 1; i >= 0; i--)
        {
            final RecipeItem model = mRecipesDataset.get(i);
            if (!newModels.contains(model))
            {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<RecipeItem> newModels)
    {
        for (int i = 0, count = newModels.size(); i < count; i++)
        {
            final RecipeItem model = newModels.get(i);
            if (!mRecipesDataset.contains(model))
            {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<RecipeItem> newModels)
    {
        // Moves each model found by equals to its index in newModels; for example, a model at
        // index 5 that belongs at 2 is moved there.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--)
        {
            final RecipeItem model = newModels.get(toPosition);
            final int fromPosition = mRecipesDataset.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition)
            {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public ArrayList<RecipeItem> getRecipesDataset() {
        // Returns the live backing list, not a copy.
        return mRecipesDataset;
    }

    /**
     * Finds the smallest total whose non-ad rows hold every recipe, then adds one for the ad at
     * row 3. For 45 recipes, a total of 45 leaves 43 and 47 leaves 45, so mCount is 48 with ads at
     * rows 3, 20 and 40; an empty list gives 1.
     */
    private void refreshCount() {
        int baseCount = mRecipesDataset.size();
        int totalCount = baseCount;
        int precount = totalCount - (totalCount / 20);
        //Grow the total until the rows left for recipes (one ad every 20 rows) cover the data-set
        while(precount < mRecipesDataset.size()) {
            totalCount = baseCount + totalCount / 20;
            precount = totalCount - (totalCount / 20);
        }
        totalCount += 1;
        mCount = totalCount;
    }

    private int getAdsCount() {
        int adsCount = 0;
        // Stays 0 until the manager is loaded, which keeps every mapping method in its plain-list
        // branch.
        if(mNativeAdsManager.isLoaded()) adsCount = mNativeAdsManager.getUniqueNativeAdCount();
        return adsCount;
    }
}
