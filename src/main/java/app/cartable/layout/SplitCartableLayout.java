package app.cartable.layout;

/**
 * Marks the cartable layout that shows the list and the open item side by side (tablet
 * landscape), where the list keeps the open row highlighted.
 */
public interface SplitCartableLayout {
}
