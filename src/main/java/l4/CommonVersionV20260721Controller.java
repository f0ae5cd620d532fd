package l4;

import app.config.FlagFactory;

/**
 * Common module version V20260721: files are uploaded in chunks (beginChunkUpload, then the parts).
 */
public class CommonVersionV20260721Controller extends FlagFactory {

    public CommonVersionV20260721Controller(int kind) {
        super(kind);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
