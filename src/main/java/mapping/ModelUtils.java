package mapping;

import java.util.ArrayList;

import core.DataExchange;

/**
 * Turns server models into the app's items.
 */
public final class ModelUtils {

    private ModelUtils() {
    }

    /**
     * One item per model, in order, each from the model's exchange(); null gives null.
     */
    public static ArrayList toList(DataExchange[] models) {
        if (models == null) {
            return null;
        }
        ArrayList items = new ArrayList(models.length);
        for (DataExchange model : models) {
            items.add(model == null ? null : model.exchange());
        }
        return items;
    }
}
