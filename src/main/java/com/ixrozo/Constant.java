/*
 * Static state and helpers that the screens read: the ad flags and unit ids, the display font, the
 * balance as text, the screen width used to size icons, the error texts, and the user id sent to
 * the server. The fields are plain mutable statics with no locking, so every later reader sees
 * whatever a screen or test last wrote. showInterstitialAds starts a new load on each call and
 * shows the ad from the load callback. showAlertDialog shows a dialog with a single OK button that
 * only dismisses it.
 */
package com.ixrozo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;

// Values and helpers shared by the screens
public class Constant {

    public static boolean isAdsClickable = false;
    public static boolean isClickedOnFullScreen = false;
    public static boolean isDialogCancelable = false;

    // The first entry is the banner's ad unit id.
    public static JSONArray bannerIds = new JSONArray().put("ca-app-pub-3940256099942544/6300978111");
    public static String interstitialId = "ca-app-pub-3940256099942544/1033173712";

    public static Typeface font = Typeface.DEFAULT;
    public static String balance = "0";
    /**
     * This value is read once, when the class loads, so it does not follow later rotation or
     * window-size changes.
     */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static String exceptionErrorTitle = "Error";
    public static String exceptionErrorMessage = "Something went wrong. Please try again.";

    // Sign-in is not part of this code: a stand-in id for the signed-in user.
    public static String userId = "1";

    /*
    *   Loads an interstitial ad and shows it once it is loaded.
    */
    public static void showInterstitialAds(Activity activity) {
        // Each call makes a new ad that only the listener closure holds, so a second call starts a
        // separate load and show.
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitialId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
