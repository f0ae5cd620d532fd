package provider;

import android.net.Uri;

/**
 * The account state provider of the suite's base app, shared by all module apps. Writing
 * account = 0 there marks that no account is signed in.
 */
public final class ProviderHolder {

    public static final String AUTHORITY = "com.jaltetec.didgah.base.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri ACCOUNT_URI = Uri.withAppendedPath(CONTENT_URI, "account");

    private ProviderHolder() {
    }
}
