/*
 * Manages one Facebook interstitial and one Google interstitial, preferring Facebook and falling
 * back to Google when Facebook has nothing loaded. Both start loading in the constructor and
 * reload after each dismissal, so an ad is usually ready for the next call.
 * showInterstitialIfNeeded also applies a per-key impression counter kept in shared preferences,
 * so ads appear only every few calls. Call destroy when the owner is finished to release the
 * Facebook ad.
 */
package com.branofen.snackrecipes;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAdHelper {
    public static final String TAG = "InterstitialAdHelper";
    private InterstitialAd interstitialFacebook;
    private com.google.android.gms.ads.InterstitialAd interstitialGoogle;
    private Context context;

    public InterstitialAdHelper(Context context) {
        this.interstitialFacebook = new InterstitialAd(context, context.getString(R.string.facebook_placement_id_interstitial));
        this.context = context;
        // Reloading on dismissal means a fresh ad is being fetched as soon as the previous one
        // closes.
        this.interstitialFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialFacebook.loadAd();
            }
        });
        this.interstitialGoogle = new com.google.android.gms.ads.InterstitialAd(context);
        this.interstitialGoogle.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        this.interstitialGoogle.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewGoogleInterstitial();
            }
        });
        interstitialFacebook.loadAd();
        requestNewGoogleInterstitial();
    }

    public void destroy() {
        this.interstitialFacebook.destroy();
    }

    /**
     * The activity string is the preferences key of the counter, so each key is throttled
     * separately by its own ratio.
     */
    public void showInterstitialIfNeeded(String activity, int ratio) {
        if(this.interstitialFacebook.isAdLoaded()) {
            if(shouldShow(this.context, activity, ratio)){
                this.interstitialFacebook.show();
            }
        } else {
            // When Facebook has no ad, a reload is started and this call falls through to Google;
            // an exception from loadAd is swallowed so it cannot stop the fallback.
            try {
                this.interstitialFacebook.loadAd();
            } catch (Exception ignored) {

            }
            if(this.interstitialGoogle.isLoaded()) {
                if(shouldShow(this.context, activity, ratio)) {
                    this.interstitialGoogle.show();
                }
            } else {
                // Skipping the request while one is still loading avoids stacking duplicate
                // requests.
                if(!this.interstitialGoogle.isLoading()) {
                    requestNewGoogleInterstitial();
                }
            }
        }
    }

    private void requestNewGoogleInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialGoogle.loadAd(adRequest);
    }

    /**
     * Counts calls only when an ad is loaded. The missing key defaults to ratio, so the first
     * check shows. With ratio 2 the counts run 2 (show, reset to 0), 0, 1, 2 (show), so every
     * third loaded call shows.
     */
    private static boolean shouldShow(Context context, String activity, int ratio) {
        SharedPreferences settings = context.getSharedPreferences("interstitial", Context.MODE_PRIVATE);
        int nb = settings.getInt(activity, ratio);
        SharedPreferences.Editor editor = settings.edit();
        Log.d(TAG, "Number of impressions " + activity + " : " + nb);
        if (nb == ratio) {
            editor.putInt(activity, 0);
            editor.apply();
            return true;
        }
        editor.putInt(activity, nb + 1);
        editor.apply();
        return false;
    }

}
