/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The tiles of a collection in one row, each the tile's size times a factor.
 */
package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.List;

public class ZUProductListView extends LinearLayout {

    public ZUProductListView(Context context, List<ZUProductView> productViews, double factor) {
        super(context);
        setOrientation(HORIZONTAL);
        for (ZUProductView productView : productViews) {
            productView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            addView(productView, new LayoutParams((int) (productView.getMeasuredWidth() * factor),
                    (int) (productView.getMeasuredHeight() * factor)));
        }
    }
}
