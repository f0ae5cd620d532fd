package app.filepicker;

import java.io.Serializable;

/**
 * One cell of a BottomSheetFragment grid: an id the listener switches on, an icon and a title.
 */
public class BottomSheetItem implements Serializable {
    public final int id;
    public final int iconRes;
    public final int titleRes;

    public BottomSheetItem(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
