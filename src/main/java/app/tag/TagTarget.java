package app.tag;

import com.jaltetec.didgah.correspondence.base.model.TagTargetModel;

import cartable.FolderType;
import core.DataExchange;

import java.io.Serializable;

/**
 * One item whose tags are set: a letter, draft or message instance in the folder it was picked
 * from. exchange gives the server's TagTargetModel.
 */
public final class TagTarget implements Serializable, DataExchange {

    public final FolderType folderType;
    public final String referenceId;
    public final TagTargetType type;

    public TagTarget(FolderType folderType, String referenceId, TagTargetType type) {
        this.folderType = folderType;
        this.referenceId = referenceId;
        this.type = type;
    }

    @Override
    public Object exchange(Object... params) {
        TagTargetModel model = new TagTargetModel();
        model.ReferenceId = referenceId;
        model.FolderFlag = folderType != null ? folderType.getValue() : 0;
        model.ReferenceFlag = type.getValue();
        return model;
    }
}
