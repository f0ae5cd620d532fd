/*
 * Binds a detail fragment's toolbar to its hosting AppCompatActivity. setupToolbar finds the
 * toolbar inside the given view and installs it as the support action bar. setToolbarTitle then
 * sets the activity title and a back-arrow up indicator on that bar. setupToolbar should run
 * first, since the up indicator is only applied when a support action bar exists.
 */
package app.detail.toolbar;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;

import androidx.appcompat.app.ActionBar;

import app.ui2.ToolbarHelper;

public class DetailToolbarHelper extends ToolbarHelper {
    public DetailToolbarHelper(Object fragment) {
        super(fragment);
    }

    @Override
    public final void setupToolbar(int toolbarId, View view) {
        DetailFragment fragment = (DetailFragment) host;
        // Nothing is set up while fragment.getActivity() is null.
        if (fragment.getActivity() == null) return;
        Toolbar toolbar = view.findViewById(toolbarId);
        ((AppCompatActivity) fragment.getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public final void setToolbarTitle(int titleRes) {
        DetailFragment fragment = (DetailFragment) host;
        if (fragment.getActivity() != null) {
            fragment.getActivity().setTitle(titleRes);
        }
        if (fragment.getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.mipmap.ic_back);
            }
        }
    }

    @Override
    public void updateMenu() { }
}
