/*
 * Binds rows of a drag-sortable playlist whose data, mItemArray, holds pairs of a long ID and a
 * product. Each row shows a thumbnail, a name, an alternating background, a favorite star and a
 * language flag, and the drag handle appears only when the adapter was built for the favorites
 * list. The star's tag carries its favorite state as a Boolean. Binding writes it, and the star's
 * click listener reads it, flips it and asks the owning fragment to add or remove the favorite.
 */
package br.com.belvizo.leoncitoalado.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.adapters.ZUPlaylistAdapter;
import br.com.belvizo.balboa.fragments.ZUPlaylistFragment;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUFavoriteManager;
import br.com.belvizo.leoncitoalado.R;

import java.util.ArrayList;

public class PlaylistAdapter extends ZUPlaylistAdapter<PlaylistAdapter.ViewHolder> {

    public PlaylistAdapter(ArrayList<ZUProduct> list,boolean isFavoriteList,ZUPlaylistFragment fragment) {
        super(list,isFavoriteList,fragment);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The pair's first value is the item ID, so the ID follows the pair rather than the row
        // position.
        return mItemArray.get(position).first;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_playlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        ZUProduct item = mItemArray.get(position).second;
        holder.itemView.setTag(mItemArray.get(position));


        Context context = ZUApplication.getContext();

        // This is the same by-name lookup as the delete list: an assets value of X resolves to
        // drawable pl_th_X, or to 0 if that drawable is absent.
        int resID = context.getResources().getIdentifier("pl_th_"+item.getAssets(), "drawable", context.getPackageName());
        holder.icon.setImageResource(resID);
        holder.title.setText(item.getName());

        /* 2 different color backgrounds for alternate layout effect */
        if(position % 2 == 0){
            holder.bg.setBackgroundResource(R.color.pl_color_row);
        }else{
            holder.bg.setBackgroundResource(R.color.pl_color_row2);
        }

        /* check if it is a favorite product */
        ZUFavoriteManager favManager = ZUFavoriteManager.getInstance();
        // Alpha and tag are both set on every bind. The alpha is what the user sees, and the tag
        // is the Boolean that the star's click listener casts back, so a row reused from another
        // position must not keep the old state.
        boolean isFavorite = favManager.isProductFavorite(mItemArray.get(position).second);
        if(isFavorite)
        {
            holder.star.setAlpha(1.0f);
            holder.star.setTag(true);
        }
        else
        {
            holder.star.setAlpha(0.4f);
            holder.star.setTag(false);
        }

        /* favorite tab */
        if(isFavoriteList){
            holder.dragIcon.setVisibility(View.VISIBLE);
        }else{
            holder.dragIcon.setVisibility(View.GONE);
        }


        /* set the collection language icon */
        String language = item.getCollection().getLanguage();
        // Only "es" gets the Spanish flag, and any other language, including pt or en, falls to
        // the default Portuguese flag.
        switch (language){
            case "es":
                holder.imageView.setImageDrawable(ZUApplication.getContext().getResources().getDrawable(R.drawable.pl_th_lang_es));
                break;
            default:
                holder.imageView.setImageDrawable(ZUApplication.getContext().getResources().getDrawable(R.drawable.pl_th_lang_pt));

        }

    }

    @Override
    public int getItemCount() {
        return mItemArray.size();
    }

    /**
     * Caches the row's views once per inflated row and installs the star listener. The listener
     * stays valid when the holder is rebound to other positions because it reads the tag and
     * getAdapterPosition at click time.
     */
    class ViewHolder extends ZUPlaylistAdapter.ZUViewHolder {

        TextView title;
        ImageView star;
        ImageView icon;
        ImageView imageView;
        View bg;
        View dragIcon;

        public ViewHolder(final View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.pl_thumb);
            title = itemView.findViewById(R.id.pl_title);
            imageView = itemView.findViewById(R.id.lang_icon);
            bg = itemView.findViewById(R.id.list_item);
            dragIcon = itemView.findViewById(R.id.pl_reorder);

            star = itemView.findViewById(R.id.pl_star);

            star.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    /* toggle the favorite state of the product */
                    boolean isFavorite = (boolean) star.getTag();

                    /* has favorite */
                    if(isFavorite){
                        // The star is dimmed and its tag flipped before the fragment is told, so
                        // the row shows the new state right away.
                        star.setAlpha(0.4f);
                        star.setTag(false);

                        if(fragmentInstance!=null)
                        {
                            /* from fragment itemArray*/
                            ArrayList<ZUProduct> products = new  ArrayList<>();
                            // The product list is rebuilt in mItemArray order so that the holder's
                            // adapter position picks the same product the row displays.
                            for(Pair<Long, ZUProduct> item : PlaylistAdapter.this.mItemArray) {
                                products.add(item.second);
                            }
                            fragmentInstance.removeFavorite(products.get(getAdapterPosition()));
                        }
                    }

                    /* non favorite */
                    else{
                        star.setAlpha(1.0f);
                        star.setTag(true);

                        if(fragmentInstance!=null)
                        {
                            /* from fragment itemArray*/
                            ArrayList<ZUProduct> products = new  ArrayList<>();
                            for(Pair<Long, ZUProduct> item : PlaylistAdapter.this.mItemArray) {
                                products.add(item.second);
                            }
                            fragmentInstance.setFavorite(products.get(getAdapterPosition()));
                        }
                    }
                }

            });
        }

    }

    @Override
    protected int getGrabHandleId() {
        // Tells the drag list which child of a row starts a drag: the reorder icon whose
        // visibility binding toggles.
        return R.id.pl_reorder;
    }

}
