package l4;

import app.config.FlagFactory;

/**
 * Common module version V20230807: files are uploaded in chunks (beginChunkUpload, then the parts).
 */
public class CommonVersionV20230807Controller extends FlagFactory {

    public CommonVersionV20230807Controller(int kind) {
        super(kind);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
