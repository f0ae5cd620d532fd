package com.jaltetec.didgah.common.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.filepicker.BottomSheetFragment;
import app.filepicker.BottomSheetListener;

/**
 * The compose button: a tap opens a bottom sheet of actions (its items are set by the owner), and
 * the chosen item goes to the listener given to setup.
 */
public class ActionBottomSheetFab extends FloatingActionButton {

    public BottomSheetFragment bottomSheet;

    public ActionBottomSheetFab(Context context) {
        super(context);
    }

    public ActionBottomSheetFab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBottomSheetFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Binds the sheet to the activity and listener. Safe to call again; the sheet and its items
     * are kept.
     */
    public void setup(Activity activity, BottomSheetListener listener) {
        if (activity == null)
            return;
        if (bottomSheet == null)
            bottomSheet = new BottomSheetFragment();
        bottomSheet.bottomSheetListener = listener;
        setOnClickListener(v -> {
            if (!bottomSheet.isAdded() && bottomSheet.items != null && !bottomSheet.items.isEmpty())
                bottomSheet.show(((FragmentActivity) activity).getSupportFragmentManager(), "tag_action_bottom_sheet_fab");
        });
    }
}
