package shortcut;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns the launcher's app shortcuts (shortcut_create_message, shortcut_id_send_draft) on or off
 * with the user's access; a disabled shortcut shows the given message when tapped.
 */
public final class ShortcutUtils {

    private ShortcutUtils() {
    }

    public static void setShortcutEnabled(Context context, String shortcutId, boolean enabled, int disabledMessageRes) {
        if (context == null)
            return;
        try {
            if (enabled) {
                List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
                for (ShortcutInfoCompat shortcut : ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_MANIFEST)) {
                    if (shortcutId.equals(shortcut.getId()))
                        shortcuts.add(shortcut);
                }
                if (!shortcuts.isEmpty())
                    ShortcutManagerCompat.enableShortcuts(context, shortcuts);
            } else {
                ShortcutManagerCompat.disableShortcuts(context, Collections.singletonList(shortcutId), context.getString(disabledMessageRes));
            }
        } catch (RuntimeException ignored) {
            // A launcher without shortcut support leaves them as they are.
        }
    }
}
