/*
 * Performs letter forward, trace, update check, message, tag, group member and accessor staff
 * calls through ApiClient, and hands each outcome to the caller's callback. A constructor stores
 * the kind, requestId and the three role-shifting Object fields. startRequest then builds the URL
 * from ServerUrls or the update base URL, adds a body where needed, and passes this object for
 * both listener arguments. onSuccess and onFailure switch on the same kind and wrap failures in
 * ServiceException. For some kinds they write to the client_config preferences or a
 * PreferenceStore before notifying the listener.
 */
package app.letter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import callbacks.LetterCallback;
import app.constants.MessageConstants;
import app.correspondence.message.MessageDraft;
import app.correspondence.message.UserInfoSaveCallback;
import errors.ErrorListener;
import app.error.ServiceException;
import app.files.FileKind;
import app.filepicker.ActivityHolder;
import app.log.AppLogger;
import app.network.ApiClient;
import app.network.AsyncTask2;
import app.network.DialogStyle;
import app.tag.TagTargetType;
import model.ProductType;
import model.ReleaseInfo;
import app.release.StatusState;
import app.release.TasksCallback;
import util.MessageUtils;
import com.jaltetec.didgah.common.update.model.AppUpdateModel;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.base.model.TagModel;
import com.jaltetec.didgah.correspondence.configuration.model.GroupStaffMemberModel;
import com.jaltetec.didgah.correspondence.configuration.model.StaffInfoModel;
import com.jaltetec.didgah.correspondence.letter.model.LetterMultiForwardModel;
import com.jaltetec.didgah.correspondence.letter.tracetree.LetterTracePersonInfoFragment;
import com.jaltetec.didgah.correspondence.message.model.MessageCreateModel;
import com.google.android.gms.internal.measurement.BaseLetterCallback;
import correspondence.recipient.CorrespondenceCallback;
import correspondence.recipient.GroupMembersCallback;
import correspondence.recipient.GroupRecipientChip;

import java.util.ArrayList;

/**
 * Runs one of several server requests, chosen by kind, and routes its result. The three Object
 * fields mean different things for each kind. Each constructor fixes both the kind and which field
 * holds what, so startRequest, onFailure and onSuccess must cast the fields the same way for the
 * same kind.
 */
public final class RequestCallback extends AsyncTask2
{
    /**
     * Selects the branch in all three switch methods. Kinds 1 and 4 can only be set through the
     * first constructor, which takes the kind as an argument. Any value outside 0 to 6 runs the
     * accessor staffs branch.
     */
    public final int kind;
    /**
     * Holds the Context or Application handed to ApiClient for every kind except 7 (the default
     * branch), where it holds the staff id string.
     */
    public final Object context;
    /**
     * Holds request data or a callback, by kind: the forward request (0), the multi forward
     * request (1), the node id (2), the update TasksCallback (3), the MessageDraft (4), the
     * ActivityHolder (5), the GroupMembersCallback (6) or the Application (7).
     */
    public final Object payload;
    /**
     * Passed back as the id in most callbacks. In kind 2 it also carries the trace node flag, and
     * in kind 3 the current version number.
     */
    public final int requestId;
    /**
     * Usually the result callback. In kind 3 it holds the ProductType, and in kind 6 the
     * GroupRecipientChip whose key names the group.
     */
    public final Object listener;

    /**
     * General form: the caller picks any kind, with payload as the request data and listener as an
     * ErrorListener. This is the only shown way to make kinds 1 and 4.
     */
    public RequestCallback(Context context, Context requestContext, Object payload, ErrorListener listener, int requestId, int kind)
    {
        super(context, true);
        this.kind = kind;
        this.context = requestContext;
        this.payload = payload;
        this.listener = listener;
        this.requestId = requestId;
    }

    /**
     * Kind 7, the default branch: context holds the staff id string, and payload holds the
     * Application used both for ApiClient and for storing the result.
     */
    public RequestCallback(Application context, String staffId, Application application, CorrespondenceCallback listener, int requestId)
    {
        super(context);
        this.kind = 7;
        this.context = staffId;
        this.payload = application;
        this.listener = listener;
        this.requestId = requestId;
    }

    /**
     * Kind 6: the chip goes in listener and the GroupMembersCallback in payload, so onFailure and
     * onSuccess notify payload, not listener.
     */
    public RequestCallback(GroupRecipientChip keyChip, Application context, Application application, GroupMembersCallback listener, int requestId)
    {
        super(context);
        this.kind = 6;
        this.listener = keyChip;
        this.context = application;
        this.payload = listener;
        this.requestId = requestId;
    }

    /**
     * Kind 3 update check: vc becomes requestId and is sent as CurrentVersionNumber. The
     * ProductType's ordinal is sent as ApplicationIdentifier, and the TasksCallback sits in
     * payload.
     */
    public RequestCallback(Application context, Application application, TasksCallback listener, int vc, ProductType pt)
    {
        super(context);
        this.kind = 3;
        this.context = application;
        this.payload = listener;
        this.requestId = vc;
        this.listener = pt;
    }

    /**
     * Kind 5 tag lookup: the ActivityHolder supplies the reference id and the TagTargetType, and
     * state becomes the id passed back to the callback.
     */
    public RequestCallback(Context context, ActivityHolder keyId, Context requestContext, BaseLetterCallback listener, int state)
    {
        super(context);
        this.kind = 5;
        this.payload = keyId;
        this.context = requestContext;
        this.listener = listener;
        this.requestId = state;
    }

    /**
     * Kind 0. The object whose toSingleForwardModel() gives the forward body goes in payload.
     */
    public RequestCallback(FragmentActivity context, DialogStyle error, FragmentActivity keyId, androidx.biometric.LetterRequestData staffId, LetterCallback listener, int state)
    {
        super(context, error, 0);
        this.kind = 0;
        this.context = keyId;
        this.payload = staffId;
        this.listener = listener;
        this.requestId = state;
    }

    /**
     * Kind 2 trace person lookup: disposeCode is the encoded node id and el is the node flag, and
     * both go into the query string.
     */
    public RequestCallback(FragmentActivity context, String disposeCode, int el, FragmentActivity keyId, LetterCallback listener)
    {
        super(context);
        this.kind = 2;
        this.payload = disposeCode;
        this.requestId = el;
        this.context = keyId;
        this.listener = listener;
    }

    @Override
    public final void startRequest()
    {
        // The fields are copied to locals once, and each branch casts only the ones its kind
        // stores.
        int kind = this.kind;
        int requestId = this.requestId;
        Object listener = this.listener;
        Object context = this.context;
        Object payload = this.payload;
        switch(kind)
        {
            case 0:
            {
                int mode = MessageConstants.mode;
                // Kind 0 sends whatever toSingleForwardModel returns, so no model is built here.
                String uri = ServerUrls.documentManagerUrl + "/letter/forward/single";
                ApiClient
                        .obtainInstance((Context) context, 201)
                        .putObject(uri, ((androidx.biometric.LetterRequestData) payload).toSingleForwardModel(), this, this);
                break;
            }
            case 1:
            {
                int mode = MessageConstants.mode;
                String uri = ServerUrls.documentManagerUrl + "/letter/forward/multi";
                ApiClient apiClient = ApiClient.obtainInstance((Context) context, 201);
                forwarding.MultiForwardRequest forwardInfo = (forwarding.MultiForwardRequest) payload;
                // The multi forward model takes the letter ids directly, while both receiver lists
                // are converted by exchangeList.
                LetterMultiForwardModel model = new LetterMultiForwardModel();
                model.encLetterInstanceIDs = forwardInfo.letterIds;
                model.receivers = MessageUtils.exchangeList((ArrayList) forwardInfo.staffReceivers);
                model.StaffGroupReceivers = MessageUtils.exchangeList((ArrayList) forwardInfo.otherReceivers);
                apiClient.putObject(uri, model, this, this);
                break;
            }
            case 2:
            {
                String nodeId = (String) payload;
                int mode = MessageConstants.mode;
                // The node id and flag are appended with no encoding, so the id has to be usable
                // in a query string as it is. The reply is requested as text, which onSuccess then
                // unquotes.
                String uri = ServerUrls.documentManagerUrl + "/letter/trace/person?encNodeID=" + nodeId + "&nodeFlag=" + requestId;
                ApiClient
                        .obtainInstance((Context) context, 302)
                        .getText(uri, this, this);
                break;
            }
            case 3:
            {
                // A null Application is tolerated here: the device id stays null and becomes an
                // empty string below, so the URL is still built.
                Context application = (Application) context;
                String deviceId = null;
                if(application != null)
                {
                    try
                    {
                        // Any exception while reading ANDROID_ID is ignored and treated the same
                        // as a missing id.
                        deviceId = Settings.Secure.getString(
                                application.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    } catch(Exception ignored)
                    {
                    }
                }

                // The product id is the enum's ordinal, so it depends on the declaration order of
                // ProductType's constants.
                int productId = ((ProductType) listener).ordinal();
                int osVersion = Build.VERSION.SDK_INT;
                if(deviceId == null)
                {
                    deviceId = "";
                }
                String serverAddress = ServerUrls.serverAddress;

                // Query values are concatenated without encoding. For example, requestId 57,
                // ordinal 1 and SDK 30 give
                // CurrentVersionNumber=57&ApplicationIdentifier=1&DeviceOSVersion=30, followed by
                // the device id and ApiClient.userAgent as DeviceModelName.
                String uri = com.jaltetec.didgah.common.BaseApplication.updateBaseUrl + "/wp-content/apps/api/android/v2/versions?CurrentVersionNumber=" + requestId +
                        "&ApplicationIdentifier=" + productId + "&DeviceOSVersion=" + osVersion +
                        "&DeviceIdentifier=" + deviceId +
                        "&DeviceModelName=" + ApiClient.userAgent;

                // Unlike most kinds, this branch uses getInstance rather than obtainInstance and
                // asks for an AppUpdateModel reply, which onSuccess casts back.
                ApiClient
                        .getInstance(application)
                        .requestObject(uri,
                                AppUpdateModel.class,
                                this,
                                this,
                                false,
                                15000);
                break;
            }
            case 4:
            {
                int mode = MessageConstants.mode;
                String uri = ServerUrls.documentManagerUrl + "/message/message/create";
                ApiClient apiClient = ApiClient.obtainInstance((Context) context, 201);
                // Copies the draft into a MessageCreateModel. The three receiver lists go through
                // exchangeList with no file kind, while attachments are tagged
                // ATTACHMENT_REMOVABLE.
                MessageDraft draft = (MessageDraft) payload;
                MessageCreateModel model = new MessageCreateModel();
                model.toReceivers = MessageUtils.exchangeList(draft.toReceivers);
                model.ccReceivers = MessageUtils.exchangeList(draft.ccReceivers);
                model.bccReceivers = MessageUtils.exchangeList(draft.bccReceivers);
                model.uploadedFilesInfo = draft.uploadedFiles;
                model.requestReadReceipt = draft.requestReadReceipt;
                model.body = draft.body;
                model.encParentInstanceID = draft.parentInstanceId;
                model.encParentMessageID = draft.parentMessageId;
                model.encMessageGuid = draft.messageGuid;
                model.subject = draft.subject;
                model.attachments = MessageUtils.exchangeList(draft.attachments, FileKind.ATTACHMENT_REMOVABLE);
                apiClient.putObject(uri, model, this, this);
                break;
            }
            case 5:
            {
                // The holder's reference type has to be a TagTargetType, since its getValue()
                // becomes referenceFlag; referenceId is sent unencoded.
                ActivityHolder holder = (ActivityHolder) payload;
                String id = (String) holder.referenceId;
                int flag = ((TagTargetType) holder.referenceType).getValue();

                int mode = MessageConstants.mode;

                String uri = ServerUrls.documentManagerUrl + "/Tag/Tag/GetTagByReferenceInfo?referenceId=" + id + "&referenceFlag=" + flag;

                ApiClient
                        .getInstance((Context) context)
                        .getObject(uri, TagModel[].class, this, this);
                break;
            }
            case 6:
            {
                // The group is identified by the chip's key, and this URL is built on commonUrl
                // rather than documentManagerUrl.
                String keyId = ((GroupRecipientChip) listener).key;

                int mode = MessageConstants.mode;
                String uri = ServerUrls.commonUrl + "/StaffGroup/StaffGroup/GetMembers?encStaffGroupID=" + keyId;
                ApiClient
                        .getInstance((Application) context)
                        .getObject(uri, GroupStaffMemberModel[].class, this, this);
                break;
            }
            default:
            {
                // Default branch, reached by kind 7 and any other unlisted kind. It reads the
                // staff id from context and the Application from payload.
                String staffId = (String) context;
                int mode = MessageConstants.mode;
                String uri = ServerUrls.documentManagerUrl + "/configuration/configuration/accessorstaffs?encStaffID=" + staffId;

                ApiClient
                        .obtainInstance((Application) payload, 302)
                        .getObject(uri, StaffInfoModel[].class, this, this);
                break;
            }
        }
    }

    @Override
    public final void onFailure(Exception error)
    {
        // Every branch wraps the error in a ServiceException before passing it on. The callback
        // comes from listener, except in kinds 3 and 6, where it sits in payload.
        int kind = this.kind;
        int requestId = this.requestId;
        Object listener = this.listener;
        Object context = this.context;
        switch(kind)
        {
            case 0:
            {
                ((BaseLetterCallback) listener).onExceptionOccurred(requestId, new ServiceException(error));
                break;
            }
            case 1:
            {
                ((BaseLetterCallback) listener).onExceptionOccurred(requestId, new ServiceException(error));
                break;
            }
            // Kind 2 reports id 0 instead of requestId, because in this kind requestId holds the
            // trace node flag.
            case 2:
            {
                ((LetterCallback) listener).onExceptionOccurred(0, new ServiceException(error));
                break;
            }
            case 3:
            {
                Context application = (Application) context;
                if(application != null)
                {
                    // A failed update check still stores the current time as last_check_update.
                    // TextUtils.isEmpty on the fixed non-empty name is false, so the client_config
                    // preferences are the ones written.
                    long currentTimeMillis = System.currentTimeMillis();
                    (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(application)
                            : application.getSharedPreferences("client_config", Context.MODE_PRIVATE)).edit()
                            .putLong("last_check_update", currentTimeMillis).commit();
                }

                ((TasksCallback) this.payload)
                        .onExceptionOccurred(0, new ServiceException(error));
                break;
            }
            case 4:
            {
                ((android.support.v4.media.session.BaseMessageCallback) listener).onExceptionOccurred(requestId, new ServiceException(error));
                break;
            }
            case 5:
            {
                ((BaseLetterCallback) listener).onExceptionOccurred(requestId, new ServiceException(error));
                break;
            }
            // Kind 6 notifies the GroupMembersCallback held in payload, since listener holds the
            // chip.
            case 6:
            {
                ((GroupMembersCallback) this.payload).onExceptionOccurred(requestId, new ServiceException(error));
                break;
            }
            default:
            {
                ((CorrespondenceCallback) listener).onExceptionOccurred(requestId, new ServiceException(error));
                break;
            }
        }
    }

    @Override
    public final void onSuccess(Object response)
    {
        int kind = this.kind;
        int requestId = this.requestId;
        Object listener = this.listener;
        Object context = this.context;
        Object payload = this.payload;
        switch(kind)
        {
            case 0:
            {
                // Kinds 0 and 1 read the reply as text and try to parse it as a ServiceException.
                // A non-null serverError is reported, and the return skips the sent callback.
                String responseText = (String) response;

                int id = requestId;

                BaseLetterCallback callback = (BaseLetterCallback) listener;

                try
                {
                    ServiceException exception = new ServiceException(
                            responseText,
                            -1);

                    if(exception.serverError != null)
                    {
                        callback.onExceptionOccurred(id, exception);
                        return;
                    }
                } catch(Exception e)
                {
                }

                // If parsing throws or finds no server error, the forward counts as sent.
                callback.onSingleForwardSent();
                break;
            }
            case 1:
            {
                String responseText = (String) response;

                int id = requestId;

                BaseLetterCallback callback = (BaseLetterCallback) listener;

                try
                {
                    ServiceException exception = new ServiceException(responseText, -1);

                    if(exception.serverError != null)
                    {
                        callback.onExceptionOccurred(id, exception);
                        return;
                    }
                } catch(Exception e)
                {
                }

                // The same rule applies to the multi forward: only a parsed server error stops
                // onMultiForwardSent.
                callback.onMultiForwardSent();
                break;
            }
            case 2:
            {
                // The callback's target has to be the LetterTracePersonInfoFragment, because its
                // description field and descriptionText view are written directly.
                LetterTracePersonInfoFragment tracePersonInfoFragment = (LetterTracePersonInfoFragment) ((LetterCallback) listener).target;
                String personInfo = (String) response;
                // A null reply becomes empty text. At most one quote is removed from each end:
                // "abc" wrapped in quotes becomes abc. A lone quote character becomes empty,
                // because after the first cut there is nothing left to end with a quote.
                tracePersonInfoFragment.description = personInfo != null ? personInfo : "";

                // Strip the surrounding quotes of the returned text
                if(tracePersonInfoFragment.description.startsWith("\""))
                {
                    tracePersonInfoFragment.description = tracePersonInfoFragment.description.substring(1);
                }

                if(tracePersonInfoFragment.description.endsWith("\""))
                {
                    tracePersonInfoFragment.description = tracePersonInfoFragment.description.substring(0, tracePersonInfoFragment.description.length() - 1);
                }

                tracePersonInfoFragment.descriptionText.setText(tracePersonInfoFragment.description);
                break;
            }
            case 3:
            {
                AppUpdateModel output = (AppUpdateModel) response;

                TasksCallback updateCallback = (TasksCallback) payload;

                // The check time is stored first, so it is written even when the reply is null or
                // the package lookup fails.
                Context application = (Application) context;
                if(application != null)
                {
                    long currentTimeMillis = System.currentTimeMillis();
                    (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(application)
                            : application.getSharedPreferences("client_config", Context.MODE_PRIVATE)).edit()
                            .putLong("last_check_update", currentTimeMillis).commit();
                }

                if(output != null)
                {
                    try
                    {
                        // StatusState is built from the reply and the installed versionCode taken
                        // from the package manager. A NameNotFoundException goes to the callback
                        // instead of onTasksLoaded.
                        StatusState status = new StatusState(output, application.getPackageManager().getPackageInfo(
                                application.getPackageName(),
                                0).versionCode);

                        // When checkAgain is set, last_check_update is reset to 0, which
                        // overwrites the time written just above.
                        if(status.checkAgain)
                        {
                            (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(application)
                                    : application.getSharedPreferences("client_config", Context.MODE_PRIVATE)).edit()
                                    .putLong("last_check_update", 0L).commit();
                        }

                        ArrayList versions = status.versions;

                        // Stores the first entry's versionNumber, or -1 when MessageUtils.isEmpty
                        // reports the list empty. For example, versions listed as 42 then 40 store
                        // 42, so the first entry is treated as the latest.
                        int latestVersion = MessageUtils.isEmpty(versions) ? -1 : ((ReleaseInfo) versions.get(0)).versionNumber;
                        (TextUtils.isEmpty("client_config") ? PreferenceManager.getDefaultSharedPreferences(application)
                                : application.getSharedPreferences("client_config", Context.MODE_PRIVATE)).edit()
                                .putInt("key_latest_version", latestVersion).commit();

                        updateCallback.onTasksLoaded(status);

                    } catch(PackageManager.NameNotFoundException e)
                    {
                        updateCallback.onExceptionOccurred(
                                0,
                                new ServiceException(e));
                    }
                }
                else
                {
                    // A null reply still calls onTasksLoaded, with null in place of a status, so
                    // the callback has to accept null.
                    updateCallback.onTasksLoaded(null);
                }

                break;
            }
            case 4:
            {
                // The reply text is not inspected, and any success is reported as sent with
                // requestId.
                String result = (String) response;
                ((android.support.v4.media.session.BaseMessageCallback) listener).onMessageSent(requestId);
                break;
            }
            case 5:
            {
                TagModel[] result = (TagModel[]) response;
                ((BaseLetterCallback) listener).onReferenceTagsLoaded((result == null) ? null : MessageUtils.exchangeArray((Object[]) result));
                break;
            }
            case 6:
            {
                GroupStaffMemberModel[] outputArray = (GroupStaffMemberModel[]) response;

                // The members are passed to PreferenceStore.putEncryptedJson, along with
                // requestId, the Application and the chip's key. Only after that does the callback
                // receive them, converted by exchangeArray.
                new androidx.emoji2.text.PreferenceStore(null, 2).putEncryptedJson(
                        requestId,
                        (Application) context,
                        ((GroupRecipientChip) listener).key,
                        outputArray,
                        new UserInfoSaveCallback(1));
                ((GroupMembersCallback) payload).onGroupMembersFetched(requestId, MessageUtils.exchangeArray(outputArray));
                break;
            }
            default:
            {
                StaffInfoModel[] output = (StaffInfoModel[]) response;
                // As in kind 6, the accessor staffs are handed to putEncryptedJson, together with
                // the staff id held in context, before onAccessorStaffsFetched is called.
                new androidx.emoji2.text.PreferenceStore(null, 2).putEncryptedJson(requestId,
                        (Application) payload,
                        (String) context,
                        output,
                        new UserInfoSaveCallback(2));
                ((CorrespondenceCallback) listener).onAccessorStaffsFetched(MessageUtils.exchangeArray(output));
                break;
            }
        }
    }
}
