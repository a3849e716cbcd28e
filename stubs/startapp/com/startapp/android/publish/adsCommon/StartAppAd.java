package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp ad SDK, which can't be had here: it shows no ads and calls no server.
 */
public class StartAppAd {

    public static void disableSplash() {
    }

    public static void enableAutoInterstitial() {
    }

    public static void setAutoInterstitialPreferences(AutoInterstitialPreferences preferences) {
    }
}
