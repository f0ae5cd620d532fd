package app.ui2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;

import app.detail.toolbar.CorrespondenceDetailHelper;
import app.detail.toolbar.DetailToolbarHelper;
import app.detail.toolbar.NullToolbarHelper;

/**
 * Sets up the toolbar of a detail screen for the activity that shows it. host is the detail
 * fragment.
 */
public abstract class ToolbarHelper {
    public final Object host;

    public ToolbarHelper(Object host) {
        this.host = host;
    }

    /**
     * Picks the helper for where the fragment is shown: the detail pane beside the navigation
     * pane of CorrespondenceActivity on a tablet, a screen of its own otherwise, or nothing while
     * it has no activity.
     */
    public static ToolbarHelper create(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null)
            return new NullToolbarHelper(fragment);
        if (activity instanceof CorrespondenceActivity && activity.getResources().getBoolean(R.bool.device_is_tablet))
            return new CorrespondenceDetailHelper(fragment);
        return new DetailToolbarHelper(fragment);
    }

    /**
     * Makes the toolbar with the given id inside view the action bar. Does nothing by default.
     */
    public void setupToolbar(int toolbarId, View view) {
    }

    public abstract void setToolbarTitle(int titleRes);

    public abstract void updateMenu();
}
