/*
 * Runs when an AccountManager request completes, and the future's result is never read. It writes
 * account value 0 through the shared content provider, then sends an explicit broadcast carrying
 * the mode to each package in AccountUtils.modulePackages. When the context is an Activity, it
 * starts the launch screen and finishes that activity.
 */
package session;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import util.MessageUtils;
import provider.ProviderHolder;

public final class LogoutCallback implements AccountManagerCallback<Bundle>
{
    public final Context context;
    public final int mode;

    public LogoutCallback(Context context, int mode)
    {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> future)
    {
        if (context != null)
        {
            final ContentValues values = new ContentValues();
            values.put("account", 0);
            context.getContentResolver().insert(ProviderHolder.ACCOUNT_URI, values);
        }

        // notify every module package
        if (context != null)
            for (final String packageName : AccountUtils.modulePackages)
                try
                {
                    context.sendBroadcast(new Intent("com.jaltetec.didgah.common.COMMON_RECEIVER")
                            .setPackage(packageName)
                            .putExtra("key_mode", mode));
                }
                catch (final Exception ignored)
                {
                    // broadcast failures are ignored
                }

        // instanceof is false for null, so a null or non-Activity context skips the restart.
        if (context instanceof Activity)
        {
            context.startActivity(MessageUtils.getLaunchIntent(context));
            ((Activity) context).finish();
        }
    }
}
