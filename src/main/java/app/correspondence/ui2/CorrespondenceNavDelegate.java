/*
 * Implements creation and back handling of CorrespondenceActivity for two layouts picked by mode.
 * On a fresh start both modes open the letter, draft or message named by the launch intent's
 * extras straight into the main content container and record the matching incoming folder; when no
 * extra applies they hand over to the base delegate instead. After recreation mode 0 re-reads the
 * detail fragment by tag, while other modes install the toolbar and drop any fragment left in the
 * detail container. A back press counts as consumed when a detail-tagged fragment exists or the
 * base delegate handles it, and then clears the cartable selection.
 */
package app.correspondence.ui2;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.cartable.DetailFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import app.ui2.ActivityDelegate;

import cartable.FolderType;

/**
 * Delegate of CorrespondenceActivity.
 * mode 0 shows a detail fragment in the main content;
 * any other mode also sets up the toolbar.
 */
public final class CorrespondenceNavDelegate extends ActivityDelegate {

    /**
     * Fixed at construction; 0 selects the first branch of both methods and every other value,
     * negative ones included, the default branch.
     */
    public final int mode;
    /**
     * Each method casts the inherited field kind to CorrespondenceActivity.
     */
    public CorrespondenceNavDelegate(CorrespondenceActivity host, int mode) { super(host); this.mode = mode; }
    // dispatcher: routes lifecycle calls based on mode

    @Override public void onCreate(Bundle savedState) {
        switch (mode) {
            case 0: {
                // extras are ignored when the activity is relaunched from the recents
                boolean launchedFromHistory = (((CorrespondenceActivity) kind)
                        .getIntent().getFlags() & 0x100000) != 0;

                // Fresh start: the first key present wins in the order letter, draft, message, and
                // the detail replaces the main content container, not a detail pane, under tag
                // detail.
                if (savedState == null) {
                    Bundle extras = ((CorrespondenceActivity) kind).getIntent().getExtras();
                    if (!launchedFromHistory && extras != null && extras.containsKey("key_letter_id")) {
                        BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.LETTER_INCOMING);

                        ((CorrespondenceActivity) kind).detailFragment = LetterDetailFragment.newInstance(2, extras.getString("key_letter_id"), null, true, null, null, false);
                        FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.activity_correspondence__content, ((CorrespondenceActivity) kind).detailFragment, "detail");
                        transaction.commit();
                    } else if (!launchedFromHistory && extras != null && extras.containsKey("key_draft_id")) {
                        BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.DRAFT_INCOMING);

                        ((CorrespondenceActivity) kind).detailFragment = DraftDetailFragment.newInstance(2, extras.getString("key_draft_id"), null, true, false);
                        FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.activity_correspondence__content, ((CorrespondenceActivity) kind).detailFragment, "detail");
                        transaction.commit();
                    } else if (!launchedFromHistory && extras != null && extras.containsKey("key_message_id")) {
                        BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.MESSAGE_INCOMING);

                        ((CorrespondenceActivity) kind).detailFragment = MessageDetailFragment.newInstance(2, extras.getString("key_message_id"), null, true, false);
                        FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.activity_correspondence__content, ((CorrespondenceActivity) kind).detailFragment, "detail");
                        transaction.commit();
                    } else {
                        // The base delegate's onCreate runs only when no detail was opened, so
                        // opening one skips it entirely; savedState is null in this branch, so
                        // passing null changes nothing.
                        super.onCreate(null);
                    }
                } else {
                    ((CorrespondenceActivity) kind).detailFragment = (DetailFragment) ((CorrespondenceActivity) kind).getSupportFragmentManager().findFragmentByTag("detail");
                    // detailFragment has just been re-read by tag, and is null when no detail was
                    // restored; base creation then receives the saved state.
                    super.onCreate(savedState);

                }
                break;
            }
            // Other modes set up the toolbar first, then make the same fresh-start choice as mode
            // 0.
            default: {
                // extras are ignored when the activity is relaunched from the recents
                boolean launchedFromHistory = (((CorrespondenceActivity) kind).getIntent().getFlags() & 0x100000) != 0;
                ((CorrespondenceActivity) kind).setSupportActionBar((Toolbar) ((CorrespondenceActivity) kind).findViewById(R.id.activity_correspondence_app_bar__toolbar));
                ((CorrespondenceActivity) kind).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                ((CorrespondenceActivity) kind).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);

                if (savedState == null) {
                    Bundle extras = ((CorrespondenceActivity) kind).getIntent().getExtras();
                    if (!launchedFromHistory && extras != null && extras.containsKey("key_letter_id")) {
                        BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.LETTER_INCOMING);

                        ((CorrespondenceActivity) kind).detailFragment = LetterDetailFragment.newInstance(2, extras.getString("key_letter_id"), null, true, null, null, false);
                        FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.activity_correspondence__content, ((CorrespondenceActivity) kind).detailFragment, "detail");
                        transaction.commit();
                    } else if (!launchedFromHistory && extras != null && extras.containsKey("key_draft_id")) {
                        BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.DRAFT_INCOMING);

                        ((CorrespondenceActivity) kind).detailFragment = DraftDetailFragment.newInstance(2, extras.getString("key_draft_id"), null, true, false);
                        FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.activity_correspondence__content, ((CorrespondenceActivity) kind).detailFragment, "detail");
                        transaction.commit();
                    } else if (!launchedFromHistory && extras != null && extras.containsKey("key_message_id")) {
                        BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.MESSAGE_INCOMING);

                        ((CorrespondenceActivity) kind).detailFragment = MessageDetailFragment.newInstance(2, extras.getString("key_message_id"), null, true, false);
                        FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.activity_correspondence__content, ((CorrespondenceActivity) kind).detailFragment, "detail");
                        transaction.commit();
                    } else {
                        // As in mode 0, base creation happens only when no extra opened a detail.
                        super.onCreate(null);
                    }
                } else {
                    // Restored state goes to the base delegate first; afterwards any fragment the
                    // framework restored into the detail container is removed.
                    super.onCreate(savedState);

                    Fragment fragment = ((CorrespondenceActivity) kind).getSupportFragmentManager().findFragmentById(R.id.activity_correspondence__content_detail);
                    if (fragment != null) {
                        FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                        transaction.remove(fragment);
                        // commitNow performs the removal synchronously, so the detail container is
                        // empty before onCreate returns, unlike the queued commit calls used when
                        // adding.
                        transaction.commitNow();
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns true when this delegate treats the back press as consumed.
     */
    @Override public boolean onBackPressed() {
        switch (mode) {
            case 0: {
                // The check short-circuits: super.onBackPressed runs only when no detail-tagged
                // fragment exists, so with a detail present the base delegate is never asked and
                // true results.
                boolean shouldExpectOnBackPressed = ((CorrespondenceActivity) kind).getSupportFragmentManager().findFragmentByTag("detail") != null || super.onBackPressed();
                if (shouldExpectOnBackPressed) {
                    // reset the cartable selection once the back press is consumed
                    CartableFragment cartableFragment = ((CorrespondenceActivity) kind).cartableFragment;
                    if (cartableFragment != null) {
                        // Both fields go to -1, the value the default branch tests for in
                        // folderIndex before finishing.
                        cartableFragment.folderIndex = -1;
                        cartableFragment.selectedPosition = -1;
                    }
                }
                return shouldExpectOnBackPressed;
            }
            default: {
                // With a cartable whose folderIndex is -1 and hasLetterExtras true, the activity
                // finishes and control leaves the switch, so false is returned.
                if (((CorrespondenceActivity) kind).cartableFragment != null &&
                                ((CorrespondenceActivity) kind).cartableFragment.folderIndex == -1 &&
                                ((CorrespondenceActivity) kind).cartableFragment.hasLetterExtras()) {
                    ((CorrespondenceActivity) kind).finish();
                } else {
                    boolean shouldExpectOnBackPressed = ((CorrespondenceActivity) kind).getSupportFragmentManager().findFragmentByTag("detail") != null || super.onBackPressed();
                    // Besides the reset done in mode 0, this branch also clears viewsCreated; with
                    // no cartable nothing is reset but the result is still returned.
                    if (shouldExpectOnBackPressed && ((CorrespondenceActivity) kind).cartableFragment != null) {
                        // reset the cartable selection once the back press is consumed
                        ((CorrespondenceActivity) kind).cartableFragment.folderIndex = -1;
                        ((CorrespondenceActivity) kind).cartableFragment.selectedPosition = -1;
                        ((CorrespondenceActivity) kind).cartableFragment.viewsCreated = false;
                    }

                    return shouldExpectOnBackPressed;
                }
            }
        }
        // Reached only after the finish path of the default branch.
        return false;
    }
}
