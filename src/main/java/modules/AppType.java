package modules;

/**
 * The mobile apps of the suite. An account's user data lists, by these names, the apps it may use
 * and the subscription of each.
 */
public enum AppType {
    DIDGAH,
    CORRESPONDENCE,
    ESS,
    MEETING,
    ASSET_COLLECTOR,
    FILE_MANAGEMENT_SYSTEM
}
