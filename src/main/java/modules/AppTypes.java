package modules;

/**
 * Every app type, in declaration order.
 */
public final class AppTypes {

    public static final AppType[] ALL = AppType.values();

    private AppTypes() {
    }
}
