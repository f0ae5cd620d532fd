package app.view;

/**
 * The same view-binding lookup as views.ViewLookup, under the name some bindings call it by.
 */
public class Views extends views.ViewLookup {
}
