package com.google.ads.mediation.admob;

/** Stand-in for Google Mobile Ads' AdMob mediation adapter: only its class is named, as the key of extras. */
public class AdMobAdapter {
}
