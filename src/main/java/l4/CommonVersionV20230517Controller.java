package l4;

import app.config.FlagFactory;

/**
 * Common module version V20230517: files are uploaded in chunks (beginChunkUpload, then the parts).
 */
public class CommonVersionV20230517Controller extends FlagFactory {

    public CommonVersionV20230517Controller(int kind) {
        super(kind);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
