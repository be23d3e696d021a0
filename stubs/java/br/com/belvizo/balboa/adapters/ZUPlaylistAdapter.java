/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The playlist's rows, as (row id, product) pairs that the rows can be dragged by.
 */
package br.com.belvizo.balboa.adapters;

import android.view.View;

import androidx.core.util.Pair;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

import br.com.belvizo.balboa.activities.ZUMainActivity;
import br.com.belvizo.balboa.fragments.ZUPlaylistFragment;
import br.com.belvizo.balboa.models.entities.ZUProduct;

public abstract class ZUPlaylistAdapter<VH extends DragItemAdapter.ViewHolder> extends DragItemAdapter<Pair<Long, ZUProduct>, VH> {

    protected ArrayList<Pair<Long, ZUProduct>> mItemArray = new ArrayList<>();
    protected boolean isFavoriteList;
    protected ZUPlaylistFragment fragmentInstance;

    public ZUPlaylistAdapter(ArrayList<ZUProduct> products, boolean isFavoriteList, ZUPlaylistFragment fragmentInstance) {
        this.isFavoriteList = isFavoriteList;
        this.fragmentInstance = fragmentInstance;
        for (int i = 0; i < products.size(); i++) {
            mItemArray.add(new Pair<>((long) i, products.get(i)));
        }
        setItemList(mItemArray);
    }

    /** The view that a row is dragged by. */
    protected abstract int getGrabHandleId();

    public class ZUViewHolder extends DragItemAdapter.ViewHolder {

        public ZUViewHolder(View itemView) {
            super(itemView, getGrabHandleId(), false);
        }

        /** A tapped row plays its product. */
        @Override
        public void onItemClicked(View view) {
            ((ZUMainActivity) fragmentInstance.getActivity()).openVideo(mItemArray.get(getAdapterPosition()).second);
        }
    }
}
