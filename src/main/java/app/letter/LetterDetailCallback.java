/*
 * Takes the letter detail screen's service results, writes them into the fragment's fields, and
 * then redraws the fragment, starts the next load or updates the host activity. The load runs as a
 * chain: onLetterLoaded fixes the migration state and priority, and later steps start from earlier
 * results. Each new task is given the fragment's commentListener as its receiver. Some error codes
 * in onExceptionOccurred still start step 2 or step 4, so the chain continues past them. New tasks
 * and toasts start only while getActivity() is non-null; otherwise that path stops without a
 * message.
 */
package app.letter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.cartable.model.FolderListModel;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.google.android.gms.internal.measurement.BaseFileCallback;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import app.bridge.MediaSourceBuilder;
import app.cartable.letter.LetterCartableController;
import app.correspondence.click.DraftOperationTask;
import app.correspondence.trace.TraceTreeNode;
import app.error.ServiceException;
import app.filepicker.ActivityHolder;
import app.tag.TagTargetType;
import util.MessageUtils;
import cartable.CorrespondenceHost;
import cartable.FolderState;
import correspondence.recipient.CorrespondenceConfiguration;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives letter-detail service results and chains the next load. onLetterLoaded starts step 1, onLetterReferencesLoaded starts step
 * 2 and onLetterTraceLoaded starts step 4, each through a new LetterDetailTask.
 */
public final class LetterDetailCallback extends BaseLetterCallback {
    /**
     * All state lives on the fragment; this class keeps none of its own.
     */
    public final LetterDetailFragment fragment;

    public LetterDetailCallback(LetterDetailFragment letterDetailFragment) {
        this.fragment = letterDetailFragment;
    }

    @Override
    public final void onLetterReferenceOpened(LetterInfo letterInfo) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        // An opened reference replaces the letter shown and redraws the view without starting any
        // further loads.
        letterDetailFragment.letterDetails = letterInfo;
        letterDetailFragment.updateView();
    }

    @Override
    public final void onLetterHistoryLoaded(ArrayList arrayList) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        // The history list is stored first, and then each item's priority is replaced in place by
        // the configured instance with the same id.
        letterDetailFragment.trackingHistory = arrayList;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            QueueItem queueItem = (QueueItem) it.next();
            CorrespondenceConfiguration correspondenceConfiguration = letterDetailFragment.letterService;
            Priority priority = queueItem.priority;
            // Items with no priority, or a fragment with no configuration, keep their current
            // priority.
            if (!(priority == null || correspondenceConfiguration == null)) {
                queueItem.priority = correspondenceConfiguration.findPriorityById(priority.id);
            }
        }
        // For an inbox letter that has migrated, with document sharing enabled and full
        // tag-by-reference access, reference tags are requested through RequestCallback with
        // dialogListener as the receiver.
        if (letterDetailFragment.isInboxMode() && letterDetailFragment.hasMigrated && letterDetailFragment.permissions.isDocumentSharing() && letterDetailFragment.letterService.checkGetTagByReferenceInfoAccess(letterDetailFragment.session) == Configuration.AccessResult.HAS_FULL_ACCESS) {
            if (letterDetailFragment.getActivity() != null) {
                FragmentActivity activity = letterDetailFragment.getActivity();
                FragmentCallback fragmentCallback = letterDetailFragment.dialogListener;
                new RequestCallback(activity, new ActivityHolder(letterDetailFragment.letterId, TagTargetType.LETTER_INSTANCE, 16, false), activity, fragmentCallback, 12).execute();
                // This branch never calls updateView. If getActivity() is null, nothing is redrawn at all.
                return;
            }
            return;
        }
        // In every other case the history is shown by a plain redraw.
        letterDetailFragment.updateView();
    }

    @Override
    public final void onLetterLoaded(LetterInfo letterInfo) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        letterDetailFragment.letterDetails = letterInfo;
        boolean z = false;
        // Migration is computed only in mode 2; in other modes hasMigrated keeps its earlier
        // value.
        if (letterDetailFragment.mode == 2) {
            // Without a saved folder list, hasMigrated becomes false.
            FolderListModel model = BaseFileCallback.readFolderList(letterDetailFragment.getContext());
            if (model != null) {
                boolean z2 = false;
                ArrayList<FolderState> staffStates = MessageUtils.exchangeList(model.Staffs);
                MessageUtils.exchangeList(model.UserFolders, model.IsUserMigrated);
                // For example, if the owner id matches a staff state whose migrated flag is true,
                // hasMigrated becomes true; no match or a null list leaves it false.
                String str = letterDetailFragment.letterDetails.ownerId;
                if (staffStates != null) {
                    // The current owner's entry decides the migration state
                    for (FolderState folderState : staffStates) {
                        if (TextUtils.equals(folderState.name, str)) {
                            z2 = folderState.migrated;
                            break;
                        }
                    }
                }
                if (z2) {
                    z = true;
                }
            }
            letterDetailFragment.hasMigrated = z;
        }
        // The priority is swapped for the configured instance with the same id. The load then goes
        // on to step 1 only while getActivity() is non-null.
        if (letterDetailFragment.letterDetails != null) {
            CorrespondenceConfiguration correspondenceConfiguration = letterDetailFragment.letterService;
            Priority priority = letterDetailFragment.letterDetails.priority;
            if (priority != null) {
                letterDetailFragment.letterDetails.priority = correspondenceConfiguration.findPriorityById(priority.id);
            }
            if (letterDetailFragment.getActivity() != null) {
                new LetterDetailTask(letterDetailFragment.getActivity(), letterDetailFragment.letterDetails.instanceId, letterDetailFragment.getActivity(), letterDetailFragment.commentListener, 1).execute();
            }
        }
    }

    @Override
    public final void onEncryptedLetterIdLoaded(String str) {
        // A null encrypted id ends the flow without starting anything.
        if (str != null) {
            LetterDetailFragment letterDetailFragment = this.fragment;
            if (letterDetailFragment.getActivity() != null) {
                // The encrypted id and the letter's instance id start a draft operation whose
                // results return to commentListener.
                new DraftOperationTask(letterDetailFragment.getActivity(), str, letterDetailFragment.letterDetails.instanceId, letterDetailFragment.getActivity(), letterDetailFragment.commentListener, 1).startRequest();
            }
        }
    }

    @Override
    public final void onLettersMarkedUnread() {
        // Marking letters unread clears the host activity's selection; without a host nothing
        // happens.
        CorrespondenceHost correspondenceHost = this.fragment.host;
        if (correspondenceHost != null) {
            ((CorrespondenceActivity) correspondenceHost).clearSelection();
        }
    }

    @Override
    public final void onLetterReferencesLoaded(MediaSourceBuilder mediaSourceBuilder) {
        // The references and referenced documents are both stored before step 2 starts for the
        // same instance id.
        ArrayList arrayList = mediaSourceBuilder.references;
        LetterDetailFragment letterDetailFragment = this.fragment;
        letterDetailFragment.references = arrayList;
        letterDetailFragment.precedents = mediaSourceBuilder.referencedDocuments;
        if (letterDetailFragment.getActivity() != null) {
            new LetterDetailTask(letterDetailFragment.getActivity(), letterDetailFragment.letterDetails.instanceId, letterDetailFragment.getActivity(), letterDetailFragment.commentListener, 2).execute();
        }
    }

    @Override
    public final void onLetterTraceLoaded(TraceTreeNode traceTreeNode) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        // The trace tree is stored, and step 4 follows for the same letter.
        letterDetailFragment.trackingHelper = traceTreeNode;
        if (letterDetailFragment.getActivity() != null) {
            new LetterDetailTask(letterDetailFragment.getActivity(), letterDetailFragment.letterDetails.instanceId, letterDetailFragment.getActivity(), letterDetailFragment.commentListener, 4).execute();
        }
    }

    @Override
    public final void onLettersDeleted() {
        // The toast needs an activity, but the host restores its state even without one.
        LetterDetailFragment letterDetailFragment = this.fragment;
        if (letterDetailFragment.getActivity() != null) {
            Toast.makeText(letterDetailFragment.getActivity(), letterDetailFragment.getActivity().getResources().getString(R.string.fragment_cartable_letter_delete_single), Toast.LENGTH_SHORT).show();
        }
        CorrespondenceHost correspondenceHost = letterDetailFragment.host;
        if (correspondenceHost != null) {
            ((CorrespondenceActivity) correspondenceHost).restoreState();
        }
    }

    @Override
    public final void onLettersTerminated(boolean z) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        if (letterDetailFragment.getActivity() != null) {
            Toast.makeText(letterDetailFragment.getActivity(), letterDetailFragment.getActivity().getResources().getString(R.string.fragment_letter_detail_terminate_dialog_done), Toast.LENGTH_SHORT).show();
            // When z is false, the fragment's key_search_flag argument decides what follows; when
            // z is true, the host reloads the folder and closes the detail pane.
            if (!z) {
                Bundle bundle = letterDetailFragment.getArguments();
                FilterState filterState = null;
                if (bundle != null) {
                    filterState = (FilterState) bundle.getSerializable("key_search_flag");
                }
                // With no flag or the non-terminated filter, the host restores its state and the
                // list is left alone.
                if (filterState == null || filterState == FilterState.NON_TERMINATED) {
                    CorrespondenceHost correspondenceHost = letterDetailFragment.host;
                    if (correspondenceHost != null) {
                        ((CorrespondenceActivity) correspondenceHost).restoreState();
                        return;
                    }
                    return;
                }
                // Under any other filter, the terminated item is taken out of the cartable list.
                // This path casts getActivity(), not host, to the activity.
                CorrespondenceActivity correspondenceActivity = (CorrespondenceActivity) letterDetailFragment.getActivity();
                CartableFragment cartableFragment = correspondenceActivity.cartableFragment;
                // Without a cartable fragment nothing is removed, but the detail pane still
                // closes.
                if (cartableFragment != null) {
                    ((LetterCartableController) cartableFragment.presenter).removeFromCartable(cartableFragment.selectedPosition);
                }
                correspondenceActivity.paneController.closeDetail(false);
                return;
            }
            // For z true, the whole folder is reloaded rather than one item being removed.
            CorrespondenceHost correspondenceHost2 = letterDetailFragment.host;
            if (correspondenceHost2 != null) {
                CorrespondenceActivity correspondenceActivity2 = (CorrespondenceActivity) correspondenceHost2;
                CartableFragment cartableFragment = correspondenceActivity2.cartableFragment;
                if (cartableFragment != null) {
                    cartableFragment.reloadFolder();
                }
                correspondenceActivity2.paneController.closeDetail(false);
            }
        }
    }

    @Override
    public final void onExceptionOccurred(int i, ServiceException serviceException) {
        LetterDetailFragment letterDetailFragment = this.fragment;
        LetterDetailCallback letterDetailCallback = letterDetailFragment.commentListener;
        // Codes 3 and 8 still start step 2, and code 9 still starts step 4, so the chain carries
        // on past these errors.
        if (i == 3 || i == 8) {
            if (letterDetailFragment.getActivity() != null) {
                new LetterDetailTask(letterDetailFragment.getActivity(), letterDetailFragment.letterDetails.instanceId, letterDetailFragment.getActivity(), letterDetailCallback, 2).execute();
            }
        } else if (i == 9) {
            if (letterDetailFragment.getActivity() != null) {
                new LetterDetailTask(letterDetailFragment.getActivity(), letterDetailFragment.letterDetails.instanceId, letterDetailFragment.getActivity(), letterDetailCallback, 4).execute();
            }
        } else if (i != 7) {
            // Any code other than 3, 7, 8 and 9 hides the progress bar and shows the error, with
            // the code appended to the log tag.
            letterDetailFragment.progressBar.hide();
            letterDetailFragment.errorHandler.showError(letterDetailFragment.getActivity(), serviceException, "LetterDetailFragment$LetterCallback.onExceptionOccurred():".concat(String.valueOf(i)));
        } else if (letterDetailFragment.isInboxMode() && letterDetailFragment.hasMigrated && letterDetailFragment.permissions.isDocumentSharing() && letterDetailFragment.letterService.checkGetTagByReferenceInfoAccess(letterDetailFragment.session) == Configuration.AccessResult.HAS_FULL_ACCESS) {
            if (letterDetailFragment.getActivity() != null) {
                FragmentActivity activity = letterDetailFragment.getActivity();
                FragmentCallback fragmentCallback = letterDetailFragment.dialogListener;
                new RequestCallback(activity, new ActivityHolder(letterDetailFragment.letterId, TagTargetType.LETTER_INSTANCE, 16, false), activity, fragmentCallback, 12).execute();
            }
        } else {
            letterDetailFragment.updateView();
        }
    }
}
