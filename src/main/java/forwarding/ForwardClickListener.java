/*
 * Handles clicks on the forward screen's main buttons, choosing the behaviour by the action code
 * given at construction. Code 0 opens a date picker for the deadline, 1 clears the deadline, 2
 * lists the configured hot keys, and any other code opens the attachment bottom sheet. It reads
 * and writes the fragment's public state directly. deadlineMillis is -1 when no deadline is set,
 * and attachmentHelper is replaced on each attachment click.
 */
package forwarding;

import android.view.View;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;

import app.filepicker.AddFileBottomSheet;
import app.filepicker.AlertDialogFragment;
import app.datepicker.ui.DatePickerDialogFragment;
import calendar.CalendarType;
import dates.PickerCalendar;
import datepicker.DatePickerFragment;
import listeners.SelectionListener;
import util.MessageUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Handles main button clicks in {@link LetterForwardFragment}
 */
public final class ForwardClickListener implements View.OnClickListener {

    public final LetterForwardFragment fragment;
    public final int action;

    /**
     * Handling <code>onClick(View)</code> for some of main buttons in {@link LetterForwardFragment}.
     *
     * @param fragmentObject the {@link LetterForwardFragment} object that created this
     * @param whichButton    specifies which button must handle this object
     */
    public ForwardClickListener(LetterForwardFragment fragmentObject, int whichButton) {

        action = whichButton;
        fragment = fragmentObject;
    }

    @Override
    public void onClick(View v) {

        switch (action) {
            case 0: // show date picker
                MessageUtils.hideKeyboard(fragment.getActivity());
                // Starts from today in the default time zone; a positive stored deadline replaces
                // it, so the picker opens on the chosen day.
                Calendar date = Calendar.getInstance(TimeZone.getDefault());
                long deadline = fragment.deadlineMillis;
                if (deadline > 0L) {
                    date.setTimeInMillis(deadline);
                }
                // The picker calendar follows the fragment's calendarType: Jalali for JALALI, and
                // Gregorian for any other value.
                DatePickerFragment datePicker = DatePickerDialogFragment.newInstance(fragment, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                        date.get(Calendar.DAY_OF_MONTH),
                        fragment.calendarType == CalendarType.JALALI ? new PickerCalendar() : new PickerCalendar(CalendarType.GREGORIAN));
                datePicker.show(fragment.getActivity().getSupportFragmentManager(), "DatePickerDialog");
                datePicker.okText = fragment.getString(R.string.dialog_date_picker__button_positive);
                datePicker.cancelText = fragment.getString(R.string.dialog_date_picker__button_negative);
                break;

            case 1: // delete button
                // reset deadline
                MessageUtils.hideKeyboard(fragment.getActivity());
                // -1 marks no deadline, and case 0 treats any value not above zero as unset, so
                // the next picker falls back to today.
                fragment.deadlineMillis = -1L;
                fragment.deadlineTextView.setText(R.string.fragment_letter_forward__deadline);
                fragment.deleteButton.setVisibility(View.GONE);
                break;

            case 2: // show hot keys
                // configuration must be non-null here, because unlike the default branch this case
                // does not check it before reading the hot keys.
                String[] hotKeys = fragment.configuration.getHotKeys().toArray(new String[0]);
                if (fragment.getActivity() != null) {
                    MessageUtils.hideKeyboard(fragment.getActivity());
                    AlertDialogFragment hotKeysDialog = new AlertDialogFragment();
                    // The listener gets selection mode 1 and the same array, so a chosen index
                    // maps back to the displayed hot-key text.
                    hotKeysDialog.setItems(hotKeys, new SelectionListener(1, fragment, hotKeys));
                    hotKeysDialog.cancelableOutside = true;
                    hotKeysDialog.showDivider = true;
                    hotKeysDialog.show(fragment.getActivity().getSupportFragmentManager(), "tag_dialog_select_hot_key");
                }
                break;

            default: // Entry point for selecting attachment
                if (fragment.getActivity() != null) {
                    MessageUtils.hideKeyboard(fragment.getActivity());
                    // A new bottom sheet is created on each click and stored on the fragment, with
                    // the fragment's clickListener as its host.
                    fragment.attachmentHelper = AddFileBottomSheet.create(0, 1, 2, 3);
                    fragment.attachmentHelper.host = fragment.clickListener;
                    fragment.attachmentHelper.show(fragment.getActivity().getSupportFragmentManager(), "tag_add_attachment_bottom_sheet_dialog");

                    // The extension filters are set after show(). With no configuration or no
                    // validation info, the allowed and disallowed lists are not assigned here.
                    if (fragment.configuration != null && fragment.configuration.fileTypeValidationInfo != null) {
                        fragment.attachmentHelper.allowedExtensions =
                                AddFileBottomSheet.toLowerCaseList(fragment.configuration.fileTypeValidationInfo.validFileTypes);
                        fragment.attachmentHelper.disallowedExtensions =
                                AddFileBottomSheet.toLowerCaseList(fragment.configuration.fileTypeValidationInfo.invalidFileTypes);
                    }
                }
                break;
        }
    }
}
