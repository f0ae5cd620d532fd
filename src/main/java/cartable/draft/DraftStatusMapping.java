package cartable.draft;

import cartable.FolderType;

/**
 * The draft folders' numbers for a switch over FolderType: incoming 1, outgoing 2, registered 3,
 * deleted 4; every other type 0.
 */
public final class DraftStatusMapping {

    public static final int[] $SwitchMap$cartable$FolderType = new int[FolderType.values().length];

    static {
        $SwitchMap$cartable$FolderType[FolderType.DRAFT_INCOMING.ordinal()] = 1;
        $SwitchMap$cartable$FolderType[FolderType.DRAFT_OUTGOING.ordinal()] = 2;
        $SwitchMap$cartable$FolderType[FolderType.DRAFT_REGISTERED.ordinal()] = 3;
        $SwitchMap$cartable$FolderType[FolderType.DRAFT_DELETED.ordinal()] = 4;
    }

    private DraftStatusMapping() {
    }
}
