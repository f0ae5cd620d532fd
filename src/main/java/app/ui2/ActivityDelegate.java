package app.ui2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;

/**
 * Pane controller of CorrespondenceActivity: puts the cartable and the detail into the
 * activity's containers, answers the back key and closes the detail. Subclasses arrange the panes
 * for phones, tablets in portrait and tablets in landscape.
 */
public abstract class ActivityDelegate {

    /**
     * The host CorrespondenceActivity.
     */
    public final Object kind;

    public ActivityDelegate(Object host) {
        this.kind = host;
    }

    /**
     * Called from the activity's onCreate.
     */
    public final void setup(Bundle savedState) {
        onCreate(savedState);
    }

    /**
     * Called from the activity's onBackPressed; true lets the activity go back as usual.
     */
    public final boolean handleBackPressed() {
        return onBackPressed();
    }

    /**
     * A fresh start puts a cartable, tagged "cartable", into the content container; a restore
     * links the restored cartable and detail again.
     */
    public void onCreate(Bundle savedState) {
        CorrespondenceActivity activity = (CorrespondenceActivity) kind;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (savedState == null) {
            activity.cartableFragment = new CartableFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.activity_correspondence__content, activity.cartableFragment, "cartable")
                    .commit();
        } else {
            activity.cartableFragment = (CartableFragment) fragmentManager.findFragmentByTag("cartable");
            Fragment detail = fragmentManager.findFragmentByTag("detail");
            if (detail instanceof DetailFragment)
                activity.detailFragment = (DetailFragment) detail;
        }
    }

    /**
     * An open drawer is closed and the back key goes no further (false); otherwise true.
     */
    public boolean onBackPressed() {
        CartableFragment cartableFragment = ((CorrespondenceActivity) kind).cartableFragment;
        if (cartableFragment != null && cartableFragment.listLayout != null
                && cartableFragment.listLayout.closeDrawerIfOpen())
            return false;
        return true;
    }

    /**
     * Closes the detail: where it replaced the cartable (phones, tablets in portrait) its back
     * stack entry is popped, beside the cartable (tablets in landscape) it is removed and the
     * pane shows the cartable's empty state again. With immediate true the detail is gone before
     * the call returns.
     */
    public void closeDetail(boolean immediate) {
        CorrespondenceActivity activity = (CorrespondenceActivity) kind;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment detail = fragmentManager.findFragmentByTag("detail");
        activity.detailFragment = null;
        if (detail == null || fragmentManager.isStateSaved())
            return;

        if (fragmentManager.getBackStackEntryCount() > 0) {
            if (immediate)
                fragmentManager.popBackStackImmediate();
            else
                fragmentManager.popBackStack();
        } else if (immediate) {
            fragmentManager.beginTransaction().remove(detail).commitNow();
        } else {
            fragmentManager.beginTransaction().remove(detail).commit();
        }
        if (activity.cartableFragment == null)
            return;
        // no row is open any more, as after the back key
        activity.cartableFragment.folderIndex = -1;
        activity.cartableFragment.selectedPosition = -1;
        if (activity.cartableFragment.isLandscapeLayout())
            activity.cartableFragment.showFolderFragment();
    }

    /**
     * Told when the navigation pane of a tablet opens or closes.
     */
    public void onOpenStateChanged(boolean open) {
    }
}
