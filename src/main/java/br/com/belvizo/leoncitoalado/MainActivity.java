/*
 * Home screen. Every resume reapplies immersive mode, sets the logo and language label from the
 * app language, selects the third collection and rebuilds the horizontal list of product
 * thumbnails. Thumbnails open a video or the promo fragment. The playlist and promo screens are
 * shown in frag_container through openFragment, which refuses a second fragment with a tag already
 * present. A language picker opens from the language button and can also be closed by tapping the
 * fragment container, whose temporary click listener removes itself. Back is ignored while a
 * fragment tagged OnBoard is present.
 */
package br.com.belvizo.leoncitoalado;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.models.entities.ZUCollection;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.balboa.support.ui.ZUProductListView;
import br.com.belvizo.balboa.support.ui.ZUProductView;
import br.com.belvizo.leoncitoalado.fragments.PlaylistFragment;
import br.com.belvizo.leoncitoalado.fragments.PromoFragment;
import br.com.belvizo.leoncitoalado.game.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ZUMainActivity {

    /**
     * openFragment uses this pair both for entering and leaving and for back-stack pops.
     */
    int slideDownAnimation = R.anim.anim_out;
    int slideUpAnimation = R.anim.anim_in;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // These steps run on every resume, not just on creation, so the interface and list are
        // rebuilt each time the screen comes back. setupInterface must come first because it sets
        // activeCollection, which loadCollection reads.
        enableImmersiveMode(getWindow().getDecorView());
        setupInterface();
        loadCollection();
    }

    @Override
    public void onBackPressed() {

        // While the OnBoard fragment is attached, back does nothing; otherwise the default
        // handling pops the back stack or finishes the activity.
        if(this.getSupportFragmentManager().findFragmentByTag("OnBoard") == null) {
            super.onBackPressed();
        }

    }

    /**
     * Overridden with an empty body so the base class's behaviour does not run here;
     * openPromoModal below does the same.
     */
    @Override
    public void openShopOnResume() {

    }

    @Override
    public void openPromoModal() {

    }

    private void setupInterface() {

        // A language code other than these three leaves the layout's default logo and label in
        // place.
        switch (Application.mLanguage) {
            case "pt":
                ((ImageView)findViewById(R.id.hm_logo)).setImageResource(R.drawable.hm_logo_pt);
                ((TextView)findViewById(R.id.hm_btn_lang)).setText(R.string.PT);
                break;
            case "es":
                ((ImageView)findViewById(R.id.hm_logo)).setImageResource(R.drawable.hm_logo_es);
                ((TextView)findViewById(R.id.hm_btn_lang)).setText(R.string.ES);
                break;
            case "en":
                ((ImageView)findViewById(R.id.hm_logo)).setImageResource(R.drawable.hm_logo_en);
                ((TextView)findViewById(R.id.hm_btn_lang)).setText(R.string.en);
                break;
        }


        // activeCollection is 1-based and loadCollection reads entry activeCollection - 1, so 3
        // picks index 2. Because this runs on each resume, any other collection choice is reset to
        // the third.
        activeCollection = 3;
        findViewById(R.id.hm_btn_collection3).setSelected(true);


        findViewById(R.id.hm_btn_lang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.isSelected()){
                    view.setSelected(false);
                    findViewById(R.id.hm_lang_choser).setVisibility(View.GONE);
                }
                else {
                    view.setSelected(true);
                    findViewById(R.id.hm_lang_choser).setVisibility(View.VISIBLE);
                    // Once the picker is open, the fragment container becomes a tap-outside area
                    // that closes it.
                    findViewById(R.id.frag_container).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            findViewById(R.id.hm_lang_choser).setVisibility(View.GONE);
                            findViewById(R.id.hm_btn_lang).setSelected(false);
                            // Removing the listener does not undo the clickability that
                            // setOnClickListener granted, so setClickable(false) is needed to stop
                            // the container from taking taps.
                            view.setOnClickListener(null);
                            findViewById(R.id.frag_container).setClickable(false);
                        }
                    });
                }
            }
        });
    }

    public void onCLickGame(View view) {

        Intent i = new Intent(this, GameActivity.class);
        startActivity(i);
    }

    @Override
    public void loadCollection() {
        HorizontalScrollView scrollView = findViewById(R.id.hm_horizontal_scroll);
        // The list is hidden and scrolled back to the start before it is emptied and refilled,
        // then faded back in at the end.
        scrollView.setAlpha(0);
        scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);

        scrollView.removeAllViews();

        List<ZUCollection> mCollections = ZUProductManager.getInstance().collectionsWithLanguage(Application.mLanguage);

        List<ZUProduct> mProducts = ZUProductManager.getInstance().productsWithCollection(mCollections.get(activeCollection - 1));

        List<ZUProductView> productViews = new ArrayList<>();

        // Each product gets its own tile, whose listener sends video taps to openVideo and shop
        // taps to a new PromoFragment.
        for (ZUProduct product : mProducts) {

            ZUProductView productView = new ProductView(this, product);
            productView.onProductClickListener = new ZUProductView.OnProductClickListener() {
                @Override
                public void openVideoWithProduct(ZUProduct product) {
                    openVideo(product);
                }

                @Override
                public void openShopWithProduct(ZUProduct product) {
                    openFragment(new PromoFragment(), "shop", true);
                }
            };
            productViews.add(productView);
        }
        ZUProductListView collectionView;
        // Large tablets pass 2.0 instead of 1.0 as the list view's third argument.
        if (getResources().getBoolean(R.bool.is_large_tablet)) {
            collectionView = new ZUProductListView(getApplicationContext(), productViews, 2.0);
        } else {
            collectionView = new ZUProductListView(getApplicationContext(), productViews, 1.0);
        }

        scrollView.addView(collectionView);

        scrollView.animate().alpha(1);
    }

    @Override
    public void onClickPlaylist(View view) {
        openFragment(new PlaylistFragment(), "playlist", true);
    }

    @Override
    public void onClickMoreApps(View view) {
        ZUSoundManager.getInstance().playOpen();
        super.onClickMoreApps(view);
    }

    @Override
    public void onClickLanguage(View view) {

        // Tags pt and es update both the label and currentLanguage. Any other tag resets
        // currentLanguage to Application.mLanguage and leaves the label unchanged. The picker is
        // closed before the base class handles the choice.
        Object tag = view.getTag();
        if (tag.equals("pt")){
            ((TextView) findViewById(R.id.hm_btn_lang)).setText(R.string.PT);
            Application.currentLanguage = "pt";
        }else if (tag.equals("es")){
            ((TextView) findViewById(R.id.hm_btn_lang)).setText(R.string.ES);
            Application.currentLanguage = "es";
        }else {
            Application.currentLanguage = Application.mLanguage;
        }
        findViewById(R.id.hm_lang_choser).setVisibility(View.GONE);
        findViewById(R.id.hm_btn_lang).setSelected(false);
        super.onClickLanguage(view);
    }

    @Override
    public void onClickCollection(View view) {
        super.onClickCollection(view);
    }

    @Override
    protected void openFragment(Fragment fragment, String tag, boolean addToBack){
        // Repeated taps cannot stack duplicates: if a fragment with this tag is already attached,
        // the call returns without doing anything.
        if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(slideUpAnimation, slideDownAnimation, slideUpAnimation, slideDownAnimation);
        transaction.replace(R.id.frag_container, fragment, tag);
        if (addToBack) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss avoids the exception that a plain commit throws after
        // onSaveInstanceState, but the transaction may then be lost if state is restored.
        transaction.commitAllowingStateLoss();
    }

}
