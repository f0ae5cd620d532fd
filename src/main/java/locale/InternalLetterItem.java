/*
 * Returns the first locale of the app's resource configuration: from the locale list on API 24 and
 * above, and from the single locale field below that.
 */
package locale;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * The locale the app's texts are shown in.
 */
public final class InternalLetterItem {

    private InternalLetterItem() {
    }

    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return context.getResources().getConfiguration().getLocales().get(0);
        return context.getResources().getConfiguration().locale;
    }
}
