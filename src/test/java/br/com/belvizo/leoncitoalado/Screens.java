/*
 * Helpers that start MainActivity as the app does. startHome first stores the onboarding flag so
 * the onboarding screen is skipped. carousel and tile read the home screen's horizontal scroll
 * content.
 */
package br.com.belvizo.leoncitoalado;

import android.content.Context;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the screens as the app starts them, with the onboarding already seen. */
final class Screens {

    static ActivityController<MainActivity> startHome() {
        Context app = RuntimeEnvironment.getApplication();
        // The preferences file and the key are both named after the package. commit writes
        // synchronously, so the flag is stored before the activity resumes.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getPackageName() + ".seenTutorial", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static ViewGroup carousel(MainActivity activity) {
        // The tiles are children of the scroll view's first child, so a tile index is that child's
        // child index.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hm_horizontal_scroll)).getChildAt(0);
    }

    static ProductView tile(MainActivity activity, int index) {
        return (ProductView) carousel(activity).getChildAt(index);
    }
}
