/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The base of the screen that deletes downloaded videos.
 */
package br.com.belvizo.balboa.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;

public abstract class ZUDeleteContentFragment extends Fragment {

    /** Closes this screen. */
    protected View.OnClickListener backButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getParentFragmentManager().popBackStack();
            }
        };
    }

    protected abstract ListView getListViewResourceId();

    protected abstract ZUDeleteContentAdapter getAdapter();

    protected abstract View getEmptyView();
}
