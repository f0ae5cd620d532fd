package l4;

import app.config.FlagFactory;

/**
 * Common module version V20231130: files are uploaded in chunks (beginChunkUpload, then the parts).
 */
public class CommonVersionV20231130Controller extends FlagFactory {

    public CommonVersionV20231130Controller(int kind) {
        super(kind);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
