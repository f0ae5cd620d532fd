/*
 * Drives CorrespondenceActivity in a layout where the cartable list and a detail pane are both on
 * screen. onCreate first makes the toolbar the support action bar with a menu icon for Home, then
 * runs the base delegate. On a fresh start it opens the letter, draft or message named by the
 * launch intent's extras in the detail container and records the matching incoming folder. After
 * recreation it pops one back-stack entry and, if the activity has no cartable fragment, rebuilds
 * it and re-applies the same extras. onOpenStateChanged reloads the cartable when opened.
 */
package app.correspondence.ui2;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import app.ui2.ActivityDelegate;

import cartable.FolderType;

/**
 * Delegate of CorrespondenceActivity that shows the cartable next to the detail pane.
 */
public final class CorrespondenceCartableDelegate extends ActivityDelegate {

    /**
     * Each method casts the inherited field kind to CorrespondenceActivity, so a host of any other
     * type fails at the first cast.
     */
    public CorrespondenceCartableDelegate(Object host) { super(host); }

    /**
     * With no cartable fragment yet, the base handling applies. Otherwise only opening does work:
     * open triggers resetAndReload, while closing leaves the cartable untouched and skips the base
     * handling entirely.
     */
    @Override public void onOpenStateChanged(boolean open) {
        CartableFragment fragment = ((CorrespondenceActivity) kind).cartableFragment;
        if (fragment == null) {
            super.onOpenStateChanged(open);
            return;
        }
        if (open)
            fragment.resetAndReload();
    }

    /**
     * getSupportActionBar is used without a null check right after setSupportActionBar, so the
     * layout must contain the toolbar id or the Home setup throws.
     */
    @Override public void onCreate(Bundle savedState) {
        // extras are ignored when the activity is relaunched from the recents
        boolean launchedFromHistory = (((CorrespondenceActivity) kind).getIntent().getFlags() & 0x100000) != 0;

        ((CorrespondenceActivity) kind).setSupportActionBar((Toolbar) ((CorrespondenceActivity) kind).findViewById(R.id.activity_correspondence_app_bar__toolbar));
        ((CorrespondenceActivity) kind).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((CorrespondenceActivity) kind).getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        // The base delegate runs after the toolbar is set and before any detail fragment is added;
        // the fresh-start branches below dereference cartableFragment without a check, so it must
        // be set by the time they run.
        super.onCreate(savedState);

        // Fresh start only: the first key present wins in the order letter, draft, message, so an
        // intent carrying both a letter id and a draft id opens the letter. With no extras, none
        // of these keys, or the history bit set, no detail is added.
        if (savedState == null) {
            final Bundle extras = ((CorrespondenceActivity) kind).getIntent().getExtras();
            if (!launchedFromHistory && extras != null && extras.containsKey("key_letter_id")) {
                ((CorrespondenceActivity) kind).cartableFragment.viewsCreated = true;
                BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.LETTER_INCOMING);

                ((CorrespondenceActivity) kind).detailFragment = LetterDetailFragment.newInstance(2, extras.getString("key_letter_id"), null, true, null, null, false);
                FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                // replace swaps out whatever sits in the detail container, and the tag detail is
                // what findFragmentByTag("detail") matches elsewhere.
                transaction.replace(R.id.activity_correspondence__content_detail, ((CorrespondenceActivity) kind).detailFragment, "detail");
                // commit is asynchronous, so the fragment is attached on a later main-thread pass
                // rather than before onCreate returns.
                transaction.commit();
            } else if (!launchedFromHistory && extras != null && extras.containsKey("key_draft_id")) {
                ((CorrespondenceActivity) kind).cartableFragment.viewsCreated = true;
                BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.DRAFT_INCOMING);

                ((CorrespondenceActivity) kind).detailFragment = DraftDetailFragment.newInstance(2, extras.getString("key_draft_id"), null, true, false);
                FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.activity_correspondence__content_detail, ((CorrespondenceActivity) kind).detailFragment, "detail");
                transaction.commit();
            } else if (!launchedFromHistory && extras != null && extras.containsKey("key_message_id")) {
                ((CorrespondenceActivity) kind).cartableFragment.viewsCreated = true;
                BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.MESSAGE_INCOMING);

                ((CorrespondenceActivity) kind).detailFragment = MessageDetailFragment.newInstance(2, extras.getString("key_message_id"), null, true, false);
                FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.activity_correspondence__content_detail, ((CorrespondenceActivity) kind).detailFragment, "detail");
                transaction.commit();
            }
        }

        // On recreation one back-stack entry is popped first; popBackStack is queued rather than
        // immediate, and with an empty back stack there is nothing to pop.
        if (savedState != null) {
            ((CorrespondenceActivity) kind).getSupportFragmentManager().popBackStack();

            // The cartable is rebuilt only when the activity has lost its reference; viewsCreated
            // starts as the inverse of backPressedFlag, so it is false when that flag is set and
            // true otherwise.
            if (((CorrespondenceActivity) kind).cartableFragment == null) {
                ((CorrespondenceActivity) kind).cartableFragment = new CartableFragment();
                ((CorrespondenceActivity) kind).cartableFragment.viewsCreated = !((CorrespondenceActivity) kind).backPressedFlag;

                // The new cartable goes into the main content container under tag cartable,
                // replacing whatever the restored state put there.
                FragmentTransaction cartableTransaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                cartableTransaction.replace(R.id.activity_correspondence__content, ((CorrespondenceActivity) kind).cartableFragment, "cartable");
                cartableTransaction.commit();

                // Extras are re-applied only inside this rebuild case, with the same key order as
                // a fresh start; unlike that path, viewsCreated is not forced to true here.
                final Bundle extras = ((CorrespondenceActivity) kind).getIntent().getExtras();
                if (!launchedFromHistory && extras != null && extras.containsKey("key_letter_id")) {
                    BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.LETTER_INCOMING);

                    ((CorrespondenceActivity) kind).detailFragment = LetterDetailFragment.newInstance(2, extras.getString("key_letter_id"), null, true, null, null, false);
                    FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.activity_correspondence__content_detail, ((CorrespondenceActivity) kind).detailFragment, "detail");
                    transaction.commit();
                } else if (!launchedFromHistory && extras != null && extras.containsKey("key_draft_id")) {
                    BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.DRAFT_INCOMING);

                    ((CorrespondenceActivity) kind).detailFragment = DraftDetailFragment.newInstance(2, extras.getString("key_draft_id"), null, true, false);
                    FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.activity_correspondence__content_detail, ((CorrespondenceActivity) kind).detailFragment, "detail");
                    transaction.commit();
                } else if (!launchedFromHistory && extras != null && extras.containsKey("key_message_id")) {
                    BaseFileCallback.saveLastFolder((CorrespondenceActivity) kind, FolderType.MESSAGE_INCOMING);

                    ((CorrespondenceActivity) kind).detailFragment = MessageDetailFragment.newInstance(2, extras.getString("key_message_id"), null, true, false);
                    FragmentTransaction transaction = ((CorrespondenceActivity) kind).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.activity_correspondence__content_detail, ((CorrespondenceActivity) kind).detailFragment, "detail");
                    transaction.commit();
                }
            }
        }
    }
}
