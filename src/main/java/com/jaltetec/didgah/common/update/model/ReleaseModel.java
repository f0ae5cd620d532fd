/*
 * Converts a server release record into a ReleaseInfo, taking the app's own version number as the
 * first argument.
 */
package com.jaltetec.didgah.common.update.model;

import app.log.AppLogger;

import android.text.TextUtils;

import model.ReleaseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import core.DataExchange;

public class ReleaseModel implements DataExchange {

    public int VersionNumber;

    public String ReleaseDate;

    public List<String> ChangeSetEN;

    public List<String> ChangeSetFA;

    @Override
    public ReleaseInfo exchange(Object... objects) {
        // The first argument must be a non-null Integer; a missing argument or one of another type
        // throws.
        final int appVersionNumber = (Integer) objects[0];
        final ReleaseInfo info = new ReleaseInfo();

        info.versionNumber = this.VersionNumber;

        // The release date stays -1 when ReleaseDate is null, empty or not in yyyy-MM-dd form; a
        // valid date becomes midnight of that day in the default time zone.
        long dateTimeInMillis = -1;
        try {
            if (!TextUtils.isEmpty(ReleaseDate))
                dateTimeInMillis = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(ReleaseDate).getTime();
        } catch (ParseException e) {
            AppLogger.getInstance().error("ChangeSet()", e);
        }
        info.releaseDate = dateTimeInMillis;
        final Locale locale = Locale.getDefault();
        // Only a default locale exactly equal to fa/IR gets the Persian list. Any other locale
        // gets English.
        info.changeSet = locale.equals(new Locale("fa", "IR")) ? ChangeSetFA : ChangeSetEN;
        // The comparison is strictly greater: release 42 against app 42 gives false, and release
        // 43 gives true.
        info.isNewer = info.versionNumber > appVersionNumber;
        return info;
    }
}
