package com.jaltetec.didgah.common.configuration;

import com.jaltetec.didgah.common.version.SystemModule;

import java.util.ArrayList;
import java.util.List;

/**
 * What the server grants in one module: access codes ("accesscodes" answers a JSON array of
 * numbers), or commands with the subscription each needs ("Commands" answers a JSON array of
 * {commandId, subscriptionType}).
 */
public class AccessCode implements java.io.Serializable {

    /**
     * Where the access of one module is asked for; commands true means the Commands form.
     */
    public static class AccessCodeRequest {
        public final SystemModule module;
        public final String url;
        public final boolean commands;

        public AccessCodeRequest(SystemModule module, String url) {
            this(module, url, false);
        }

        public AccessCodeRequest(SystemModule module, String url, boolean commands) {
            this.module = module;
            this.url = url;
            this.commands = commands;
        }
    }

    /**
     * One granted command and the least subscription value (SubscriptionType.getValue()) it needs.
     */
    public static class CommandAccess implements java.io.Serializable {
        public int commandId;
        public int subscriptionType;
    }

    public SystemModule module;
    public List<Integer> codes = new ArrayList<>();
    public List<CommandAccess> commands = new ArrayList<>();

    public AccessCode() {
    }

    public AccessCode(SystemModule module) {
        this.module = module;
    }

    public boolean hasCode(int code) {
        return codes != null && codes.contains(code);
    }

    /**
     * The granted entry of the command, or null when the command is not granted.
     */
    public CommandAccess findCommand(int commandId) {
        if (commands != null) {
            for (CommandAccess command : commands) {
                if (command != null && command.commandId == commandId) {
                    return command;
                }
            }
        }
        return null;
    }
}
