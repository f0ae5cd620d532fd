package app.util;

import java.util.ArrayList;
import java.util.Collection;

import util.MessageUtils;

/**
 * Model mapping for the request tasks: server models become app objects and back through their
 * DataExchange.exchange, and server dates become milliseconds. The work is MessageUtils'.
 */
public final class ModelUtils {

    private ModelUtils() {
    }

    /** Exchanges each server model of the array; null stays null. */
    public static ArrayList toArrayList(Object[] models, Object... params) {
        return MessageUtils.exchangeArray(models, params);
    }

    /** Exchanges each file model with the given parameters (the file kind); null stays null. */
    public static ArrayList toFiles(Object[] models, Object... params) {
        return MessageUtils.exchangeArray(models, params);
    }

    /** Exchanges each file model of the list with the given parameters; null stays null. */
    public static ArrayList toFiles(Collection models, Object... params) {
        return MessageUtils.exchangeList(models, params);
    }

    /** Exchanges each app object back into its request model; null stays null. */
    public static ArrayList toModels(Collection items, Object... params) {
        return MessageUtils.exchangeList(items, params);
    }

    /** The server date in milliseconds; tag names the caller in the log when it cannot be read. */
    public static long parseDate(String value, String tag) {
        return MessageUtils.parseDate(value, tag);
    }
}
