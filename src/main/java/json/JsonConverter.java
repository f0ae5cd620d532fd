/*
 * Wraps one Gson instance: parse and fromJson read JSON into the given class and toJson writes any
 * object. A Gson parse error comes out as the unchecked JsonConversionException, with the original
 * error as its cause.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Gson in the argument order the app writes (class first).
 */
public class JsonConverter {

    private final Gson gson = new Gson();

    public Object parse(Class<?> type, String json) throws JsonConversionException {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new JsonConversionException(e);
        }
    }

    public Object fromJson(Class<?> type, String json) throws JsonConversionException {
        return parse(type, json);
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
