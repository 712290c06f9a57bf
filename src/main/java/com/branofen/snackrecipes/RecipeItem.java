/*
 * Carries one recipe between components as a Parcelable. writeToParcel flattens the five fields,
 * and the Parcel constructor, reached through CREATOR, reads them back. A Parcel keeps no field
 * names, so the constructor's reads must follow the same order and types as the writes. Swapping
 * two readString calls would quietly swap the values.
 */
package com.branofen.snackrecipes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One recipe of the recipes asset. Fields cross parcels in one fixed order: name, category,
 * image, ingredients, directions.
 */
public class RecipeItem implements Parcelable {
    public static final String TAG = "RecipeItem";

    private String mName;
    private String mCategory;
    private String mImage;
    private ArrayList<String> mIngredients;
    private String mDirections;

    public RecipeItem(String name, String category, String image, ArrayList<String> ingredients, String directions) {
        mName = name;
        mCategory = category;
        mImage = image;
        mIngredients = ingredients;
        mDirections = directions;
    }

    public RecipeItem(Parcel parcel) {
        mName = parcel.readString();
        mCategory = parcel.readString();
        mImage = parcel.readString();
        // createStringArrayList is the reading half of writeStringList, so a null list written
        // there comes back as null.
        mIngredients = parcel.createStringArrayList();
        mDirections = parcel.readString();
    }

    public String getName() {
        return mName;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getImage() {
        return mImage;
    }

    /**
     * Returns the field itself, so anything a caller adds or removes changes this item's list.
     */
    public ArrayList<String> getIngredients() {
        return mIngredients;
    }

    public String getDirections() {
        return mDirections;
    }

    @Override
    public String toString() {
        // Anything that prints the item through toString shows only its name.
        return mName;
    }

    @Override
    public int describeContents() {
        // 0 says no file descriptors are among the flattened contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mName);
        parcel.writeString(mCategory);
        parcel.writeString(mImage);
        parcel.writeStringList(mIngredients);
        parcel.writeString(mDirections);
    }

    /**
     * Parcelable needs this public static field to rebuild items, for example in
     * getParcelableExtra.
     */
    public static final Creator<RecipeItem> CREATOR = new Creator<RecipeItem>() {
        @Override
        public RecipeItem createFromParcel(Parcel parcel) {
            return new RecipeItem(parcel);
        }

        @Override
        public RecipeItem[] newArray(int size) {
            return new RecipeItem[size];
        }
    };
}
