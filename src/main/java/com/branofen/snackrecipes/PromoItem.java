/*
 * Parcelable holder for one promotion's integer value, icon, link, description and title, so
 * promotions can be passed between components. writeToParcel writes the int first and then four
 * strings, and the parcel constructor reads them back in that same order. CREATOR rebuilds
 * instances from a parcel.
 */
package com.branofen.snackrecipes;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoItem implements Parcelable {
    public static final String TAG = "PromoItem";

    private int mValue;
    private String mIcon;
    private String mLink;
    private String mDescription;
    private String mTitle;

    public PromoItem() {

    }

    /**
     * The read order must match writeToParcel exactly: the int first, then icon, link, description
     * and title; any mismatch shifts values into the wrong fields.
     */
    public PromoItem(Parcel parcel) {
        mValue = parcel.readInt();
        mIcon = parcel.readString();
        mLink = parcel.readString();
        mDescription = parcel.readString();
        mTitle = parcel.readString();
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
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

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int describeContents() {
        // Zero because only an int and strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mValue);
        parcel.writeString(mIcon);
        parcel.writeString(mLink);
        parcel.writeString(mDescription);
        parcel.writeString(mTitle);
    }

    /**
     * Must remain a public static field named CREATOR for Android to rebuild PromoItem instances
     * from a parcel.
     */
    public static final Creator<PromoItem> CREATOR = new Creator<PromoItem>() {
        @Override
        public PromoItem createFromParcel(Parcel parcel) {
            return new PromoItem(parcel);
        }

        @Override
        public PromoItem[] newArray(int size) {
            return new PromoItem[size];
        }
    };
}
