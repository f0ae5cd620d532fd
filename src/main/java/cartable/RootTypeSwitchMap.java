/*
 * Holds a lookup table from each FolderType ordinal to a small case number. The five root types
 * get 1 to 5, and every other constant keeps 0. Code can switch on these numbers instead of on the
 * enum itself.
 */
package cartable;

// maps FolderType ordinals to switch case indices
public abstract class RootTypeSwitchMap
{
    /**
     * The array is sized from FolderType.values(), so there is one slot per constant and every
     * ordinal is in range.
     */
    public static final int[] $SwitchMap$cartable$FolderType = new int[FolderType.values().length];

    static
    {
        try
        {
            // Each assignment has its own catch. A constant missing at run time raises
            // NoSuchFieldError for that entry only; that slot stays 0 and the others are still
            // filled.
            $SwitchMap$cartable$FolderType[FolderType.LETTER_ROOT.ordinal()] = 1;
        }
        catch (final NoSuchFieldError ignored)
        {

        }
        try
        {
            $SwitchMap$cartable$FolderType[FolderType.BRIEF_PERSONAL_LETTER_ARCHIVE.ordinal()] = 2;
        }
        catch (final NoSuchFieldError ignored)
        {

        }
        try
        {
            $SwitchMap$cartable$FolderType[FolderType.DRAFT_ROOT.ordinal()] = 3;
        }
        catch (final NoSuchFieldError ignored)
        {

        }
        try
        {
            $SwitchMap$cartable$FolderType[FolderType.MESSAGE_ROOT.ordinal()] = 4;
        }
        catch (final NoSuchFieldError ignored)
        {

        }
        try
        {
            $SwitchMap$cartable$FolderType[FolderType.DEFAULT_ROOT.ordinal()] = 5;
        }
        catch (final NoSuchFieldError ignored)
        {

        }

    }
}
