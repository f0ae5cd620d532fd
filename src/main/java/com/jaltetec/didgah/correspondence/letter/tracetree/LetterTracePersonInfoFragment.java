/*
 * Shows the description of one trace person node. The node id and flag come from the arguments.
 * When no description is held, loadData starts a request with a LetterCallback; once a description
 * is held, it writes it into the text view. The instance is retained, so a restored creation
 * reuses the view and lookups.
 */
package com.jaltetec.didgah.correspondence.letter.tracetree;

import callbacks.LetterCallback;
import app.errordialog.CorrespondenceErrorDialog;
import app.letter.RequestCallback;
import app.log.AppLogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.tracetree.TraceInfoFragment;

public class LetterTracePersonInfoFragment extends TraceInfoFragment {

    public final CorrespondenceErrorDialog helper = new CorrespondenceErrorDialog();

    public String nodeId;
    /**
     * A value of -1 means the flag was never set, since it is the default read when the argument
     * is missing.
     */
    public int nodeFlag;
    public String description;
    public TextView descriptionText;
    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates on a fresh creation or when no view is held. Otherwise it returns the one kept
        // by the retained instance.
        if (savedInstanceState == null || this.rootView == null)
            this.rootView = inflater.inflate(R.layout.fragment_letter_trace_person_info, container, false);
        return this.rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Lookups and argument reads run on a fresh creation or when they never ran before.
        if (savedInstanceState == null || this.descriptionText == null) {
            this.descriptionText = this.rootView.findViewById(R.id.fragment_letter_trace_person_info__text_view_description);

            if (this.getArguments() != null) {
                this.nodeId = this.getArguments().getString("key_node_id");
                this.nodeFlag = this.getArguments().getInt("key_flag", -1);
            }
        }
        this.helper.updateErrorDialogListeners(getActivity());
    }

    @Override
    public final void loadData() {
        if (getActivity() == null)
            return;

        if (this.description == null) {
            // A missing id or an unset flag is fatal. It is logged and the activity is finished.
            if (this.nodeId == null || this.nodeFlag == -1) {
                AppLogger.getInstance().error("LetterTracePersonInfoFragment.onCreateView", "node id or node flag is not set: " + this.nodeId + " - " + this.nodeFlag);
                getActivity().finish();
                return;
            }

            if (getActivity() == null)
                return;

            // Only starts the request. The description is not set here, and this branch runs again
            // on each loadData while description stays null.
            new RequestCallback(getActivity(), this.nodeId, this.nodeFlag, getActivity(), new LetterCallback(5, this)).execute();
        } else {
            // The text is set only when isContentReady() returns true.
            if (getActivity() == null || !isContentReady())
                return;

            this.descriptionText.setText(this.description);
        }
    }
}
