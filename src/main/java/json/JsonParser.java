package json;

/**
 * The Gson-backed converter of json.JsonConverter, under the name some request tasks use.
 */
public class JsonParser extends JsonConverter {
}
