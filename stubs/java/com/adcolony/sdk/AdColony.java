/*
 * Stand-in for AdColony's SDK (com.adcolony.sdk), which is not rebuilt here: configure keeps the
 * options it is given and starts no network; no ad ever loads.
 */
package com.adcolony.sdk;

import android.app.Application;

public class AdColony {

    private static AdColonyAppOptions appOptions;

    public static boolean configure(Application application, AdColonyAppOptions options, String appId, String... zoneIds) {
        appOptions = options;
        return true;
    }

    public static AdColonyAppOptions getAppOptions() {
        return appOptions;
    }
}
