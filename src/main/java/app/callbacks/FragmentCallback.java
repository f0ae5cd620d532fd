/*
 * Routes the results of asynchronous correspondence loads back to the screen that started them.
 * The constructor's type code decides which Fragment subclass the stored fragment is cast to, and
 * each callback method switches on that code. onConfigurationFetched stores the fetched
 * configuration in the fragment and usually starts the next request. Those requests come back
 * through onDetailsLoaded, onInfoLoaded, onStaffsLoaded, onAllGroupsProcessed or
 * onPartitionsLoaded, which forms a chain of loads for each screen. Failures go to
 * onExceptionOccurred, which mostly hands the exception to a helper on the fragment together with
 * a tag naming the source. If a type code is paired with the wrong fragment class, the casts throw
 * ClassCastException.
 */
package app.callbacks;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import correspondence.recipient.CorrespondenceCallbackAdapter;
import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.PartitionQueryLoader;
import correspondence.recipient.StaffRecipientChip;
import app.documentmanager.config.DocumentManagerConfigV7;
import forwarding.LetterConfiguration;
import app.letter.LetterDetailTask;
import app.letter.TagFilterState;
import callbacks.LetterCallback;
import app.log.AppLogger;
import app.tag.OwnerFlag;
import app.correspondence.draft.DraftDestinationLoader;
import app.correspondence.draft.ReceiverLoader;
import app.correspondence.click.ApiRequestTask;
import app.correspondence.click.ConfigLoader;
import app.correspondence.click.DraftConfig;
import app.correspondence.click.DraftOperationTask;
import app.error.ServiceException;
import app.terminate.TerminateWithCommentDialog;
import app.tracetree.TraceTreeFragment;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;
import com.jaltetec.didgah.correspondence.draft.tracetree.DraftTraceInstanceInfoFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;
import com.jaltetec.didgah.correspondence.letter.tracetree.LetterTraceInstanceInfoFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class FragmentCallback extends CorrespondenceCallbackAdapter {

    /**
     * Selects the screen: 0 ConvertDraftDialog, 1 DraftForwardReplyFragment, 2
     * DraftTraceInstanceInfoFragment, 3 LetterDetailFragment, 4 LetterForwardFragment, 5
     * LetterForwardReceiversFragment, 6 TerminateWithCommentDialog, 7
     * LetterTraceInstanceInfoFragment, 8 MessageDetailFragment, 9 TraceTreeFragment, 10
     * CartableFragment, 11 DraftDetailFragment; it must match the class of fragment.
     */
    public final int type;
	/**
	 * The screen that receives the results. It is read again on each callback, so getActivity() is
	 * checked before starting any work that needs a Context.
	 */
	public final Fragment fragment;

    public FragmentCallback(final int type, final Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    /**
     * Stores the configuration in the fragment's own field and then, for most types, starts the
     * next request only while the fragment is attached to an activity. Type 10 has no case here;
     * its entry point is onPartitionsLoaded.
     */
    @Override
    public void onConfigurationFetched(final int requestCode, final Configuration config) {

        switch (this.type) {
            case 0: {
                // Type 0 starts DraftDestinationLoader for the dialog's staffId, with
                // convertCallback as the listener.
                final ConvertDraftDialog dialog = (ConvertDraftDialog) this.fragment;

                dialog.draftInfoLoader = (CorrespondenceConfiguration) config;

                if (dialog.getActivity() != null) {
                    new DraftDestinationLoader(dialog.getActivity(), dialog.staffId, dialog.getActivity(), dialog.convertCallback, 1, 1).execute();
                }

                break;
            }
            case 1: {
                final DraftForwardReplyFragment fragment = (DraftForwardReplyFragment) this.fragment;

                fragment.draftData = (CorrespondenceConfiguration) config;

                if (fragment.getActivity() != null) {
                    final Context context = fragment.getActivity();
                    // speechListener is the callback for this chain. The cached or freshly loaded
                    // DraftConfig is delivered to it, and staff loading continues from
                    // onDetailsLoaded.
                    final FragmentCallback callback = fragment.speechListener;

                    // use the cached draft configuration when there is one
                    Object cached = null;
                    if (context != null) {
                        // TextUtils.isEmpty(null) is true, so the default shared preferences are
                        // the ones read; the draft configuration is looked up there as JSON under
                        // key_draft_configuration.
                        final String json = (TextUtils.isEmpty(null)
                                ? PreferenceManager.getDefaultSharedPreferences(context)
                                : context.getSharedPreferences((String) null, 0))
                                .getString("key_draft_configuration", null);
                        // A missing key leaves cached null. Malformed JSON is swallowed, so it
                        // also falls back to a fresh load through ConfigLoader.
                        if (json != null) {
                            try {
                                cached = new com.google.gson.Gson().fromJson(json, DraftConfig.class);
                            } catch (com.google.gson.JsonSyntaxException ignored) {
                            }
                        }
                    }

                    final DraftConfig draftConfig = (DraftConfig) cached;
                    // On a cache hit the network load is skipped and the chain continues directly
                    // with the cached value.
                    if (draftConfig != null) {
                        callback.onDetailsLoaded(draftConfig);
                    } else {
                        // ConfigLoader is given the same callback, so both paths report to
                        // speechListener.
                        new ConfigLoader(context, context, callback, 0).execute();
                    }
                }

                break;
            }
            case 2: {
                final DraftTraceInstanceInfoFragment fragment = (DraftTraceInstanceInfoFragment) this.fragment;

                fragment.configuration = (CorrespondenceConfiguration) config;

                if (fragment.getActivity() != null) {
                    // Type 2 chains to an ApiRequestTask for the node with request code 3. Its
                    // result goes to a DraftCallbackDispatcher of type 5 bound to the same
                    // fragment, not to this object.
                    new ApiRequestTask(fragment.getActivity(), fragment.nodeId, fragment.getActivity(), new DraftCallbackDispatcher(5, fragment), 3).execute();
                }

                break;
            }
            case 3: {
                final LetterDetailFragment fragment = (LetterDetailFragment) this.fragment;

                fragment.letterService = (CorrespondenceConfiguration) config;

                // letterId is read from the arguments here, so requests start only when arguments
                // exist; without them the configuration is stored but nothing loads.
                if (fragment.getArguments() != null) {
                    fragment.letterId = fragment.getArguments().getString("key_letter_id");

                    if (fragment.getActivity() != null) {
                        // The two checks are independent. A fragment in mode 1 that is also in
                        // inbox mode starts both LetterDetailTask requests, codes 3 and 0, with
                        // the same listener.
                        if (fragment.mode == 1) {
                            new LetterDetailTask(fragment.getActivity(), fragment.letterId, fragment.getActivity(), fragment.commentListener, 3).execute();
                        }
                        if (fragment.isInboxMode()) {
                            new LetterDetailTask(fragment.getActivity(), fragment.letterId, fragment.getActivity(), fragment.commentListener, 0).execute();
                        }
                    }
                }

                break;
            }
            case 4: {
                final LetterForwardFragment fragment = (LetterForwardFragment) this.fragment;

                fragment.configuration = (CorrespondenceConfiguration) config;

                if (fragment.getActivity() != null) {
                    // loadCallback receives the letter configuration. When it is of type 4, the
                    // chain continues in onInfoLoaded, then onStaffsLoaded, then
                    // onAllGroupsProcessed.
                    LetterConfiguration.loadConfiguration(fragment.getActivity(), fragment.loadCallback);
                }

                break;
            }
            case 5: {
                final LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.fragment;

                fragment.configuration = (CorrespondenceConfiguration) config;

                // A single letter needs its letter configuration first, handed to actionHandler.
                // With several letters the screen is shown at once: the add-receiver dialog if
                // dataCache is a DocumentManagerConfigV7, otherwise the view refresh.
                if (fragment.letterIds.length == 1) {
                    if (fragment.getActivity() != null) {
                        LetterConfiguration.loadConfiguration(fragment.getActivity(), fragment.actionHandler);
                    }
                } else {
                    if (fragment.dataCache instanceof DocumentManagerConfigV7) {
                        LetterForwardReceiversFragment.showAddReceiverDialog(fragment);
                    } else {
                        LetterForwardReceiversFragment.updateView(fragment);
                    }
                }

                break;
            }
            case 6: {
                final TerminateWithCommentDialog dialog = (TerminateWithCommentDialog) this.fragment;

                final CorrespondenceConfiguration configuration = (CorrespondenceConfiguration) config;
                // Only this case checks for a null configuration. Without one, hotKeys keeps its
                // current value, and updateViews still runs so the dialog is drawn either way.
                if (configuration != null) {
                    dialog.hotKeys = configuration.getHotKeys();
                }

                dialog.updateViews();

                break;
            }
            case 7: {
                final LetterTraceInstanceInfoFragment fragment = (LetterTraceInstanceInfoFragment) this.fragment;

                fragment.configuration = (CorrespondenceConfiguration) config;

                if (fragment.getActivity() != null) {
                    // Type 7 uses DraftOperationTask with both letterId and nodeId and starts it
                    // through startRequest rather than execute. Its result goes to a
                    // LetterCallback of type 4.
                    new DraftOperationTask(fragment.getActivity(), fragment.letterId, fragment.nodeId, fragment.getActivity(), new LetterCallback(4, fragment), 3).startRequest();
                }

                break;
            }
            case 8: {
                final MessageDetailFragment fragment = (MessageDetailFragment) this.fragment;

                fragment.accessChecker = (CorrespondenceConfiguration) config;

                if (fragment.getActivity() != null) {
                    // Type 8 uses ApiRequestTask with request code 5 for the message;
                    // fileUploadListener receives the result.
                    new ApiRequestTask(fragment.getActivity(), fragment.messageId, fragment.getActivity(), fragment.fileUploadListener, 5).execute();
                }

                break;
            }
            case 9: {
                final TraceTreeFragment fragment = (TraceTreeFragment) this.fragment;

                fragment.configuration = (CorrespondenceConfiguration) config;

                // Type 9 starts no request; the stored configuration is applied at once by
                // updateView2.
                fragment.updateView2();

                break;
            }
            case 11: {
                final DraftDetailFragment fragment = (DraftDetailFragment) this.fragment;

                // Unlike the other cases, type 11 checks attachment before storing draftService,
                // so a detached fragment keeps its previous configuration.
                if (fragment.getActivity() != null) {
                    fragment.draftService = (CorrespondenceConfiguration) config;

                    // The options menu is invalidated only after draftService is assigned, so it
                    // is rebuilt after the new value is in place.
                    fragment.getActivity().invalidateOptionsMenu();

                    if (fragment.getArguments() != null) {
                        final String draftId = fragment.getArguments().getString("key_draft_id");

                        if (fragment.getActivity() != null) {
                            // Editable drafts load with request code 2; otherwise mode 1 loads
                            // with code 5, and any other non-editable mode loads nothing.
                            if (fragment.isEditable()) {
                                new DraftRequestCallback(fragment.getActivity(), draftId, fragment.getActivity(), fragment.draftCallback, 2).execute();
                            } else if (fragment.mode == 1) {
                                new DraftRequestCallback(fragment.getActivity(), draftId, fragment.getActivity(), fragment.draftCallback, 5).execute();
                            }
                        }
                    }
                }

                break;
            }
        }
    }

	/**
	 * Routes failures by type. Each handler receives the activity, which is null once the fragment
	 * is detached, and a string naming the source; some of those strings have requestCode
	 * appended.
	 */
	@Override
	public final void onExceptionOccurred(final int requestCode, final ServiceException exception) {

		switch (this.type) {
			case 0: {
				final ConvertDraftDialog dialog = (ConvertDraftDialog) this.fragment;

				dialog.requestTracker.handleException(dialog.getActivity(), exception, "DraftConvertDialogFragment.$CorrespondenceConfigurationCallback.onConfigurationFetched()");

				break;
			}
			case 1: {
				final DraftForwardReplyFragment fragment = (DraftForwardReplyFragment) this.fragment;

				fragment.dataLoader.handleException(fragment.getActivity(), exception, "DraftForwardReplyFragmentCorrespondenceConfigurationCallback.onExceptionOccurred():" + requestCode);

				break;
			}
			case 2: {
				final DraftTraceInstanceInfoFragment fragment = (DraftTraceInstanceInfoFragment) this.fragment;

				fragment.activityHelper.handleException(fragment.getActivity(), exception, "DraftTraceInstanceInfoFragment.$CorrespondenceConfigurationCallback.onConfigurationFetched()");

				break;
			}
			case 3: {
				final LetterDetailFragment fragment = (LetterDetailFragment) this.fragment;

				fragment.errorHandler.handleException(fragment.getActivity(), exception, "LetterDetailFragment.getConfiguration()");

				break;
			}
			case 4: {
				final LetterForwardFragment fragment = (LetterForwardFragment) this.fragment;

				fragment.fileSelector.handleException(fragment.getActivity(), exception, "LetterForwardFragment$CorrespondenceConfigurationCallback.onExceptionOccurred():" + requestCode);

				break;
			}
			case 5: {
				final LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.fragment;

				fragment.stateRefresher.handleException(fragment.getActivity(), exception, "LetterForwardReceiversFragment$CorrespondenceConfigurationCallback.onExceptionOccurred():" + requestCode);

				break;
			}
			case 6: {
				// The terminate dialog does not show the error. It logs it and refreshes its views
				// with whatever hotKeys it already has.
				AppLogger.getInstance().logException("TerminateWithCommentDialog$CorrespondenceConfigurationCallback.onExceptionOccurred()", exception);

				final TerminateWithCommentDialog dialog = (TerminateWithCommentDialog) this.fragment;

				dialog.updateViews();

				break;
			}
			case 7: {
				final LetterTraceInstanceInfoFragment fragment = (LetterTraceInstanceInfoFragment) this.fragment;

				fragment.helper.handleException(fragment.getActivity(), exception, "LetterTraceInstanceInfoFragment.$CorrespondenceConfigurationCallback.onConfigurationFetched()");

				break;
			}
			case 8: {
				final MessageDetailFragment fragment = (MessageDetailFragment) this.fragment;

				fragment.utils.handleException(fragment.getActivity(), exception, "MessageDetailFragment.getConfiguration()");

				break;
			}
			case 9: {
				final TraceTreeFragment fragment = (TraceTreeFragment) this.fragment;

				fragment.errorDialog.handleException(fragment.getActivity(), exception, "TraceTreeFragment .$CorrespondenceConfigurationCallback.onConfigurationFetched()");

				break;
			}
			// A failure to load the partition queries does not stop the screen. It logs and then
			// moves on to staff loading, exactly as onPartitionsLoaded does on success, with
			// folders left unset.
			case 10: {
				AppLogger.getInstance().logException("BriefPersonalLetterArchiveSearch.getPartitionQueries()", exception);

				final CartableFragment fragment = (CartableFragment) this.fragment;

				if (fragment.getActivity() != null) {
					if (fragment.documentManagerConfig.isNewCartableApi()) {
						if (fragment.getActivity() != null) {
							new ReceiverLoader(fragment.getActivity(), OwnerFlag.STAFF, null, fragment.getActivity(), new app.letter.FragmentCallback(fragment.searchListener, 5), 5).execute();
						}
					} else {
						CartableFragment.loadStaffs(fragment);
					}
				}

				break;
			}
			// Any type without its own case, 11 included, is treated as DraftDetailFragment here.
			default: {
				final DraftDetailFragment fragment = (DraftDetailFragment) this.fragment;

				fragment.activityHelper.handleException(fragment.getActivity(), exception, "DraftDetailFragment.getConfiguration()");

				break;
			}
		}
	}

    /**
     * Second step of the type-1 chain. It stores the draft configuration, then fetches staff info
     * for staffId with request code 2, and the results go to speechListener.
     */
    @Override
    public void onDetailsLoaded(final DraftConfig draftData) {
        if (this.type == 1) {
            final DraftForwardReplyFragment fragment = (DraftForwardReplyFragment) this.fragment;

            fragment.forwardConfig = draftData;

            if (fragment.getActivity() != null) {
                // receivers is cleared before staff are fetched because onStaffsLoaded appends to
                // it; without the clear, a repeated load would duplicate recipients.
                fragment.receivers.clear();

                StaffRecipientChip.loadStaffInfoOrFetch(2, fragment.getActivity().getApplication(), fragment.speechListener, fragment.staffId);
            }
        }
    }

    /**
     * Only types 4 and 5 handle the letter configuration; every other type ignores it.
     */
    @Override
    public void onInfoLoaded(final LetterConfiguration letterConfig) {

        switch (this.type) {
            case 4: {
                final LetterForwardFragment fragment = (LetterForwardFragment) this.fragment;

                // Type 4 keeps the configuration as sendOptions, then loads staff info with
                // request code 2, reporting back to loadCallback.
                fragment.sendOptions = letterConfig;

                if (fragment.getActivity() != null) {
                    StaffRecipientChip.loadStaffInfoOrFetch(2, fragment.getActivity().getApplication(), fragment.loadCallback, fragment.staffId);
                }
                break;
            }
            case 5: {
                final LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.fragment;

                fragment.contextInfo = letterConfig;

                LetterForwardReceiversFragment.showAddReceiverDialog(fragment);

                break;
            }
        }
    }

    /**
     * Only the cartable screen (type 10) reacts. It stores the partition queries as folders, picks
     * the default folder, fills the pending search panel if there is one, then starts staff
     * loading.
     */
    @Override
    public void onPartitionsLoaded(final ArrayList partitions) {

        if (this.type == 10) {
            final CartableFragment fragment = (CartableFragment) this.fragment;

            fragment.folders = partitions;

            fragment.selectedFolder = fragment.findDefaultFolder();

            final TagFilterState panel = fragment.pendingSearchPanel;
            if (panel != null) {
                final List queries = fragment.folders;
                panel.queries = queries;
                // Both indexes are reset to 0, the "all" entry, before the scan. A query marked
                // selected overrides both, and if several are marked, the last one wins.
                panel.selectedIndex = 0;
                panel.defaultIndex = 0;

                if (queries != null && !queries.isEmpty()) {
                    panel.labelView.setVisibility(View.VISIBLE);
                    panel.valueView.setVisibility(View.VISIBLE);

                    // an "all" entry comes first, then one entry per query
                    panel.items = new String[panel.queries.size() + 1];
                    panel.items[0] = panel.fragment.getString(R.string.search_filter_item_all);
                    for (int i = 0; i < panel.queries.size(); i++) {
                        final PartitionQueryLoader query = (PartitionQueryLoader) panel.queries.get(i);
                        panel.items[i + 1] = query.queryName;
                        if (query.selected) {
                            panel.defaultIndex = i + 1;
                            panel.selectedIndex = i + 1;
                        }
                    }

                    // selectedIndex is at most queries.size(), so it always indexes within items.
                    panel.valueView.setText(panel.items[panel.selectedIndex]);
                } else {
                    // A null or empty list hides both the label and the value, and leaves items
                    // and the previous text as they were.
                    panel.labelView.setVisibility(View.GONE);
                    panel.valueView.setVisibility(View.GONE);
                }
            }

            // With the new cartable API, receivers are loaded with OwnerFlag.STAFF through a
            // letter FragmentCallback of type 5 on searchListener; otherwise
            // CartableFragment.loadStaffs is used. The type-10 failure path makes the same split.
            if (fragment.documentManagerConfig.isNewCartableApi()) {
                if (fragment.getActivity() != null) {
                    new ReceiverLoader(fragment.getActivity(), OwnerFlag.STAFF, null, fragment.getActivity(), new app.letter.FragmentCallback(fragment.searchListener, 5), 5).execute();
                }
            } else {
                CartableFragment.loadStaffs(fragment);
            }
        }
    }

    /**
     * Final step of the type-4 chain. It appends the configured groups, when not null, to
     * selectedTokens, which already holds the staff added in onStaffsLoaded, then redraws.
     */
    @Override
    public void onAllGroupsProcessed() {
        if (this.type == 4) {
            final LetterForwardFragment fragment = (LetterForwardFragment) this.fragment;

            if (fragment.getActivity() != null) {
                if (fragment.configuration.groups != null) {
                    fragment.selectedTokens.addAll(fragment.configuration.groups);
                }

                fragment.updateView();
            }
        }
    }

    @Override
    public void onStaffsLoaded(final ArrayList staffs) {
        // Types 1 and 4 each act in this method; the two ifs are independent, but a single type
        // matches at most one of them.
        if (this.type == 1) {
            final DraftForwardReplyFragment fragment = (DraftForwardReplyFragment) this.fragment;

            // Appends the loaded staff to receivers (emptied in onDetailsLoaded), then saves the
            // draft through presenter with forwardResultCallback and draftId.
            fragment.receivers.addAll(staffs);

            if (fragment.getActivity() != null) {
                fragment.presenter.saveDraft(fragment.getActivity(), fragment.forwardResultCallback, fragment.draftId);
            }
        }

        if (this.type == 4) {
            final LetterForwardFragment fragment = (LetterForwardFragment) this.fragment;

            fragment.selectedTokens.addAll(staffs);

            if (fragment.getActivity() != null) {
                final CorrespondenceConfiguration configuration = fragment.configuration;
                final Application application = fragment.getActivity().getApplication();
                final FragmentCallback callback = fragment.loadCallback;
                final ArrayList configuredGroups = configuration.groups;

                // When groups are configured, their members are fetched with request code 3 on a
                // fresh copy of the list. With no groups, the chain ends directly in
                // onAllGroupsProcessed.
                if (configuredGroups != null && !configuredGroups.isEmpty()) {
                    configuration.fetchGroupMembers(3, application, callback, new ArrayList<>(configuredGroups));
                } else {
                    callback.onAllGroupsProcessed();
                }
            }
        }
    }

}
