package g7;

import android.content.Context;

/**
 * Compares the installed version of a package with the available one.
 */
public interface ResultProvider {

    CheckResult resolve(Context context, String packageName, Checker remoteUpdater);
}
