/*
 * Holds the title, description, URLs and downloaded picture for one ad entry. Setting an image URL
 * starts an asynchronous Volley download whose result lands in mImage; until it succeeds getImage
 * returns null, and failures are only logged. All instances share one static request queue. The
 * queue is created lazily from the application context of whichever item first sets an image URL.
 */
package com.branofen.snackrecipes;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class AdsItem {
    public static final String TAG = "AdsItem";
    /**
     * Shared by every AdsItem and null until the first setImageUrl call creates it.
     */
    private static RequestQueue sRequestQueue;

    String mTitle;
    String mDescription;
    String mImageUrl;
    String mAdUrl;
    /**
     * Filled only by the Volley success callback, so it stays null, or keeps the earlier bitmap,
     * until a download finishes.
     */
    Bitmap mImage;
    Context mContext;

    public AdsItem(Context context) {
        mContext = context;
    }

    /**
     * Stores the image URL directly without starting a download; only setImageUrl fetches the
     * picture.
     */
    public AdsItem(Context context, String title, String description, String image, String ad) {
        mTitle = title;
        mDescription = description;
        mImageUrl = image;
        mAdUrl = ad;
        mImage = null;
        mContext = context;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;

        // Zero max width and height make Volley keep the decoded bitmap at its full size.
        ImageRequest request = new ImageRequest(this.mImageUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        mImage = bitmap;
                        Log.d(TAG, "Success");
                    }
                }, 0, 0, null, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, String.valueOf(error));
                    }
                });
        // One request queue, started on the first call, serves every item and URL change.
        if (sRequestQueue == null) {
            // Using the application context keeps the long-lived queue from holding on to an
            // activity.
            sRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        sRequestQueue.add(request);
    }

    public String getAdUrl() {
        return mAdUrl;
    }

    public void setAdUrl(String adUrl) {
        mAdUrl = adUrl;
    }
}
