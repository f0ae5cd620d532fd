/*
 * Extends the shared Configuration with the staff groups turned into recipient chips and with one
 * access check per correspondence command. fetchConfiguration requests the settings through
 * CorrespondenceConfigurationCallback, which hands the caller a converted
 * CorrespondenceConfiguration. Group members load one group at a time. fetchGroupMembers requests
 * the head of a working list, and GroupMembersCallback stores or drops the result.
 * processNextGroup then removes that head and either fetches the next group or reports
 * onAllGroupsProcessed. Each access check ends in hasAccess on DOCUMENT_MANAGER codes, in a fixed
 * full access, or in a fixed denial.
 */
package correspondence.recipient;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.common.configuration.StaffGroup;
import com.jaltetec.didgah.common.version.SystemModule;
import com.jaltetec.didgah.correspondence.configuration.model.GroupStaffMemberModel;

import java.util.ArrayList;

import app.documentmanager.config.DocumentManagerConfig;
import session.SubscriptionType;
import app.error.ServiceException;
import request.ObjectRequest;
import request.RequestCallbackAdapter;
import cipher.CryptoProvider;
import crypto.DecryptTask;
import crypto.CryptoAlgorithm;

public class CorrespondenceConfiguration extends Configuration
{
    public ArrayList groups;

    /**
     * Copies the shared settings, then builds one GroupRecipientChip per staff group, in the same
     * order, keyed by the group's encId and titled with its title. For three staff groups, groups
     * holds three chips. With no staffGroups, groups stays null, so readers must check it before
     * use.
     */
    public CorrespondenceConfiguration(final Configuration configuration)
    {
        super(configuration);

        if (configuration.staffGroups != null)
        {
            // Sized up front because exactly one chip is added per staff group.
            this.groups = new ArrayList<>(configuration.staffGroups.size());
            for (final StaffGroup item : configuration.staffGroups)
            {
                final RecipientChip recipientChip = new GroupRecipientChip();
                recipientChip.key = item.encId;
                recipientChip.title = item.title;
                this.groups.add(recipientChip);
            }
        }
    }

    /**
     * Advances the chain after one group is finished. The head of groups is the group just
     * handled, so it is removed first. When the list is then empty, the callback hears
     * onAllGroupsProcessed; otherwise the new head is fetched. With [A, B], the call after A
     * leaves [B] and fetches B, and the call after B leaves [] and reports completion. groups must
     * hold at least one item, since remove(0) throws on an empty list.
     */
    public static void processNextGroup(final int requestId, final Application application, final ArrayList groups, final CorrespondenceCallback callback, final CorrespondenceConfiguration configuration)
    {
        groups.remove(0);

        if (groups.isEmpty())
        {
            callback.onAllGroupsProcessed();
        }
        else
        {
            // Called on the instance being filled, so each later group's result updates the same
            // configuration.groups.
            configuration.fetchGroupMembers(requestId, application, callback, groups);
        }
    }

    /**
     * Starts the configuration request. The result reaches callback.onConfigurationFetched already
     * converted by configurationHelper, and errors reach callback.onExceptionOccurred. The access
     * codes requested come from DocumentManagerConfig.forVersion(application), not from the
     * configurationHelper argument.
     */
    public static void fetchConfiguration(final int requestId, final ContextWrapper contextWrapper, final Application application, final DocumentManagerConfig configurationHelper, final @NonNull CorrespondenceCallback callback)
    {
        final CorrespondenceConfigurationCallback configurationCallback = new CorrespondenceConfigurationCallback(configurationHelper, callback);
        Configuration.getConfiguration(requestId, contextWrapper, application, configurationCallback, DocumentManagerConfig.forVersion(application).getAccessCodeRequests(application));
    }

    /**
     * Reply-message gate: AccessResult.get turns the boolean from hasAccess on code 110004 in the
     * DOCUMENT_MANAGER module into the result.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110004(final @Nullable SubscriptionType subscriptionType)
    {
        return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110004));
    }

    /**
     * Reply-to-all uses its own code, 110005, so a user can be allowed to reply without being
     * allowed to reply to all.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110005(final @Nullable SubscriptionType subscriptionType)
    {
        return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110005));
    }

    /**
     * Fixed HAS_FULL_ACCESS; the codes the configuration grants make no difference to it.
     */
    public @NonNull AccessResult allowFullAccessSaveOrShareDraftAttachment(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    /**
     * Draft body save or share uses 110018, the same code as the letter body check below, so one
     * grant enables both.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110018(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110018)); }

    public @NonNull AccessResult allowFullAccessSaveOrShareLetterAttachment(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    /**
     * Returns the same as checkDocumentManagerAccess110018; the letter body save or share check
     * calls this one.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110018Secondary(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110018)); }

    public @NonNull AccessResult allowFullAccessSaveOrShareMessageAttachment(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    /**
     * Fixed denial, whatever codes are granted.
     */
    public @NonNull AccessResult denyAccessSendDraft(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_NOT_ACCESS; }

    /**
     * Both codes must be granted. With 110031 granted and 110032 not, the result is
     * AccessResult.get(false), and because && short-circuits, a false first lookup skips the
     * second.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110031And110032(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110031) && this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110032)); }

    /**
     * Needs both 110012 and 110013; either one alone is refused.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110012And110013(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110012) && this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110013)); }

    /**
     * Needs both 110007 and 110008.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110007And110008(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110007) && this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110008)); }

    public @NonNull AccessResult allowFullAccessShowDraftAttachment(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowDraftBodyFile(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult checkDocumentManagerAccess110023(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110023)); }

    /**
     * Needs both 110021 and 110022.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110021And110022(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110021) && this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110022)); }

    public @NonNull AccessResult allowFullAccessShowDraftReferenceDetails(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowDraftReferenceList(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowDraftTraceDetails(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    /**
     * Same test as checkDocumentManagerAccess110017Alt further down, so 110017 governs both the
     * commands that call these two methods.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110017(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110017)); }

    public @NonNull AccessResult checkDocumentManagerAccess110024(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110024)); }

    public @NonNull AccessResult allowFullAccessShowLetterAttachment(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowLetterBodyFile(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult checkDocumentManagerAccess110009(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110009)); }

    /**
     * Needs both 110019 and 110020.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110019And110020(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110019) && this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110020)); }

    public @NonNull AccessResult checkDocumentManagerAccess110015(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110015)); }

    public @NonNull AccessResult allowFullAccessShowLetterPersonalArchive(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowLetterPrecedentDetails(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowLetterPrecedentList(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowLetterReferenceDetails(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowLetterReferenceList(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult checkDocumentManagerAccess110014(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110014)); }

    public @NonNull AccessResult allowFullAccessShowLetterTraceDetails(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowLetterTraceOfPersonDetails(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessShowMessageAttachment(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult checkDocumentManagerAccess110001(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110001)); }

    /**
     * Loads the members of the first group in groups, which is the group the chain is currently
     * on. Success and failure both reach GroupMembersCallback, which records the outcome and calls
     * processNextGroup. Each call into it therefore advances the chain by one group. groups must
     * not be empty.
     */
    public final void fetchGroupMembers(final int requestId, final Application application, final CorrespondenceCallback callback, final ArrayList groups)
    {
        // The cast requires the head to be a GroupRecipientChip, as the chips built by the
        // constructor are.
        final GroupRecipientChip group = (GroupRecipientChip) groups.get(0);
        final GroupMembersCallback groupMembersCallback = new GroupMembersCallback(requestId, application, groups, callback, this);
        final String groupId = group.key;
        // A group without an id is not requested. The error goes straight to GroupMembersCallback,
        // which logs it, drops the group and moves on to the next one.
        if (groupId == null)
        {
            groupMembersCallback.onExceptionOccurred(requestId, new ServiceException("Id is empty for group: " + group.title, -1));
            return;
        }

        // StaffLookupCallback is handed the group and groupMembersCallback along with the request
        // id.
        final StaffLookupCallback staffLookupCallback = new StaffLookupCallback(group, groupMembersCallback, application, requestId);

        // With a null application nothing is sent and no callback runs, so neither
        // processNextGroup nor onAllGroupsProcessed is reached from this call.
        if (application != null)
        {
            // The response is requested as an array of GroupStaffMemberModel.
            final ObjectRequest orr = new ObjectRequest(0, staffLookupCallback, GroupStaffMemberModel[].class);

            String sharedPrefValue = null;
            // sharedPrefValue is null at this point, so TextUtils.isEmpty is true and the app's
            // default shared preferences are read.
            final SharedPreferences sharedPreferences = TextUtils.isEmpty(sharedPrefValue) ? PreferenceManager.getDefaultSharedPreferences(application) : application.getSharedPreferences(sharedPrefValue, Context.MODE_PRIVATE);

            // a stored value is decrypted before the request is sent with it
            final String storedValue = sharedPreferences.getString(groupId, null);
            // TextUtils.equals with null is true only when nothing is stored under the group id,
            // and the request is then sent with null.
            if (TextUtils.equals(storedValue, null))
            {
                orr.send(null, requestId);
            }
            else
            {
                // The AES provider does the decryption, and the request is wrapped in a
                // RequestCallbackAdapter before being handed to the task.
                final CryptoProvider crypto = CryptoProvider.getInstance(CryptoAlgorithm.AES);
                final RequestCallbackAdapter callbackWrapper = new RequestCallbackAdapter(orr);
                // application is passed both as itself and cast to BaseApplication; the cast
                // throws ClassCastException when the Application is not a BaseApplication.
                new DecryptTask(crypto, (BaseApplication) application, callbackWrapper, requestId, application, storedValue, callbackWrapper, requestId).start();
            }
        }
    }

    /**
     * Needs both 110033 and 110034.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110033And110034(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110033) && this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110034)); }

    /**
     * Linear search of the inherited priorities list for the first priority whose id equals
     * priorityId. It returns null when the list is null or holds no match. With ids 1, 2, 3, a
     * priorityId of 2 returns the second entry and 7 returns null.
     */
    public final Priority findPriorityById(final int priorityId)
    {
        if (this.priorities == null)
            return null;

        for (final Priority priority : this.priorities)
            if (priority.id == priorityId)
                return priority;

        return null;
    }

    /**
     * Same test as checkDocumentManagerAccess110017; the pending letter trace details check
     * resolves here.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110017Alt(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110017)); }

    /**
     * Fixed denial, like the sign and tag-lookup methods that follow.
     */
    public @NonNull AccessResult denyAccessAttachAndDetachTag(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_NOT_ACCESS; }

    public @NonNull AccessResult denyAccessSignLetter(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_NOT_ACCESS; }

    public @NonNull AccessResult checkDocumentManagerAccess110028(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110028)); }

    /**
     * First of three methods with the same 110011 test. The terminate, terminate-by-chain and
     * terminate-by-note checks each call a different one, so editing one alone makes those
     * commands disagree.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110011(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110011)); }

    public @NonNull AccessResult checkDocumentManagerAccess110027(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110027)); }

    public @NonNull AccessResult checkDocumentManagerAccess110011Alt(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110011)); }

    public @NonNull AccessResult checkDocumentManagerAccess110029(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110029)); }

    public @NonNull AccessResult checkDocumentManagerAccess110011Second(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110011)); }

    /**
     * Code 110002 is the only gate the create-message check resolves to.
     */
    public @NonNull AccessResult checkDocumentManagerAccess110002(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110002)); }

    public @NonNull AccessResult denyAccessGetTagByReferenceInfo(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_NOT_ACCESS; }

    public @NonNull AccessResult checkDocumentManagerAccess110030(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110030)); }

    public @NonNull AccessResult checkDocumentManagerAccess110016(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110016)); }

    public @NonNull AccessResult checkDocumentManagerAccess110006(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110006)); }

    /**
     * Fixed full access, as are the letter and message time period methods below.
     */
    public @NonNull AccessResult allowFullAccessDraftCartableTimePeriod(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult checkDocumentManagerAccess110025(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110025)); }

    public @NonNull AccessResult checkDocumentManagerAccess110010(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110010)); }

    public @NonNull AccessResult checkDocumentManagerAccess110003(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110003)); }

    public @NonNull AccessResult allowFullAccessLetterCartableTimePeriod(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult allowFullAccessMessageCartableTimePeriod(@Nullable final SubscriptionType subscriptionType) { return AccessResult.HAS_FULL_ACCESS; }

    public @NonNull AccessResult checkDocumentManagerAccess110026(@Nullable final SubscriptionType subscriptionType) { return AccessResult.get(this.hasAccess(SystemModule.DOCUMENT_MANAGER, 110026)); }

    // region Access by command

    /*
     * One check per CorrespondenceCommand, named after it; DocumentManagerAccessPolicy overrides them
     * all. Here each hands on to the access-code method above that belongs to the command. The
     * pairing follows the order of the methods, which is the order of DocumentManagerAccessPolicy's
     * overrides, and the direct calls of the cartable presenters (110003 forward message, 110006
     * delete message, 110010 forward letter, 110016 delete letter, 110025 forward draft, ...);
     * where a method's name above disagrees with its place (draft trace, tags by reference info,
     * cartable time periods), the place is followed.
     */

    public @NonNull AccessResult checkReplyMessageAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110004(subscriptionType); }

    public @NonNull AccessResult checkReplyToAllMessageAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110005(subscriptionType); }

    /**
     * Saving or sharing attachments is open for drafts, letters and messages alike; only the
     * body-file variants check a code.
     */
    public @NonNull AccessResult checkSaveOrShareDraftAttachmentAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessSaveOrShareDraftAttachment(subscriptionType); }

    public @NonNull AccessResult checkSaveOrShareDraftBodyFileAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110018(subscriptionType); }

    public @NonNull AccessResult checkSaveOrShareLetterAttachmentAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessSaveOrShareLetterAttachment(subscriptionType); }

    public @NonNull AccessResult checkSaveOrShareLetterBodyFileAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110018Secondary(subscriptionType); }

    public @NonNull AccessResult checkSaveOrShareMessageAttachmentAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessSaveOrShareMessageAttachment(subscriptionType); }

    /**
     * SendDraft always resolves to a denial.
     */
    public @NonNull AccessResult checkSendDraftAccess(@Nullable final SubscriptionType subscriptionType) { return denyAccessSendDraft(subscriptionType); }

    /**
     * Each read/unread command needs a pair of codes: drafts 110031 and 110032, letters 110012 and
     * 110013, messages 110007 and 110008.
     */
    public @NonNull AccessResult checkSetDraftReadOrUnreadAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110031And110032(subscriptionType); }

    public @NonNull AccessResult checkSetLetterReadOrUnreadAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110012And110013(subscriptionType); }

    public @NonNull AccessResult checkSetMessageReadOrUnreadAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110007And110008(subscriptionType); }

    public @NonNull AccessResult checkShowDraftAttachmentAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowDraftAttachment(subscriptionType); }

    public @NonNull AccessResult checkShowDraftBodyFileAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowDraftBodyFile(subscriptionType); }

    /**
     * Each cartable listing needs one code: drafts 110023, letters 110009, messages 110001.
     */
    public @NonNull AccessResult checkShowDraftCartableAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110023(subscriptionType); }

    public @NonNull AccessResult checkShowDraftDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110021And110022(subscriptionType); }

    public @NonNull AccessResult checkShowDraftReferenceDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowDraftReferenceDetails(subscriptionType); }

    public @NonNull AccessResult checkShowDraftReferenceListAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowDraftReferenceList(subscriptionType); }

    /**
     * Draft trace needs 110024, draft trace details is open, and draft trace of person details
     * needs 110017.
     */
    public @NonNull AccessResult checkShowDraftTraceAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110024(subscriptionType); }

    public @NonNull AccessResult checkShowDraftTraceDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowDraftTraceDetails(subscriptionType); }

    public @NonNull AccessResult checkShowDraftTraceOfPersonDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110017(subscriptionType); }

    public @NonNull AccessResult checkShowLetterAttachmentAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterAttachment(subscriptionType); }

    public @NonNull AccessResult checkShowLetterBodyFileAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterBodyFile(subscriptionType); }

    public @NonNull AccessResult checkShowLetterCartableAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110009(subscriptionType); }

    /**
     * With only one of 110019 and 110020 granted, letter details are refused.
     */
    public @NonNull AccessResult checkShowLetterDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110019And110020(subscriptionType); }

    public @NonNull AccessResult checkShowLetterHistoryAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110015(subscriptionType); }

    /**
     * Personal archive, precedent and reference views of letters all resolve to full access.
     */
    public @NonNull AccessResult checkShowLetterPersonalArchiveAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterPersonalArchive(subscriptionType); }

    public @NonNull AccessResult checkShowLetterPrecedentDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterPrecedentDetails(subscriptionType); }

    public @NonNull AccessResult checkShowLetterPrecedentListAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterPrecedentList(subscriptionType); }

    public @NonNull AccessResult checkShowLetterReferenceDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterReferenceDetails(subscriptionType); }

    public @NonNull AccessResult checkShowLetterReferenceListAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterReferenceList(subscriptionType); }

    /**
     * Letter trace needs 110014, while its details views are open.
     */
    public @NonNull AccessResult checkShowLetterTraceAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110014(subscriptionType); }

    public @NonNull AccessResult checkShowLetterTraceDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterTraceDetails(subscriptionType); }

    public @NonNull AccessResult checkShowLetterTraceOfPersonDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowLetterTraceOfPersonDetails(subscriptionType); }

    public @NonNull AccessResult checkShowMessageAttachmentAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessShowMessageAttachment(subscriptionType); }

    public @NonNull AccessResult checkShowMessageCartableAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110001(subscriptionType); }

    public @NonNull AccessResult checkShowMessageDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110033And110034(subscriptionType); }

    /**
     * Pending letter trace details end at 110017, the same code as draft trace of person details.
     */
    public @NonNull AccessResult checkShowPendingLetterTraceDetailsAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110017Alt(subscriptionType); }

    /**
     * Tagging and signing are refused outright, as is the tag lookup by reference info further
     * down.
     */
    public @NonNull AccessResult checkAttachAndDetachTagAccess(@Nullable final SubscriptionType subscriptionType) { return denyAccessAttachAndDetachTag(subscriptionType); }

    public @NonNull AccessResult checkSignLetterAccess(@Nullable final SubscriptionType subscriptionType) { return denyAccessSignLetter(subscriptionType); }

    /**
     * Each draft conversion has its own code: internal 110028, outgoing 110027, pending 110029.
     */
    public @NonNull AccessResult checkConvertDraftToInternalLetterAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110028(subscriptionType); }

    /**
     * All three terminate commands end at hasAccess for 110011 through identical methods, so one
     * grant allows terminating directly, by chain and by note.
     */
    public @NonNull AccessResult checkTerminateLetterAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110011(subscriptionType); }

    public @NonNull AccessResult checkConvertDraftToOutgoingLetterAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110027(subscriptionType); }

    public @NonNull AccessResult checkTerminateLetterByChainAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110011Alt(subscriptionType); }

    public @NonNull AccessResult checkConvertDraftToPendingLetterAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110029(subscriptionType); }

    public @NonNull AccessResult checkTerminateLetterByNoteAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110011Second(subscriptionType); }

    public @NonNull AccessResult checkCreateNewMessageAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110002(subscriptionType); }

    public @NonNull AccessResult checkGetTagByReferenceInfoAccess(@Nullable final SubscriptionType subscriptionType) { return denyAccessGetTagByReferenceInfo(subscriptionType); }

    /**
     * Draft deletion needs 110030; letter and message deletion follow with their own codes.
     */
    public @NonNull AccessResult checkDeleteDraftAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110030(subscriptionType); }

    public @NonNull AccessResult checkDeleteLetterAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110016(subscriptionType); }

    public @NonNull AccessResult checkDeleteMessageAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110006(subscriptionType); }

    /**
     * The three cartable time period commands are never restricted.
     */
    public @NonNull AccessResult checkDraftCartableTimePeriodAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessDraftCartableTimePeriod(subscriptionType); }

    public @NonNull AccessResult checkForwardDraftAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110025(subscriptionType); }

    public @NonNull AccessResult checkForwardLetterAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110010(subscriptionType); }

    public @NonNull AccessResult checkForwardMessageAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110003(subscriptionType); }

    public @NonNull AccessResult checkLetterCartableTimePeriodAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessLetterCartableTimePeriod(subscriptionType); }

    public @NonNull AccessResult checkMessageCartableTimePeriodAccess(@Nullable final SubscriptionType subscriptionType) { return allowFullAccessMessageCartableTimePeriod(subscriptionType); }

    /**
     * Replying to a draft needs 110026.
     */
    public @NonNull AccessResult checkReplyDraftAccess(@Nullable final SubscriptionType subscriptionType) { return checkDocumentManagerAccess110026(subscriptionType); }

    // endregion
}
