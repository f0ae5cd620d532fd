package g7;

import android.content.Context;

/**
 * Reads the installed and the newest available version number of a package.
 */
public interface Checker {

    int getLocalVersion(Context context, String packageName);

    int getRemoteVersion(Context context, String packageName, boolean refresh);
}
