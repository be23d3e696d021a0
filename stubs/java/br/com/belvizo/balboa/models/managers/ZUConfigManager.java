/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The app's stored settings: ads consent and the chosen content language.
 */
package br.com.belvizo.balboa.models.managers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

import br.com.belvizo.balboa.ZUApplication;

public class ZUConfigManager {

    private static ZUConfigManager instance;

    public static ZUConfigManager getInstance() {
        if (instance == null) {
            instance = new ZUConfigManager();
        }
        return instance;
    }

    /** A setting's key: the app's package and the setting's name. */
    static String key(String name) {
        return ZUApplication.getContext().getPackageName() + "." + name;
    }

    static SharedPreferences preferences() {
        Context context = ZUApplication.getContext();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public boolean hasConsent() {
        return preferences().getBoolean(key("consent"), false);
    }

    public void setConsent() {
        preferences().edit().putBoolean(key("consent"), true).apply();
    }

    /** The stored choice, else the device language when the catalogue has it, else Portuguese. */
    public String getCurrentLanguage() {
        String language = preferences().getString(key("language"), null);
        if (language == null) {
            language = Locale.getDefault().getLanguage();
            if (!ZUProductManager.getInstance().languages().contains(language)) {
                language = "pt";
            }
        }
        return language;
    }

    public void setCurrentLanguage(String language) {
        preferences().edit().putString(key("language"), language).apply();
    }
}
