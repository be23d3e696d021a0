/*
 * Starts MainActivity as a fresh install would and checks the first start. Consent is stored, and
 * the ad SDK's privacy options are the same object the mediation adapter holds, with GDPR and
 * COPPA required and a GDPR consent string of "0". The onboarding fragment is on top, and the home
 * carousel is filled from the pt collections. Running the Application's onCreate again checks that
 * a start with consent already stored keeps the consent string.
 */
package br.com.belvizo.leoncitoalado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;

/** The start: MainActivity launched through the manifest's Application, as on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnAFreshInstall() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(ZUConfigManager.getInstance().hasConsent());
        AdColonyAppOptions options = AdColony.getAppOptions();
        // Compared by identity, not equality, so the adapter reads exactly the options the app
        // set.
        assertTrue(options == AdColonyMediationAdapter.getAppOptions());
        assertEquals("0", options.getPrivacyConsentString(AdColonyAppOptions.GDPR));
        assertTrue(options.getPrivacyFrameworkRequired(AdColonyAppOptions.GDPR));
        assertTrue(options.getPrivacyFrameworkRequired(AdColonyAppOptions.COPPA));
        // With consent stored, a second start leaves the ads as they are.
        options.setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");
        // Runs the application's startup a second time in the same process; the "1" set just
        // before must survive it.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("1", options.getPrivacyConsentString(AdColonyAppOptions.GDPR));

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("OnBoard"));
        ViewGroup scroll = activity.findViewById(R.id.hm_horizontal_scroll);
        ViewGroup carousel = (ViewGroup) scroll.getChildAt(0);
        ZUProductManager products = ZUProductManager.getInstance();
        // Index 2 is the third pt collection, the one the carousel opens on; there is one carousel
        // child per product in it, three here.
        assertEquals(products.productsWithCollection(products.collectionsWithLanguage("pt").get(2)).size(),
                carousel.getChildCount());
        assertEquals(3, carousel.getChildCount());
    }
}
