package cartable.draft;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's choice whether replying to or forwarding a draft that has files first asks about
 * them (default preferences, "key_confirm_draft_files", on unless turned off).
 */
public final class DraftReplySettings {

    public final Context context;

    public DraftReplySettings(Context context) {
        this.context = context;
    }

    public boolean shouldConfirm() {
        return context == null || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_confirm_draft_files", true);
    }
}
