/*
 * Holds one flag: whether bcc is allowed when forwarding messages.
 */
package com.jaltetec.didgah.correspondence.message.model;

public class MessageConfigurationModel {
    public boolean bccIsAllowedInMessageForward;
}
