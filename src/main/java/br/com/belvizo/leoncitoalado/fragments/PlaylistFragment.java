/*
 * Sets up the playlist screen, with a videos tab and a favorites tab over one drag-sortable list,
 * and supplies the inherited fragment with its views and adapter. The inherited
 * isFavoriteTabActive flag decides what the adapter shows. It shows either the favorites list,
 * with drag handles, or all playable products in the current language.
 */
package br.com.belvizo.leoncitoalado.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.fragments.ZUPlaylistFragment;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUFavoriteManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.leoncitoalado.Application;
import br.com.belvizo.leoncitoalado.R;
import br.com.belvizo.leoncitoalado.adapters.PlaylistAdapter;

import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class PlaylistFragment extends ZUPlaylistFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        // Set video visibility when clicking the tab
        view.findViewById(R.id.pl_tab_videos).setOnClickListener(onClickVideos());

        // Set favorite visibility when clicking the tab
        view.findViewById(R.id.pl_tab_favoritos).setOnClickListener(onClickFavorites());

        // On tablets below API 21, set the footer image explicitly
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && getResources().getBoolean(R.bool.is_tablet)){
            ImageView footer = view.findViewById(R.id.pl_footer);
            footer.setImageResource(R.drawable.pl_footer);
        }
        return view;
    }

    @Override
    public View getTabVideos() {
        // These getters search getView(), so they work only once onCreateView has returned.
        return getView().findViewById(R.id.pl_tab_videos);
    }

    @Override
    public View getTabFavorites() {
        return getView().findViewById(R.id.pl_tab_favoritos);
    }

    @Override
    public View getEmptyView() {
        return getView().findViewById(R.id.pl_no_favorites);
    }

    @Override
    public DragListView getDragListView() {
        return getView().findViewById(R.id.pl_listView);
    }

    @Override
    public ZUPlaylistAdapter getAdapter() {
        /* favorites */
        if (isFavoriteTabActive) {
            return new PlaylistAdapter(ZUFavoriteManager.getInstance().defaultProductList(), isFavoriteTabActive,this);
        }

        /* all products */
        else {
            return new PlaylistAdapter(playableProducts(Application.currentLanguage),isFavoriteTabActive,this);
        }
    }

    @Override
    protected ArrayList<ZUProduct> playableProducts(String lang) {

        ArrayList<ZUProduct> list = new ArrayList<>();
        // The manager's result is copied into a new list, so the adapter's list is separate from
        // the collection the manager returned.
        list.addAll(ZUProductManager.getInstance().playableProductsWithLanguage(lang));

        return list;
    }

}
