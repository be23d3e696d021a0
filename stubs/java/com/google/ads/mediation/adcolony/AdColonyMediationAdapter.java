/*
 * Stand-in for Google's AdColony mediation adapter, which is not rebuilt here: it hands out the one
 * AdColonyAppOptions object that the adapter shares with the app.
 */
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyMediationAdapter {

    private static final AdColonyAppOptions appOptions = new AdColonyAppOptions();

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }
}
