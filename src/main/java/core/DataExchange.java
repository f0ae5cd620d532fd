package core;

/**
 * A server model that turns itself into the app's item (or an item back into its server model).
 * The parameters depend on the model: a folder type, a file kind, a migration flag, ...
 * The converters of {@link util.MessageUtils} call it for each element of a list.
 */
public interface DataExchange {

    Object exchange(Object... params);
}
