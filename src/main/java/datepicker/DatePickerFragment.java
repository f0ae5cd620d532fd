package datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A day picker dialog. The picked day goes to the listener together with this fragment, whose tag
 * tells the caller which date was picked.
 */
public class DatePickerFragment extends DialogFragment {

    public DatePickerListener listener;
    public int year;
    public int month;
    public int dayOfMonth;
    public String okText;
    public String cancelText;

    public static DatePickerFragment newInstance(DatePickerListener listener, int year, int month, int dayOfMonth) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.listener = listener;
        fragment.year = year;
        fragment.month = month;
        fragment.dayOfMonth = dayOfMonth;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, y, m, d) -> {
            if (listener != null)
                listener.onDateSet(this, y, m, d);
        }, year, month, dayOfMonth);
        if (okText != null)
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, dialog);
        if (cancelText != null)
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelText, dialog);
        return dialog;
    }
}
