package na;

/**
 * Marks FlagFactory as the app's version-controller factory.
 */
public interface Contract {
}
