/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The rows of the downloaded videos, each of which can be deleted.
 */
package br.com.belvizo.balboa.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUDownloadManager;

public abstract class ZUDeleteContentAdapter extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    private final ArrayList<ZUProduct> products;

    public ZUDeleteContentAdapter(Context context, ArrayList<ZUProduct> products) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Deletes the product's video and drops its row. */
    protected View.OnClickListener deleteContentListener(final ZUProduct product) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZUDownloadManager.getInstance().delete(product);
                products.remove(product);
                notifyDataSetChanged();
            }
        };
    }
}
