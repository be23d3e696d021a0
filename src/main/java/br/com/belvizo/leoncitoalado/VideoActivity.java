/*
 * Gives the video screen its thumbnail from the drawable named hm_th_ plus the product's asset
 * name. Interstitials between videos are shown only when an AdMob interstitial object exists.
 */
package br.com.belvizo.leoncitoalado;

import br.com.belvizo.balboa.activities.ZUVideoActivity;
import br.com.belvizo.balboa.models.entities.ZUProduct;

public class VideoActivity extends ZUVideoActivity {


    @Override
    public int getImageResouce(ZUProduct product) {
        return getResources().getIdentifier("hm_th_" + product.getAssets(), "drawable", getPackageName());
    }

    @Override
    public void showInterstialBetweenVideos(boolean between) {
        if(interstitialAdMob != null)
            super.showInterstialBetweenVideos(between);
    }
}
