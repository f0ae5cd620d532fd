package presenter;

/**
 * What the image viewer holds on to while an image is shown; destroy releases it.
 */
public interface ImagePresenter {
    void destroy();
}
