/*
 * Builds each row of the list of downloaded products that the user can delete. A row shows a
 * thumbnail found by name from the product's assets value, the product name, a delete button wired
 * to the inherited delete listener, a striped background and a language flag. Row views are
 * recycled, so every per-row property is set again on each call.
 */
package br.com.belvizo.leoncitoalado.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.leoncitoalado.R;

import java.util.ArrayList;

public class DeleteContentAdapter extends ZUDeleteContentAdapter {

    public DeleteContentAdapter(Context c, ArrayList<ZUProduct> products) {
        super(c, products);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZUProduct item = (ZUProduct) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_delete, parent, false);
        }

        ImageView img = convertView.findViewById(R.id.delete_thumb);
        // Thumbnails are looked up by name at run time: an assets value of abc resolves to
        // drawable pl_th_abc, and getIdentifier returns 0 when no such drawable exists.
        int resID = context.getResources().getIdentifier(
                "pl_th_"+item.getAssets(), "drawable", context.getPackageName());
        img.setImageResource(resID);

        TextView text = convertView.findViewById(R.id.txtTitle);
        text.setText(item.getName());

        convertView.findViewById(R.id.delete_icon).setOnClickListener(deleteContentListener(item));

        /* alternate cells bg color */
        if(position % 2 == 0){
            convertView.setBackgroundResource(R.color.playlist_bg);
        }else{
            // Resetting to 0 clears the stripe that a recycled even row may still carry.
            convertView.setBackgroundResource(0);
        }

        /* set the collection language icon */
        if(item.getCollection().getLanguage().equals("es")){
            ImageView imageView = convertView.findViewById(R.id.lang_icon);
            imageView.setImageResource(R.drawable.pl_th_lang_es);
        }else{
            ImageView imageView = convertView.findViewById(R.id.lang_icon);
            imageView.setImageResource(R.drawable.pl_th_lang_pt);
        }


        return convertView;
    }

}
