/*
 * Stand-in for the maker's library br.com.belvizo.balboa, which no registry serves: written from
 * the app's calls. The base of the options screen: its links and the delete screen.
 */
package br.com.belvizo.balboa.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class ZUOptionsFragment extends Fragment {

    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    protected abstract String getAppName();

    /** Opens the app's DeleteContentFragment over this screen, on the back stack. */
    protected View.OnClickListener onClickDeleteContent() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = getParentFragmentManager().getFragmentFactory().instantiate(
                        requireContext().getClassLoader(), requireContext().getPackageName() + ".fragments.DeleteContentFragment");
                getParentFragmentManager().beginTransaction().add(getId(), fragment).addToBackStack(null).commit();
            }
        };
    }

    protected View.OnClickListener onClickShare() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getAppName() + " " + STORE_PAGE + requireContext().getPackageName());
                startActivity(intent);
            }
        };
    }

    protected View.OnClickListener onClickReview() {
        return openPage(STORE_PAGE + requireContext().getPackageName());
    }

    protected View.OnClickListener onClickHelp() {
        return openPage("https://www.belvizo.com.br/ajuda");
    }

    protected View.OnClickListener onClickBelviZo() {
        return openPage("https://www.belvizo.com.br");
    }

    protected View.OnClickListener onClickPartner() {
        return openPage("https://www.belvizo.com.br/parceiros");
    }

    private View.OnClickListener openPage(final String page) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
            }
        };
    }
}
