package l4;

import app.config.FlagFactory;

/**
 * Common module version V20260310: files are uploaded in chunks (beginChunkUpload, then the parts).
 */
public class CommonVersionV20260310Controller extends FlagFactory {

    public CommonVersionV20260310Controller(int kind) {
        super(kind);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
