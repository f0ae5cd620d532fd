package app.filepicker;

/**
 * Hears which item of a BottomSheetFragment was tapped.
 */
public interface BottomSheetListener {
    void onItemSelected(BottomSheetItem item);
}
