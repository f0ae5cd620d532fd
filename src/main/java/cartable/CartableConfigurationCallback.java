/*
 * Applies a fetched configuration to a CartableFragment. On success it builds the fragment's
 * configuration handler, reads the subscription type, derives the access results, and enables or
 * disables two app shortcuts from them. It then starts loading partition queries, whose results go
 * back to the fragment. On failure it disables both shortcuts, empties the list, restores the root
 * type from the last stored folder and hands the exception to the fragment's helper. Both paths
 * return early when the fragment has no activity.
 */
package cartable;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.google.android.gms.internal.measurement.BaseFileCallback;

import app.callbacks.FragmentCallback;
import correspondence.recipient.CorrespondenceCallbackAdapter;
import correspondence.recipient.PartitionQueryLoader;
import app.error.ServiceException;
import shortcut.ShortcutUtils;

/**
 * Manages config callback.
 */
public final class CartableConfigurationCallback extends CorrespondenceCallbackAdapter
{
    private final CartableFragment fragment;

    /**
     * Constructor of {@link CartableConfigurationCallback} class.
     *
     * @param fragment The fragment to initialize with.
     */
    public CartableConfigurationCallback(CartableFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onConfigurationFetched(int requestId, Configuration configuration)
    {
        // A detached fragment has no activity, and the application and shortcut calls below need
        // one, so the result is dropped.
        if (fragment.getActivity() == null) {
            return;
        }

        fragment.configuration = fragment.documentManagerConfig.createConfigurationHandler(configuration);
        fragment.subscriptionType = ((BaseApplication) fragment.getActivity().getApplication()).subscriptionType;

        // When the handler is null, the access fields keep their earlier values, and the shortcuts
        // below are set from those.
        if (fragment.configuration != null) {
            if (fragment.presenter != null) {
                fragment.presenter.onSelectionChanged(fragment.configuration);
            }

            fragment.createMessageAccess = fragment.configuration.checkCreateNewMessageAccess(fragment.subscriptionType);
            // Send-draft access is only checked when document signing is enabled; otherwise it is
            // fixed at HAS_NOT_ACCESS.
            fragment.sendDraftAccess = fragment.documentManagerConfig.isDocumentSigning() ? fragment.configuration.checkSendDraftAccess(fragment.subscriptionType) : Configuration.AccessResult.HAS_NOT_ACCESS;
            fragment.draftAccess = fragment.configuration.checkShowDraftCartableAccess(fragment.subscriptionType);
            fragment.letterAccess = fragment.configuration.checkShowLetterCartableAccess(fragment.subscriptionType);
            fragment.archiveAccess = fragment.configuration.checkShowLetterPersonalArchiveAccess(fragment.subscriptionType);
            fragment.messageAccess = fragment.configuration.checkShowMessageCartableAccess(fragment.subscriptionType);
        }

        // A shortcut is enabled only for HAS_FULL_ACCESS; any other result disables it and
        // attaches the given message resource.
        ShortcutUtils.setShortcutEnabled(fragment.getActivity(), "shortcut_create_message", fragment.createMessageAccess == Configuration.AccessResult.HAS_FULL_ACCESS, R.string.shortcut_disable_message__access_denied_create_message);
        ShortcutUtils.setShortcutEnabled(fragment.getActivity(), "shortcut_id_send_draft", fragment.sendDraftAccess == Configuration.AccessResult.HAS_FULL_ACCESS, R.string.shortcut_disable_message__access_denied_send_draf);

        // Partition queries are requested only after the configuration and shortcuts are in place,
        // and results return to the fragment through a FragmentCallback.
        if (fragment.getActivity() != null) {
            PartitionQueryLoader.loadPartitionQueries(
                    1,
                    fragment.getActivity().getApplication(),
                    new FragmentCallback(10, fragment));
        }
    }

    @Override
    public void onExceptionOccurred(int requestId, ServiceException exception)
    {
        if (fragment.getActivity() == null) {
            return;
        }

        // Without a configuration both shortcuts are disabled.
        ShortcutUtils.setShortcutEnabled(fragment.getActivity(), "shortcut_create_message", false, R.string.shortcut_disable_message__access_denied_create_message);
        ShortcutUtils.setShortcutEnabled(fragment.getActivity(), "shortcut_id_send_draft", false, R.string.shortcut_disable_message__access_denied_send_draf);

        // The list is emptied and its refresh indicator stopped, so a failed fetch leaves no old
        // rows or spinning refresh behind.
        fragment.itemsRecyclerView.clearItems();
        fragment.itemsRecyclerView.addItems(null, true, false);
        fragment.itemsRecyclerView.setRefreshing(false);

        // With no configuration, the root type falls back to the last folder stored for the
        // activity.
        fragment.rootType = BaseFileCallback.readLastFolder(fragment.getActivity());

        // The string passed here labels the failing call for the helper's handling.
        fragment.helper.handleException(fragment.getActivity(), exception, "BriefPersonalLetterArchiveSearch.fetchConfiguration()");
    }
}
