package app.config;

/**
 * What a server module version offers: the upload address, chunked upload (isSupported), the
 * Commands form of access (isRemote) and a validity check of a value.
 */
public interface VersionController {

    String getUploadUrl();

    boolean isSupported();

    boolean isRemote();

    boolean isValid(CharSequence string);
}
