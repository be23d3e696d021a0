/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The base of the app's screens.
 */
package br.com.belvizo.balboa.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

public abstract class ZUActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
    }

    protected abstract int getLayoutResourceId();

    public void enableImmersiveMode(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Switches to the catalogue's next language and shows its name on the tapped view. */
    public void didClickChangeLanguage(View view) {
        List<String> languages = ZUProductManager.getInstance().languages();
        String language = languages.get((languages.indexOf(ZUApplication.mLanguage) + 1) % languages.size());
        ZUConfigManager.getInstance().setCurrentLanguage(language);
        ZUApplication.mLanguage = language;
        ((TextView) view).setText(getResources().getIdentifier(language, "string", getPackageName()));
    }
}
