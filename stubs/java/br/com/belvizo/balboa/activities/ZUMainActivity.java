/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The base of the home screen: onboarding, collections, language, video and the
 * app's other screens.
 */
package br.com.belvizo.balboa.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;

public abstract class ZUMainActivity extends ZUActivity {

    /** The collection on screen, 1-based. */
    protected int activeCollection = 1;

    @Override
    protected void onResume() {
        super.onResume();
        if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean(getPackageName() + ".seenTutorial", false)) {
            openFragment(appFragment("OnboardFragment"), "OnBoard", false);
        }
    }

    public abstract void loadCollection();

    public abstract void openShopOnResume();

    public abstract void openPromoModal();

    protected abstract void openFragment(Fragment fragment, String tag, boolean addToBack);

    public abstract void onClickPlaylist(View view);

    /** The app's fragment of this name, in its fragments package. */
    private Fragment appFragment(String name) {
        return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), getPackageName() + ".fragments." + name);
    }

    /** Plays the product in the app's VideoActivity, else in the library's player. */
    public void openVideo(ZUProduct product) {
        ZUPlaylistManager.getInstance().setItems(product);
        Class<?> player;
        try {
            player = Class.forName(getPackageName() + ".VideoActivity");
        } catch (ClassNotFoundException e) {
            player = ZUVideoActivity.class;
        }
        startActivity(new Intent(this, player));
    }

    public void onClickCollection(View view) {
        activeCollection = Integer.parseInt((String) view.getTag());
        ViewGroup buttons = (ViewGroup) view.getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setSelected(buttons.getChildAt(i) == view);
        }
        loadCollection();
    }

    /** Stores the tapped language and builds the screen again in it. */
    public void onClickLanguage(View view) {
        String language = (String) view.getTag();
        ZUConfigManager.getInstance().setCurrentLanguage(language);
        ZUApplication.mLanguage = language;
        recreate();
    }

    public void onClickMoreApps(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=BelviZo")));
    }

    public void onClickOptions(View view) {
        openFragment(appFragment("OptionsFragment"), "options", true);
    }
}
