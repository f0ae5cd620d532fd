/*
 * Bottom sheet that lists tracking status titles for the receivers fragment and shows the current
 * status above them. The public fields are not filled in this class, so currentStatus and the
 * other inputs must be assigned before the view is created. The rows come from a MultiTypeAdapter
 * of type 2 that is given this dialog.
 */
package forwarding;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaltetec.didgah.common.onboarding.MultiTypeAdapter;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;

import app.callbacks.DialogShowListener;

/**
 * Bottom sheet dialog for selecting a tracking status.
 */
public class TrackingStatusDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    public TextView titleTextView;
    public TextView currentStatusTextView;
    public RecyclerView statusRecyclerView;
    public String currentStatus;
    public String[] statusTitles;
    public LetterForwardReceiversFragment receiversFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the assigned fields across configuration changes, since
        // they are not saved to the bundle.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_dialog_select_tracking_status, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        titleTextView = (TextView) view.findViewById(R.id.bottom_sheet_dialog_select_tracking_status__text_view_title);
        currentStatusTextView = (TextView) view.findViewById(R.id.bottom_sheet_dialog_select_tracking_status__text_view_current_tracking_status);
        statusRecyclerView = (RecyclerView) view.findViewById(R.id.bottom_sheet_dialog_select_tracking_status__recycler_view_tracking_status_titles);

        // currentStatus must be set by this point; a null value shows empty text.
        currentStatusTextView.setText(currentStatus);

        statusRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // Rows are stacked vertically, with a divider between each one.
        statusRecyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        statusRecyclerView.setAdapter(new MultiTypeAdapter(2, this));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent's dialog is cast to BottomSheetDialog, and a DialogShowListener with code 1
        // is attached to run when the sheet appears.
        Dialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener(this, 1));
        return dialog;
    }
}
