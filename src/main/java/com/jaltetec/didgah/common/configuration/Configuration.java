package com.jaltetec.didgah.common.configuration;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.common.version.SystemModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.error.ServiceException;
import app.network.ApiClient;
import app.network.AsyncTask2;
import session.SubscriptionType;

/**
 * The signed-in user's configuration from the server: staffs, staff groups, priorities, hot keys,
 * the allowed file types, and per module the granted access codes or commands.
 *
 * <p>getConfiguration loads it with one GET of {commonUrl}/configuration/configuration/getconfiguration
 * (a JSON object with the fields staffs, staffGroups, priorities, hotKeys, fileTypeValidationInfo
 * of this class) and one GET per AccessCodeRequest, then hands the whole to the callback.
 */
public class Configuration implements java.io.Serializable {

    /**
     * Result of an access check. HAS_NOT_SUBSCRIPTION: granted, but the user's subscription is too
     * low for it.
     */
    public enum AccessResult {
        HAS_FULL_ACCESS,
        HAS_NOT_ACCESS,
        HAS_NOT_SUBSCRIPTION;

        public static AccessResult get(boolean hasAccess) {
            return hasAccess ? HAS_FULL_ACCESS : HAS_NOT_ACCESS;
        }

        public static boolean hasAccess(AccessResult accessResult) {
            return accessResult == HAS_FULL_ACCESS;
        }
    }

    /**
     * Told about each piece of the configuration as it arrives and about the whole at the end.
     */
    public interface ConfigurationCallback {
        void onPrioritiesFetched(int requestId, List priorities);

        void onConfigurationFetched(int requestId, Configuration configuration);

        void onHotKeysFetched(int requestId, List hotKeys);

        void onReConfigurationDone(int requestId);

        void onStaffGroupsFetched(int requestId, List staffGroups);

        void onStaffsFetched(int requestId, List staffs);

        void onAccessCodesFetched(int requestId, AccessCode accessCode);

        void onFileTypeValidationInfoFetched(int requestId, FileTypeValidationInfo allowedFileTypesInfo);

        void onUserTrialRegistered(int requestId, boolean success);

        void onSoftwaresFetched(int requestId, List softwares);

        void onStandardRequestSent(int requestId);

        void onExceptionOccurred(int requestId, ServiceException exception);
    }

    public List<Staff> staffs;
    public List<StaffGroup> staffGroups;
    public List<Priority> priorities;
    public List<String> hotKeys;
    public FileTypeValidationInfo fileTypeValidationInfo;
    /**
     * Granted access per module; filled from the access code requests, not from the JSON. Kept
     * when the configuration is handed on serialized (fragment arguments).
     */
    public HashMap<SystemModule, AccessCode> accessCodes = new HashMap<>();

    public Configuration() {
    }

    public Configuration(Configuration configuration) {
        if (configuration == null) {
            return;
        }
        staffs = configuration.staffs;
        staffGroups = configuration.staffGroups;
        priorities = configuration.priorities;
        hotKeys = configuration.hotKeys;
        fileTypeValidationInfo = configuration.fileTypeValidationInfo;
        if (configuration.accessCodes != null) {
            accessCodes = new HashMap<>(configuration.accessCodes);
        }
    }

    // region Access

    public boolean hasAccess(SystemModule module, int code) {
        AccessCode accessCode = accessCodes == null ? null : accessCodes.get(module);
        return accessCode != null && accessCode.hasCode(code);
    }

    /**
     * A command not granted gives HAS_NOT_ACCESS; a granted command that needs a higher
     * subscription than the user's (null counts as BASE) gives HAS_NOT_SUBSCRIPTION.
     */
    public AccessResult checkSubscriptionType(SystemModule module, SubscriptionType subscriptionType, Command command) {
        AccessCode accessCode = accessCodes == null ? null : accessCodes.get(module);
        AccessCode.CommandAccess granted = accessCode == null || command == null ? null : accessCode.findCommand(command.getCommandId());
        if (granted == null) {
            return AccessResult.HAS_NOT_ACCESS;
        }
        SubscriptionType current = subscriptionType == null ? SubscriptionType.BASE : subscriptionType;
        if (current.getValue() < granted.subscriptionType) {
            return AccessResult.HAS_NOT_SUBSCRIPTION;
        }
        return AccessResult.HAS_FULL_ACCESS;
    }

    // endregion

    // region Lookups

    public List<String> getHotKeys() {
        return hotKeys == null ? new ArrayList<String>() : hotKeys;
    }

    /**
     * The staff with this id, or null.
     */
    public Staff findStaff(String encId) {
        if (staffs != null) {
            for (Staff staff : staffs) {
                if (staff != null && TextUtils.equals(staff.encId, encId)) {
                    return staff;
                }
            }
        }
        return null;
    }

    /**
     * The configured priority with this id (with title and colour), or null.
     */
    public Priority findPriority(int priorityId) {
        if (priorities != null) {
            for (Priority priority : priorities) {
                if (priority != null && priority.id == priorityId) {
                    return priority;
                }
            }
        }
        return null;
    }

    /**
     * The colour of the priority; transparent when the priority or its colour is unknown.
     */
    public int getPriorityColor(int priorityId) {
        Priority priority = findPriority(priorityId);
        if (priority == null || TextUtils.isEmpty(priority.color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(priority.color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    // endregion

    // region Server

    /**
     * Loads the configuration, then the access of each request in turn; the callback gets each
     * piece, then onConfigurationFetched, or onExceptionOccurred at the first failure.
     */
    public static void getConfiguration(int requestId, ContextWrapper contextWrapper, Application application,
                                        ConfigurationCallback callback, AccessCode.AccessCodeRequest[] requests) {
        if (ServerUrls.serverAddress == null) {
            ServerUrls.init(application);
        }
        Context context = contextWrapper != null ? contextWrapper : application;
        String url = ServerUrls.commonUrl + "/configuration/configuration/getconfiguration";
        new ConfigurationRequest(context, requestId, url, callback,
                requests == null ? new ArrayList<AccessCode.AccessCodeRequest>() : new ArrayList<>(Arrays.asList(requests))).execute();
    }

    /**
     * Asks the server to offer the standard (full) version to the user: POST
     * {commonUrl}/configuration/configuration/sendstandardversionrequest, no body.
     */
    public static void sendStandardVersionRequest(int requestId, Activity activity, ConfigurationCallback callback) {
        if (activity == null) {
            return;
        }
        if (ServerUrls.serverAddress == null) {
            ServerUrls.init(activity.getApplication());
        }
        String url = ServerUrls.commonUrl + "/configuration/configuration/sendstandardversionrequest";
        new StandardVersionRequest(activity, requestId, url, callback).execute();
    }

    /**
     * Gets the configuration object, then one access request after another.
     */
    private static final class ConfigurationRequest extends AsyncTask2<Object> {
        private final Context context;
        private final int requestId;
        private final String configurationUrl;
        private final ConfigurationCallback callback;
        private final ArrayList<AccessCode.AccessCodeRequest> pending;
        private Configuration configuration;
        private AccessCode.AccessCodeRequest current;

        ConfigurationRequest(Context context, int requestId, String configurationUrl, ConfigurationCallback callback,
                             ArrayList<AccessCode.AccessCodeRequest> pending) {
            super(context);
            this.context = context;
            this.requestId = requestId;
            this.configurationUrl = configurationUrl;
            this.callback = callback;
            this.pending = pending;
        }

        @Override
        public void startRequest() {
            ApiClient client = ApiClient.getInstance(context);
            if (configuration == null) {
                client.getObject(configurationUrl, Configuration.class, this, this);
            } else if (current != null) {
                client.getObject(current.url, current.commands ? AccessCode.CommandAccess[].class : Integer[].class, this, this);
            }
        }

        @Override
        public void onSuccess(Object result) {
            if (configuration == null) {
                configuration = result instanceof Configuration ? (Configuration) result : new Configuration();
                if (configuration.accessCodes == null) {
                    configuration.accessCodes = new HashMap<>();
                }
                if (callback != null) {
                    callback.onStaffsFetched(requestId, configuration.staffs);
                    callback.onStaffGroupsFetched(requestId, configuration.staffGroups);
                    callback.onPrioritiesFetched(requestId, configuration.priorities);
                    callback.onHotKeysFetched(requestId, configuration.hotKeys);
                    callback.onFileTypeValidationInfoFetched(requestId, configuration.fileTypeValidationInfo);
                }
            } else if (current != null) {
                AccessCode accessCode = new AccessCode(current.module);
                if (result instanceof AccessCode.CommandAccess[]) {
                    accessCode.commands.addAll(Arrays.asList((AccessCode.CommandAccess[]) result));
                } else if (result instanceof Integer[]) {
                    accessCode.codes.addAll(Arrays.asList((Integer[]) result));
                }
                configuration.accessCodes.put(current.module, accessCode);
                if (callback != null) {
                    callback.onAccessCodesFetched(requestId, accessCode);
                }
            }
            if (!pending.isEmpty()) {
                current = pending.remove(0);
                sendRequest();
                return;
            }
            current = null;
            if (callback != null) {
                callback.onConfigurationFetched(requestId, configuration);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            if (callback != null) {
                callback.onExceptionOccurred(requestId, new ServiceException(exception));
            }
        }
    }

    private static final class StandardVersionRequest extends AsyncTask2<Object> {
        private final Context context;
        private final int requestId;
        private final String url;
        private final ConfigurationCallback callback;

        StandardVersionRequest(Context context, int requestId, String url, ConfigurationCallback callback) {
            super(context, true);
            this.context = context;
            this.requestId = requestId;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void startRequest() {
            ApiClient.getInstance(context).postObject(url, null, null, this, this);
        }

        @Override
        public void onSuccess(Object result) {
            if (callback != null) {
                callback.onStandardRequestSent(requestId);
            }
        }

        @Override
        public void onFailure(Exception exception) {
            if (callback != null) {
                callback.onExceptionOccurred(requestId, new ServiceException(exception));
            }
        }
    }

    // endregion
}
