package app.util;

/**
 * The same view-binding lookup as views.ViewLookup, under the name some bindings call it by.
 */
public class CharsetUtils extends views.ViewLookup {
}
