/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The base of the playlist: a videos tab and a favourites tab whose rows can be
 * dragged into the order they are kept in.
 */
package br.com.belvizo.balboa.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUFavoriteManager;

public abstract class ZUPlaylistFragment extends Fragment {

    protected boolean isFavoriteTabActive;

    public abstract View getTabVideos();

    public abstract View getTabFavorites();

    public abstract View getEmptyView();

    public abstract DragListView getDragListView();

    public abstract ZUPlaylistAdapter getAdapter();

    protected abstract ArrayList<ZUProduct> playableProducts(String lang);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDragListView().setLayoutManager(new LinearLayoutManager(getContext()));
        getDragListView().setCanDragHorizontally(false);
        getDragListView().setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                if (fromPosition != toPosition) {
                    ArrayList<ZUProduct> products = new ArrayList<>();
                    for (Object item : getDragListView().getAdapter().getItemList()) {
                        products.add(((Pair<Long, ZUProduct>) item).second);
                    }
                    ZUFavoriteManager.getInstance().setOrder(products);
                }
            }
        });
        loadList();
    }

    protected View.OnClickListener onClickVideos() {
        return showTab(false);
    }

    protected View.OnClickListener onClickFavorites() {
        return showTab(true);
    }

    private View.OnClickListener showTab(final boolean favorites) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFavoriteTabActive = favorites;
                loadList();
            }
        };
    }

    /** Shows the active tab's rows; only the favourites can be dragged. */
    private void loadList() {
        ZUPlaylistAdapter adapter = getAdapter();
        getDragListView().setAdapter(adapter, false);
        getDragListView().setDragEnabled(isFavoriteTabActive);
        getTabVideos().setSelected(!isFavoriteTabActive);
        getTabFavorites().setSelected(isFavoriteTabActive);
        getEmptyView().setVisibility(isFavoriteTabActive && adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void setFavorite(ZUProduct product) {
        ZUFavoriteManager.getInstance().addFavorite(product);
    }

    /** On the favourites tab the product's row goes. */
    public void removeFavorite(ZUProduct product) {
        ZUFavoriteManager.getInstance().removeFavorite(product);
        if (isFavoriteTabActive) {
            loadList();
        }
    }
}
