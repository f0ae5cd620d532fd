/*
 * Adjusts a dialog right after it appears, when its views exist and have measured heights. The
 * type picks the step, and fragment is cast to the class that step expects. One step wires a
 * conversion dialog's positive button to ClickDispatcher type 0. Others set a bottom sheet's peek
 * height from measured child heights, resize an alert's title and message text, or expand an audio
 * player sheet. On landscape tablets, both bottom sheet fragment steps also shrink the window to
 * wrap its content.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jaltetec.didgah.correspondence.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.filepicker.AlertDialogFragment;
import app.filepicker.AudioPlayerFragment;
import app.filepicker.BottomSheetFragment;
import forwarding.TrackingStatusDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener
{
    /**
     * Selects the case in onShow. Any value other than 0 to 3 is treated as the audio player
     * sheet.
     */
    public final int type;
    /**
     * The dialog's fragment, cast per type, which supplies resources and the measured child views.
     */
    public final DialogFragment fragment;

    public DialogShowListener(DialogFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface)
    {
        switch (type)
        {
            case 0:
            {
                ConvertDraftDialog dialog = (ConvertDraftDialog) fragment;
                // The alert's buttons can be looked up only after it is shown. Replacing the
                // positive button's listener this way also stops that button from dismissing the
                // dialog on its own.
                dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(0, dialog));
            }
                break;
            case 1:
            {
                TrackingStatusDialog dialog = (TrackingStatusDialog) fragment;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // Looks up the bottom sheet container by the design_bottom_sheet id. If it is
                // absent, the peek height is left unchanged.
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null)
                {
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                    // The peek height is the measured content height capped at the screen height
                    // minus 100 px. On a 1920 px screen the cap is 1820, so 1500 px of content
                    // peeks at 1500 and 2000 px peeks at 1820.
                    int screenHeight = dialog.getResources().getDisplayMetrics().heightPixels - 100;
                    int totalHeight = dialog.statusRecyclerView.getHeight() + dialog.titleTextView.getHeight() + dialog.currentStatusTextView.getHeight() + dialog.getResources().getDimensionPixelSize(R.dimen.bottom_sheet_dialog_fragment_select_tracking_status__margins);
                    behavior.setPeekHeight(Math.min(screenHeight, totalHeight));
                }
            }
                break;
            case 2:
            {
                BottomSheetFragment bottomSheetFragment = (BottomSheetFragment) fragment;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null)
                {
                    BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                    // Starts from half the screen height. Grid mode trims this to the last fully
                    // visible row, and list mode uses the title plus at most this much of the
                    // list.
                    int maxHeight = (bottomSheetFragment.getResources().getDisplayMetrics().heightPixels) / 2;
                    if (bottomSheetFragment.gridMode)
                    {
                        // If the whole grid fits in half the screen, the sheet peeks at the full
                        // content view height.
                        if (bottomSheetFragment.recyclerView.getHeight() <= maxHeight)
                            maxHeight = bottomSheetFragment.contentView.getHeight();
                        else
                        {
                            // Fit the sheet to the last grid row that ends within the half screen.
                            if (bottomSheetFragment.items != null && !bottomSheetFragment.items.isEmpty())
                            {
                                // Worked example: 10 items in 4 columns give ceil(2.5) = 3 rows. A
                                // 600 px grid gives 200 px per row. With maxHeight 540 and a 60 px
                                // title, (540 - 60) / 200 = 2.4, so the search starts at row 2.
                                int rows = (int) Math.ceil(bottomSheetFragment.items.size() * 1.0 / bottomSheetFragment.numberOfColumns);
                                int rowHeight = bottomSheetFragment.recyclerView.getHeight() / rows;
                                int lastVisibleRow = (int) ((maxHeight - bottomSheetFragment.titleView.getHeight()) * 1.0 / rowHeight);

                                do
                                {
                                    // Probes the first item of the row, clamped to the last item.
                                    // In the example, row 2 probes position min(8, 9) = 8, then
                                    // row 1 probes 4, then row 0 probes 0. Rows whose view is not
                                    // laid out return null and are skipped.
                                    View lastVisibleView = bottomSheetFragment.recyclerView.getLayoutManager().findViewByPosition(Math.min((bottomSheetFragment.numberOfColumns * lastVisibleRow), bottomSheetFragment.items.size() - 1));

                                    if (lastVisibleView != null)
                                    {
                                        final int loc = lastVisibleView.getBottom();

                                        if (loc <= maxHeight)
                                        {
                                            // The first row whose bottom edge fits sets the peek
                                            // height to that bottom plus the title height. If no
                                            // row fits, maxHeight stays at half the screen.
                                            maxHeight = loc + bottomSheetFragment.titleView.getHeight();
                                            break;
                                        }
                                    }
                                } while (--lastVisibleRow >= 0);

                            }
                            else
                                maxHeight = Math.min(maxHeight, bottomSheetFragment.contentView.getHeight());
                        }
                    }
                    else
                        maxHeight = bottomSheetFragment.titleView.getHeight() + Math.min(bottomSheetFragment.recyclerView.getHeight(), maxHeight);

                    // Applies whichever height the branches above chose.
                    behavior.setPeekHeight(maxHeight);
                }

                // On landscape tablets the window wraps its content instead of using the default
                // bottom sheet size.
                if (bottomSheetFragment.getResources().getBoolean(R.bool.device_is_tablet) && bottomSheetFragment.getResources().getBoolean(R.bool.app_is_landscape) && bottomSheetDialog.getWindow() != null)
                    bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
                break;
            case 3:
            {
                AlertDialogFragment dialog = (AlertDialogFragment) fragment;
                // Shrinks the alert title to 16sp and the message to 14sp. The message direction
                // follows the locale_is_rtl resource rather than the text's own content.
                TextView titleTextView = (TextView) dialog.alertDialog.findViewById(R.id.alertTitle);
                if (titleTextView != null)
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                TextView textView = (TextView) dialog.alertDialog.findViewById(android.R.id.message);
                if (textView != null)
                {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    textView.setTextDirection(dialog.getResources().getBoolean(R.bool.locale_is_rtl) ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
                }
            }
                break;
            default:
            {
                // Expands the audio player sheet and sets its peek height to the window's height
                // attribute. Both steps run only when the sheet container and the window exist.
                AudioPlayerFragment audioPlayerFragment = (AudioPlayerFragment) fragment;
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null)
                    if (bottomSheetDialog.getWindow() != null)
                    {
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                        BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheetDialog.getWindow().getAttributes().height);
                    }

                // Uses the same landscape-tablet wrap rule as the bottom sheet fragment case.
                if (audioPlayerFragment.getResources().getBoolean(R.bool.device_is_tablet) && audioPlayerFragment.getResources().getBoolean(R.bool.app_is_landscape) && bottomSheetDialog.getWindow() != null)
                    bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }
}
