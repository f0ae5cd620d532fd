package app.filepicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jaltetec.didgah.common.onboarding.MultiTypeAdapter;
import com.jaltetec.didgah.correspondence.R;

import app.callbacks.DialogShowListener;

import java.util.ArrayList;

/**
 * A bottom sheet of actions: items shown as a grid (more than one column) or a list, each with an
 * icon and a title. A tap closes the sheet and hands the item to bottomSheetListener. Set the
 * fields before showing; the sheet is retained so they survive recreation.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {
    public int numberOfColumns = 1;
    public ArrayList<BottomSheetItem> items = new ArrayList<>();
    public BottomSheetListener bottomSheetListener;
    public boolean gridMode;
    public View contentView;
    public TextView titleView;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        titleView = contentView.findViewById(R.id.fragment_bottom_sheet__text_view_title);
        recyclerView = contentView.findViewById(R.id.fragment_bottom_sheet__recycler_view);
        gridMode = numberOfColumns > 1;
        recyclerView.setLayoutManager(gridMode ? new GridLayoutManager(getContext(), numberOfColumns) : new LinearLayoutManager(getContext()));
        // View type 3: the adapter's action-sheet rows, whose taps come back through the items.
        adapter = new MultiTypeAdapter(3, this);
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            getDialog().setOnShowListener(new DialogShowListener(this, 2));
        }
    }

    @Override
    public void onDestroyView() {
        // A retained dialog fragment would otherwise be dismissed on rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
