/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The text view the app's layouts use.
 */
package br.com.belvizo.balboa.support.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZUTextView extends TextView {

    public ZUTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
