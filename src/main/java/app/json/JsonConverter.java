package app.json;

/**
 * The Gson-backed converter of json.JsonConverter, under the package some request tasks import.
 */
public class JsonConverter extends json.JsonConverter {
}
