/*
 * Keeps one notification entry in four mutable fields, each with a plain getter and setter.
 * Nothing here reads JSON, so a caller fills the item through the setters, and each field stays at
 * its default (0 or null) until it is set.
 */
package com.branofen.snackrecipes;

/**
 * Notification entry of the config JSON: value, link, description and title.
 */
public class NotificationItem {
    public static final String TAG = "NotificationItem";

    private int mValue;
    private String mLink;
    private String mDescription;
    private String mTitle;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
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
}
