/*
 * Holds one onboarding entry; Serializable so a list of these can travel in the fragment's
 * arguments bundle.
 */
package com.jaltetec.didgah.common.onboarding;

import java.io.Serializable;

import session.SubscriptionType;

public final class OnBoardingItem implements Serializable
{
    public int id;

    public int position;

    public String title;
    public String description;
    public boolean linkEnabled;
    public int iconResId;
    public SubscriptionType action;
}
