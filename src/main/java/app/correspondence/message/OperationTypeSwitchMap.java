/*
 * Maps each MessageOperationType ordinal to a case number in a different order from
 * MessageTypeSwitchMap: create 1, forward 2, reply 3, reply to all 4. A NoSuchFieldError is caught
 * per entry, leaving that slot at 0 while the rest are still filled.
 */
package app.correspondence.message;

public abstract class OperationTypeSwitchMap {

    public static final int[] $SwitchMap$app$correspondence$message$MessageOperationType = new int[MessageOperationType.values().length];

    static {
        try {
            $SwitchMap$app$correspondence$message$MessageOperationType[MessageOperationType.TYPE_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$correspondence$message$MessageOperationType[MessageOperationType.TYPE_FORWARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$correspondence$message$MessageOperationType[MessageOperationType.TYPE_REPLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$correspondence$message$MessageOperationType[MessageOperationType.TYPE_REPLY_TO_ALL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
