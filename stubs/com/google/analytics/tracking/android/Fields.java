// Stand-in for Google Analytics v3's Fields (plain stand-in, written for this project).
package com.google.analytics.tracking.android;

public class Fields {
    public static final String SCREEN_NAME = "&cd";
}
