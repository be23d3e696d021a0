/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The application base: the app-wide Context and the content language in force.
 */
package br.com.belvizo.balboa;

import android.app.Application;
import android.content.Context;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;

public class ZUApplication extends Application {

    private static Context context;

    /** The content language in force. */
    public static String mLanguage;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        mLanguage = ZUConfigManager.getInstance().getCurrentLanguage();
    }

    public static Context getContext() {
        return context;
    }

    /** Starts the ad networks; their stand-ins start none, so nothing more happens here. */
    public void startAds() {
    }
}
