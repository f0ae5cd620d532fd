/*
 * Holds a user's id and title; exchange ignores its parameters and copies both into a new
 * UserChip.
 */
package com.jaltetec.didgah.correspondence.message.model;

import core.DataExchange;

import app.correspondence.message.UserChip;

public class UserInfoModel implements DataExchange {

    public String encUserID;
    public String userTitle;

    @Override
    public UserChip exchange(Object... params) {
        UserChip user = new UserChip();
        user.encUserId = encUserID;
        user.userTitle = userTitle;
        return user;
    }
}
