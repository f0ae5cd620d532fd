package com.jaltetec.didgah.correspondence;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.log.TaggedCallback;
import app.ui2.ActivityDelegate;
import app.correspondence.ui2.CorrespondenceCartableDelegate;
import app.correspondence.ui2.CorrespondenceNavDelegate;
import app.selection.AdapterCallbacks;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import cartable.CartablePresenter;
import cartable.CorrespondenceHost;
import cartable.FolderType;

/**
 * Hosts the cartable list and detail panes. The pane arrangement depends on device type and
 * orientation.
 */
public class CorrespondenceActivity extends BaseActivity implements CorrespondenceHost {

    public final static int INITIAL_TAB = 0;

    public ActivityDelegate paneController;
    public CartableFragment cartableFragment;
    public DetailFragment detailFragment;
    public boolean backPressedFlag;
    /**
     * Never null: it stays Bundle.EMPTY until a saved state is received.
     */
    public Bundle savedState = Bundle.EMPTY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correspondence);

        // keep saved state
        if (savedInstanceState != null)
            savedState = savedInstanceState;

        // close immediately if the intent has the close extra
        if (getIntent().getBooleanExtra("close", false)) {
            // Finishing here skips all pane and view setup.
            finish();
            return;
        }

        // decide which pane controller to use (small, landscape, port)
        if (!getResources().getBoolean(R.bool.device_is_tablet)) {
            // Phones open the nav delegate at INITIAL_TAB, landscape tablets use the cartable
            // delegate, and portrait tablets use the nav delegate at tab 1.
            paneController = new CorrespondenceNavDelegate(CorrespondenceActivity.this, INITIAL_TAB);
        } else if (getResources().getBoolean(R.bool.app_is_landscape)) {
            paneController = new CorrespondenceCartableDelegate(this);
        } else {
            paneController = new CorrespondenceNavDelegate(CorrespondenceActivity.this, 1);
        }

        setTitle(null);

        // listen for window insets on the button container
        View container = findViewById(R.id.button_container);
        if (container != null)
            ViewCompat.setOnApplyWindowInsetsListener(container, new TaggedCallback(this));

        // dispatch saved state to the controller
        paneController.setup(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // check if controller needs activity to pop back
        if (paneController.handleBackPressed())
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                // ignored
            }
    }

    @Override
    public boolean isLayoutEnabled() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the fragment tagged "detail" is saved, and each detail type writes its own text
        // views into the same bundle. Letter and draft share the key "last_selected_tab_position".
        Fragment currentDetailFragment = getSupportFragmentManager().findFragmentByTag("detail");
        if (currentDetailFragment != null) {
            if (currentDetailFragment instanceof LetterDetailFragment) {
                LetterDetailFragment letterDetailFragment = (LetterDetailFragment) currentDetailFragment;

                // store last selected tab position
                outState.putInt("last_selected_tab_position", letterDetailFragment.viewPager.getCurrentItem());

                letterDetailFragment.explanationText.saveState(outState);
                letterDetailFragment.summaryText.saveState(outState);
            } else if (currentDetailFragment instanceof DraftDetailFragment) {
                DraftDetailFragment draftDetailFragment = (DraftDetailFragment) currentDetailFragment;

                // store last selected tab position
                outState.putInt("last_selected_tab_position", draftDetailFragment.viewPager.getCurrentItem());

                draftDetailFragment.relapsedCommentText.saveState(outState);
                draftDetailFragment.descriptionView.saveState(outState);
                draftDetailFragment.lastForwardCommentText.saveState(outState);
            } else if (currentDetailFragment instanceof MessageDetailFragment) {
                MessageDetailFragment messageDetailFragment = (MessageDetailFragment) currentDetailFragment;

                messageDetailFragment.textViewBody.saveState(outState);
            }
        }
    }

    /**
     * CorrespondenceHost implementation, clear current selection.
     */
    public void clearSelection() {
        // A folderIndex below zero means no folder was clicked, so the presenter position is left
        // as is.
        if (cartableFragment != null && cartableFragment.folderIndex >= 0) {
            // restore to original clicked folder position
            cartableFragment.presenter.setPosition(cartableFragment.folderIndex);
        }

        paneController.closeDetail(true);
    }

    /**
     * CorrespondenceHost implementation, restore back stack.
     */
    public void restoreState() {
        // Set before the list reload and the detail close below.
        backPressedFlag = true;

        if (cartableFragment != null) {
            // When views were just created, the flag is cleared and the current folder reloads
            // with the list's filter. Otherwise the clicked row, which has left the list, is
            // removed, and -1 marks no selection.
            if (cartableFragment.viewsCreated) {
                cartableFragment.viewsCreated = false;
                cartableFragment.loadFolder(cartableFragment.currentItem, cartableFragment.listLayout.createPrimaryAdapter());
            } else if (cartableFragment.folderIndex >= 0) {
                cartableFragment.itemsRecyclerView.deselectItem(cartableFragment.folderIndex);
                cartableFragment.selectedPosition = -1;
            }
        }

        paneController.closeDetail(true);
    }

    /**
     * The shown letter left the cartable (for example after a reply that removes it): restores the
     * list and closes the detail, as for any item that is gone.
     */
    public void removeCurrentLetter() {
        restoreState();
    }

    /**
     * CorrespondenceHost implementation, reload cartable and detail.
     */
    @Override
    public void refreshDetail() {
        // reload folders
        if (cartableFragment != null) {
            CartableFragment fragment = cartableFragment;
            if (fragment.getActivity() != null) {
                // With folders loaded, only the adapter and navigation view refresh. Without them,
                // a new root presenter is created, attached to the list and asked to load.
                if (fragment.folders != null) {
                    if (fragment.isVisible()) {
                        RecyclerView.Adapter adapter = fragment.itemsRecyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    BaseActivity.updateNavigationView(fragment.getActivity(), fragment.navigationView);
                } else {
                    CartablePresenter presenter = fragment.presenter = CartablePresenter.create(fragment, FolderType.DEFAULT_ROOT, fragment.documentManagerConfig);
                    CustomRecyclerView recyclerView = fragment.itemsRecyclerView;
                    if (recyclerView != null) {
                        AdapterCallbacks listener = presenter.getAdapter();
                        recyclerView.setCustomRecyclerViewListener(listener, true);
                    }
                    fragment.validateCacheAndLoad();
                }
            }
        }

        // update and reload detail fragment
        if (detailFragment != null) {
            // Runs after the cartable refresh, whether or not a cartable fragment exists.
            detailFragment.refreshDetail();
        }
    }

    /**
     * Every resume refreshes the cartable and the detail through the host; the first one creates
     * the root presenter and starts the load chain (CartableFragment.validateCacheAndLoad).
     */
    @Override
    public void refresh() {
        refreshDetail();
    }
}
