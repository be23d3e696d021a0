/*
 * Shows the downloaded products in a screen with a back button, so the user can delete them
 * through DeleteContentAdapter. The layout is inflated first, and once the view exists the list
 * gets a fresh adapter and an empty-state view.
 */
package br.com.belvizo.leoncitoalado.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.fragments.ZUDeleteContentFragment;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.leoncitoalado.R;
import br.com.belvizo.leoncitoalado.adapters.DeleteContentAdapter;

public class DeleteContentFragment extends ZUDeleteContentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_delete, container, false);

        /* on click back */
        view.findViewById(R.id.frag_bg).setOnClickListener(backButtonClickListener());
        // Both the background area and the back button use the same inherited back listener, so
        // tapping outside the list triggers the same back action.
        view.findViewById(R.id.del_btn_back).setOnClickListener(backButtonClickListener());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* sets the adapter for listView */
        getListViewResourceId().setAdapter(getAdapter());

        /* sets the empty view (will show when there's no downloaded content */
        getListViewResourceId().setEmptyView(getEmptyView());

    }


    @Override
    protected ListView getListViewResourceId() {
        // This is looked up through getView() on each call, so it and getEmptyView work only after
        // onCreateView has returned.
        return getView().findViewById(R.id.del_listview);
    }

    @Override
    protected ZUDeleteContentAdapter getAdapter() {
        // Each call builds a new adapter over the products downloaded at that moment.
        return new DeleteContentAdapter(getActivity(), ZUProductManager.getInstance().downloadedProducts());
    }

    @Override
    protected View getEmptyView() {
        return getView().findViewById(R.id.del_no_content);
    }

}
