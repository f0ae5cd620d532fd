package constants;

/**
 * The request constants of app.constants.MessageConstants, under the package some loaders import.
 */
public class MessageConstants extends app.constants.MessageConstants {
}
