package res;

/**
 * Resource ids, pointing at the app's R.
 */
public final class Mipmaps {
    public static final int ic_back = com.jaltetec.didgah.correspondence.R.mipmap.ic_back;
}
