package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for the StartApp ad SDK, which can't be had here: it only keeps the value it is given.
 */
public class AutoInterstitialPreferences {
    private int activitiesBetweenAds;

    public AutoInterstitialPreferences setActivitiesBetweenAds(int activitiesBetweenAds) {
        this.activitiesBetweenAds = activitiesBetweenAds;
        return this;
    }
}
