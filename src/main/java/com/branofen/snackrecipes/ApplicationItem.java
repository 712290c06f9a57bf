/*
 * Parcelable holder for one app listing's name, icon URL, image URL, link and description, so
 * listings can travel in Intents or Bundles. The parcel constructor and writeToParcel must handle
 * the five strings in the same order, and CREATOR rebuilds instances from a parcel.
 */
package com.branofen.snackrecipes;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationItem implements Parcelable {
    public static final String TAG = "ApplicationItem";

    private String mName;
    private String mIconUrl;
    private String mImageUrl;
    private String mLink;
    private String mDescription;

    public ApplicationItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both or values land in the wrong members.
     */
    public ApplicationItem(Parcel parcel) {
        mName = parcel.readString();
        mIconUrl = parcel.readString();
        mImageUrl = parcel.readString();
        mLink = parcel.readString();
        mDescription = parcel.readString();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mName);
        parcel.writeString(mIconUrl);
        parcel.writeString(mImageUrl);
        parcel.writeString(mLink);
        parcel.writeString(mDescription);
    }

    /**
     * Android finds this public static field by its exact name CREATOR when unparcelling, so it
     * must not be renamed.
     */
    public static final Parcelable.Creator<ApplicationItem> CREATOR = new Creator<ApplicationItem>() {
        @Override
        public ApplicationItem createFromParcel(Parcel parcel) {
            return new ApplicationItem(parcel);
        }

        @Override
        public ApplicationItem[] newArray(int size) {
            return new ApplicationItem[size];
        }
    };
}
