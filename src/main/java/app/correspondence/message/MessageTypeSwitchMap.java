/*
 * Maps each MessageOperationType ordinal to a case number: forward 1, reply 2, reply to all 3,
 * create 4, with unset slots left at 0. Each entry sits in its own try, so a constant missing at
 * run time leaves only its own slot at 0.
 */
package app.correspondence.message;

public abstract class MessageTypeSwitchMap {

    public static final int[] $SwitchMap$app$correspondence$message$MessageOperationType = new int[MessageOperationType.values().length];

    static {
        try {
            $SwitchMap$app$correspondence$message$MessageOperationType[MessageOperationType.TYPE_FORWARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$correspondence$message$MessageOperationType[MessageOperationType.TYPE_REPLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$correspondence$message$MessageOperationType[MessageOperationType.TYPE_REPLY_TO_ALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$correspondence$message$MessageOperationType[MessageOperationType.TYPE_CREATE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
