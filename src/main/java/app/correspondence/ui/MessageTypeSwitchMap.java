package app.correspondence.ui;

import cartable.FolderType;

/**
 * The message folders' numbers for a switch over FolderType: incoming 1, outgoing 2, deleted 3;
 * every other type 0.
 */
public final class MessageTypeSwitchMap {

    public static final int[] $SwitchMap$cartable$FolderType = new int[FolderType.values().length];

    static {
        $SwitchMap$cartable$FolderType[FolderType.MESSAGE_INCOMING.ordinal()] = 1;
        $SwitchMap$cartable$FolderType[FolderType.MESSAGE_OUTGOING.ordinal()] = 2;
        $SwitchMap$cartable$FolderType[FolderType.MESSAGE_DELETED.ordinal()] = 3;
    }

    private MessageTypeSwitchMap() {
    }
}
