package l4;

import app.config.FlagFactory;

/**
 * Common module version V20220830: files are uploaded in chunks (beginChunkUpload, then the parts).
 */
public class CommonVersionV20220830Controller extends FlagFactory {

    public CommonVersionV20220830Controller(int kind) {
        super(kind);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
