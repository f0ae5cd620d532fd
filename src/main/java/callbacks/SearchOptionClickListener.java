/*
 * Opens the editor for one search setting when its view is clicked, chosen by action code. Code 0
 * opens a letter-type list, 1 a partition list, and 2 and 4 the start and end date pickers. Codes
 * 3 and 5 clear those dates, and any other code opens a search-flag list. The list dialogs
 * preselect the filter's current position and report the pick through SearchDialogClickListener,
 * which writes it back to the view model's filter. Every case that shows a dialog first checks
 * that the fragment has an activity.
 */
package callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.datepicker.ui.DatePickerDialogFragment;
import app.filepicker.AlertDialogFragment;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.letter.archive.PersonalLetterArchiveSearchFragment;

import dates.PickerCalendar;

import dialog.AlertDialogBuilder;

import java.util.Calendar;

import util.MessageUtils;

public final class SearchOptionClickListener implements View.OnClickListener
{
    public final int action;

    public final PersonalLetterArchiveSearchFragment fragment;
    /**
     * Supplies the preselected list positions and the saved dates, while the clear actions and the
     * date checks read fragment.viewModel.searchFilter instead.
     */
    public final SearchFilter filter;

    public SearchOptionClickListener(PersonalLetterArchiveSearchFragment fragment, SearchFilter filter, int action)
    {
        this.action = action;
        this.fragment = fragment;
        this.filter = filter;
    }

    @Override
    public void onClick(View v)
    {
        switch(action)
        {
            case 0:
            {
                // Nothing opens while fragment.getActivity() returns null, since the dialog needs it for its
                // manager.
                if ((fragment.getActivity() == null))
                {
                    break;
                }

                // The keyboard is hidden before the letter-type and search-flag dialogs only; the
                // partition and date cases skip this.
                MessageUtils.hideKeyboard(fragment.getActivity());

                AlertDialogFragment materialDialogFragment = new AlertDialogFragment();
                materialDialogFragment.cancelableOutside = true;

                // Listener action 2 stores the pick as folderIndex and fills in the letter-type
                // label.
                materialDialogFragment.setSingleChoiceItems
                    (
                        fragment.letterTypeNames,
                        filter.folderIndex,
                        new SearchDialogClickListener(fragment, 2)
                    );

                materialDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "tag_dialog_select_folder_flag");
            }
            break;

            case 1:
            {
                if (fragment.getActivity() == null)
                {
                    break;
                }
                AlertDialogBuilder androidBuilder = new AlertDialogBuilder(fragment.getActivity());

                AlertDialog.Builder params = androidBuilder;
                params.setTitle(R.string.fragment_cartable_personal_archive_letter_search__partition);
                // Listener action 0 stores the pick as partitionIndex; of the three lists, only
                // this one has a title.
                androidBuilder.setSingleChoiceItems(fragment.partitionNames , filter.partitionIndex , new SearchDialogClickListener(fragment, 0));

                androidBuilder.create().show();
            }
            break;

            case 2:
            {
                if (fragment.getActivity() == null)
                {
                    break;
                }

                Calendar calendar = Calendar.getInstance();
                // A date of 0 counts as no date, so the picker opens on the current day; a
                // positive value opens it on the stored day. Calendar.MONTH is zero-based and is
                // passed on unchanged.
                if (fragment.viewModel.searchFilter.startDate > 0)
                {
                    calendar.setTimeInMillis(filter.startDate);
                }
                // Both date pickers pass the fragment as their listener; they differ in the date
                // they start on and in their dialog tag.
                DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(fragment, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new PickerCalendar());
                datePickerDialog.okText = fragment.getString(R.string.date_time_picker_dialog__ok);
                datePickerDialog.cancelText = fragment.getString(R.string.date_time_picker_dialog__cancel);

                datePickerDialog.show(fragment.getActivity().getSupportFragmentManager(), "tag_date_picker_dialog_start");
            }
            break;

            case 3:
            {
                SearchFilter searchFilter = fragment.viewModel.searchFilter;
                if (searchFilter != null)
                {
                    // Clearing sets the date to 0, which the pickers treat as no date, and then
                    // the labels are refreshed.
                    searchFilter.startDate = 0;
                }
                fragment.updateDateTimeLabels(filter);
            }
            break;

            case 4:
            {
                if (fragment.getActivity() == null)
                {
                    break;
                }

                Calendar calendar = Calendar.getInstance();
                // Uses the same starting-date rule as the start picker, but with the end date.
                if (fragment.viewModel.searchFilter.endDate > 0)
                {
                    calendar.setTimeInMillis(filter.endDate);
                }
                DatePickerDialogFragment datePickerDialog = DatePickerDialogFragment.newInstance(fragment, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new PickerCalendar());
                datePickerDialog.okText = fragment.getString(R.string.date_time_picker_dialog__ok);
                datePickerDialog.cancelText = fragment.getString(R.string.date_time_picker_dialog__cancel);
                datePickerDialog.show(fragment.getActivity().getSupportFragmentManager(), "tag_date_picker_dialog_end");
            }
            break;

            case 5:
            {
                SearchFilter searchFilter = fragment.viewModel.searchFilter;
                if (searchFilter != null)
                {
                    // Clears the end date the same way action 3 clears the start date.
                    searchFilter.endDate = 0;
                }
                fragment.updateDateTimeLabels(filter);
            }
            break;

            default:
            {
                if ((fragment.getActivity() == null))
                {
                    break;
                }

                MessageUtils.hideKeyboard(fragment.getActivity());

                AlertDialogFragment materialDialogFragment = new AlertDialogFragment();
                materialDialogFragment.cancelableOutside = true;

                // Listener action 1 stores the pick as searchFlagIndex.
                materialDialogFragment.setSingleChoiceItems
                    (
                        fragment.searchFlagNames,
                        filter.searchFlagIndex,
                        new SearchDialogClickListener(fragment, 1)
                    );

                materialDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "tag_dialog_select_search_flag");
            }
            break;
        }
    }
}
