package app.network;

import com.jaltetec.didgah.common.network.model.FileTokenModel;

import java.io.Serializable;

/**
 * A file token the server hands to a form: which kind of file it is for (type), the configuration
 * token (id) sent back with the upload, and the size limit in KB (position) the picked files must
 * keep to.
 */
public class FileSelection implements Serializable {
    public FileType type;
    public String id;
    public int position;

    public FileSelection(FileTokenModel model) {
        for (FileType fileType : FileType.values()) {
            if (fileType.getFileTypeId() == model.TokenType) {
                this.type = fileType;
            }
        }
        this.id = model.ConfigurationToken;
        this.position = model.MaxSizeKb;
    }
}
