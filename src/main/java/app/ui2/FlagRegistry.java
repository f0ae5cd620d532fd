package app.ui2;

import java.util.ArrayList;
import java.util.List;

/**
 * The flags read through FlagFactory.getValue.
 */
public final class FlagRegistry {

    public static final List flags = new ArrayList();

    private FlagRegistry() {
    }
}
