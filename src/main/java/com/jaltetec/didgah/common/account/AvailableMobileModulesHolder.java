package com.jaltetec.didgah.common.account;

import java.util.Map;

import modules.AppType;
import session.SubscriptionType;

/**
 * The account's "availableModules" user data (JSON): the subscription of each mobile app.
 */
public class AvailableMobileModulesHolder {

    public Map<AppType, SubscriptionType> subscriptionTypes;
}
