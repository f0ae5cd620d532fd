/*
 * One listener instance per clickable of the archive search panel, with the action picked by kind
 * at construction. Each branch writes into the shared TagFilterState and asks it to refresh its
 * views. The date branches only open a picker dialog, handed state.fragment and a tag that tells
 * start from end; this class does not read the picked date.
 */
package letter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jaltetec.didgah.correspondence.R;

import app.letter.TagFilterState;

import app.datepicker.ui.DatePickerDialogFragment;

import dates.PickerCalendar;

import java.util.Calendar;

/**
 * Clicks of the archive search panel: 0 folder flag picker, 1 search flag picker, 2 clears the
 * start date, 3 clears the end date, 4 start date picker, 5 end date picker, 6 partition picker.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final TagFilterState state;
    public final int kind;

    public SearchClickListener(TagFilterState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Dialogs and the fragment manager need the activity, so a click after the fragment has
        // left it does nothing.
        if (state.fragment.getActivity() == null)
            return;
        switch (kind) {
            case 0:
                // The current index is preselected; a pick stores the new index, refreshes the
                // views and closes the dialog.
                new AlertDialog.Builder(state.fragment.getActivity())
                        .setSingleChoiceItems(state.folderFlagNames, state.folderFlagIndex, (dialog, which) -> {
                            state.folderFlagIndex = which;
                            state.updateViews();
                            dialog.dismiss();
                        }).show();
                break;
            case 1:
                new AlertDialog.Builder(state.fragment.getActivity())
                        .setSingleChoiceItems(state.searchFlagNames, state.searchFlagIndex, (dialog, which) -> {
                            state.searchFlagIndex = which;
                            state.updateViews();
                            dialog.dismiss();
                        }).show();
                break;
            case 2:
                // A date of 0 means no start date. A later start picker then opens on today,
                // because only positive dates are loaded into the calendar.
                state.letterSource.fromDate = 0;
                state.updateDateViews();
                break;
            case 3:
                state.letterSource.toDate = 0;
                state.updateDateViews();
                break;
            case 4:
            case 5: {
                // For example, toDate 0 leaves the calendar at now, while a positive millisecond
                // value opens the picker on that day. Calendar.MONTH is passed as is, counting
                // from 0.
                long date = kind == 4 ? state.letterSource.fromDate : state.letterSource.toDate;
                Calendar calendar = Calendar.getInstance();
                if (date > 0)
                    calendar.setTimeInMillis(date);
                // As the archive's search form: the days of the Jalali calendar.
                DatePickerDialogFragment picker = DatePickerDialogFragment.newInstance(state.fragment,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new PickerCalendar());
                picker.okText = state.fragment.getString(R.string.date_time_picker_dialog__ok);
                picker.cancelText = state.fragment.getString(R.string.date_time_picker_dialog__cancel);
                // The two tags let the fragment tell a start-date result from an end-date result.
                picker.show(state.fragment.getActivity().getSupportFragmentManager(),
                        kind == 4 ? "tag_date_picker_dialog_start" : "tag_date_picker_dialog_end");
                break;
            }
            default:
                // Kind 6 and any other unlisted kind end here. Without partition names no dialog
                // is shown.
                if (state.items == null)
                    break;
                new AlertDialog.Builder(state.fragment.getActivity())
                        .setTitle(R.string.fragment_cartable_personal_archive_letter_search__partition)
                        .setSingleChoiceItems(state.items, state.selectedIndex, (dialog, which) -> {
                            state.selectedIndex = which;
                            state.updateViews();
                            dialog.dismiss();
                        }).show();
                break;
        }
    }
}
