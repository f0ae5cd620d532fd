package functions;

/**
 * The one-value callback of app.function.Callback, under the package the view-model consumers use.
 */
public interface Callback extends app.function.Callback {
}
