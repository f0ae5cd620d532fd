/*
 * Shows the details of one trace instance of a letter. The letter and node ids come from the
 * fragment arguments. When no traceInstanceInfo is held, loadData starts a configuration fetch
 * with listener as its callback; once data is held, it calls updateView instead. updateView copies
 * the trace fields into the text views and formats positive dates with the base class
 * calendarType. It hides the note card and the attachment list when they are empty, then swaps the
 * progress bar for the root layout. Because the instance is retained, restored creations reuse the
 * held view and lookups, and onViewCreated must run before updateView, which uses those views.
 */
package com.jaltetec.didgah.correspondence.letter.tracetree;

import app.callbacks.FragmentCallback;
import app.correspondence.trace.TraceInstanceFileCallbacks;
import app.correspondence.trace.TraceNodeData;
import app.documentmanager.config.DocumentManagerConfig;
import app.errordialog.CorrespondenceErrorDialog;
import app.log.AppLogger;
import app.network.PermissionRequest;
import correspondence.recipient.CorrespondenceConfiguration;
import session.SubscriptionType;
import date.DateConversionException;
import date.DateFormatter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.tracetree.TraceInfoFragment;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Builds on TraceInfoFragment, which supplies the calendarType and isContentReady() used below.
 */
public class LetterTraceInstanceInfoFragment extends TraceInfoFragment {

    public final CorrespondenceErrorDialog helper = new CorrespondenceErrorDialog();
    /**
     * Created with this fragment and given to attachmentRecycler in updateView along with the
     * attachment list.
     */
    public final TraceInstanceFileCallbacks fileAdapter = new TraceInstanceFileCallbacks(this);
    /**
     * Passed as the callback of the configuration fetch in loadData.
     */
    public final FragmentCallback listener = new FragmentCallback(7, this);

    public View contentView;
    public LinearLayout rootLayout;
    public CircularProgressIndicator progressBar;
    public TextView ownerText;
    public TextView senderTitleText;
    public TextView forwarderText;
    public TextView forwardDateText;
    public TextView descriptionText;
    public TextView instanceDateText;
    public TextView priorityText;
    public TextView deadlineText;
    public TextView viewDateText;
    public View noteCard;
    public TextView noteText;
    public TextView receiversText;
    public TextView receiverTypeText;
    public TextView statusText;
    public TextView terminateDateText;
    public TextView attachmentLabel;
    public FileRecyclerView attachmentRecycler;

    /**
     * Read from the "key_letter_id" argument; together with nodeId it is required before a fetch
     * can start.
     */
    public String letterId;
    public String nodeId;
    /**
     * Null means loadData starts a fetch; non-null means loadData only redraws.
     */
    public TraceNodeData traceInstanceInfo;
    public CorrespondenceConfiguration configuration;
    /**
     * Resumed from onPermissionsRequested whenever it is non-null.
     */
    public PermissionRequest permissionRequest;
    /**
     * Read from the application on every onViewCreated and passed to both attachment access
     * checks.
     */
    public SubscriptionType appConfig;
    /**
     * Recomputed from configuration and appConfig on every updateView.
     */
    public Configuration.AccessResult showAttachmentAccess;
    public Configuration.AccessResult saveOrShareAttachmentAccess;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance and its fields across activity recreation, which is what lets the
        // view methods reuse contentView and the looked-up views.
        setRetainInstance(true);
    }

    @Override
    public final void onPermissionsRequested(int type, String[] permissions) {
        // The stored request resumes only if one exists. With none, the permission result is
        // dropped.
        if (this.permissionRequest != null)
            this.permissionRequest.proceed();
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates on a fresh creation or when no contentView is held. Otherwise it returns the
        // contentView this instance already holds.
        if (savedInstanceState == null || this.contentView == null)
            this.contentView = inflater.inflate(R.layout.fragment_letter_trace_instance_info, container, false);
        return this.contentView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // View lookups and argument reads run on a fresh creation or when the views were never
        // looked up. Otherwise, the fields assigned earlier are kept.
        if (savedInstanceState == null || this.rootLayout == null) {
            this.rootLayout = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__linear_layout_root_view);
            this.progressBar = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__progress_bar);

            this.ownerText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_owner);
            this.priorityText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_priority);
            this.instanceDateText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_instance_date);
            this.deadlineText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_deadline);
            this.viewDateText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_view_date);

            this.senderTitleText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_sender_title);
            this.forwarderText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_forwarder);
            this.forwardDateText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_forward_date);
            this.descriptionText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_description);

            this.noteCard = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__card_note);
            this.noteText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_note);
            this.receiversText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_receivers);
            this.receiverTypeText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_receiver_type);
            this.statusText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_status);
            this.terminateDateText = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_terminate_date);
            this.attachmentLabel = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__text_view_attachment);
            this.attachmentRecycler = this.contentView.findViewById(R.id.fragment_letter_trace_instance_info__recycler_view_attachment_files);

            // Without arguments, both ids stay null, so loadData later logs an error and finishes
            // the activity.
            if (this.getArguments() != null) {
                this.letterId = this.getArguments().getString("key_letter_id");
                this.nodeId = this.getArguments().getString("key_node_id");
            }
        }

        // Runs on every call, restored or not, so the dialog helper always gets the current getActivity().
        this.helper.updateErrorDialogListeners(getActivity());

        // Requires the application to be a BaseApplication, or the cast throws ClassCastException.
        // requireActivity() throws IllegalStateException when the fragment is not attached.
        this.appConfig = ((BaseApplication) requireActivity().getApplication()).subscriptionType;
    }

    @Override
    public final void loadData() {
        // A detached fragment does nothing, since the fetch and finish() both need the activity.
        if (getActivity() == null)
            return;

        if (this.traceInstanceInfo == null) {
            // Missing ids are fatal. The error is logged and the host activity is finished rather
            // than showing an empty screen.
            if (this.letterId == null || this.nodeId == null) {
                AppLogger.getInstance().error("LetterTraceInstanceInfoFragment.onViewCreated()", "letter id or node id is null: " + this.letterId + " - " + this.nodeId);
                getActivity().finish();
                return;
            }

            // getActivity() is checked again before the fetch.
            if (getActivity() == null)
                return;

            // Only starts the fetch. Nothing is drawn here, and the result arrives through
            // listener.
            CorrespondenceConfiguration.fetchConfiguration(0, getActivity(), getActivity().getApplication(), DocumentManagerConfig.forVersion(getActivity().getApplication()), this.listener);
        } else {
            // The redraw is skipped unless isContentReady() returns true.
            if (getActivity() == null || !isContentReady())
                return;

            updateView();
        }
    }

    public final void updateView() {
        if (getActivity() == null)
            return;
        // Both values are required. Finishing the activity avoids drawing a half-filled screen.
        if (this.configuration == null || this.traceInstanceInfo == null) {
            AppLogger.getInstance().error("LetterTraceInstanceInfoFragment.updateView()", "configuration ore letter trace instance info is null: " + this.configuration + " - " + this.traceInstanceInfo);
            getActivity().finish();
            return;
        }

        this.ownerText.setText(this.traceInstanceInfo.title);
        this.senderTitleText.setText(this.traceInstanceInfo.senderTitle);

        // Each receiver is followed by a newline, so ["A", "B"] becomes "A\nB\n", trailing newline
        // included. A null or empty list gives "".
        String receivers = "";
        if (this.traceInstanceInfo.toReceivers != null && !this.traceInstanceInfo.toReceivers.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String receiver : this.traceInstanceInfo.toReceivers) {
                builder.append(receiver);
                builder.append("\n");
            }
            receivers = builder.toString();
        }
        this.receiversText.setText(receivers);

        // A missing priority passes null, which leaves the view blank.
        this.priorityText.setText(this.traceInstanceInfo.priority != null ? this.traceInstanceInfo.priority.title : null);
        this.forwarderText.setText(this.traceInstanceInfo.forwarderName);
        try {
            // Dates are only written when positive. A zero or negative value leaves whatever text
            // the view already holds. Both dates share one try block, so if instanceDate fails to
            // convert, viewDate is skipped as well.
            if (this.traceInstanceInfo.instanceDate > 0)
                this.instanceDateText.setText(DateFormatter.getInstance(super.calendarType).formatDateTime(getActivity(), this.traceInstanceInfo.instanceDate));
            if (this.traceInstanceInfo.viewDate > 0)
                this.viewDateText.setText(DateFormatter.getInstance(super.calendarType).formatDateTime(getActivity(), this.traceInstanceInfo.viewDate));
        } catch (DateConversionException ex) {
            AppLogger.getInstance().log("LetterTraceInstanceInfoFragment.updateView()", Log.getStackTraceString(ex));
        }

        // An empty or null owner note hides the whole card instead of showing an empty one.
        if (TextUtils.isEmpty(this.traceInstanceInfo.ownerNote)) {
            this.noteCard.setVisibility(View.GONE);
        } else {
            this.noteCard.setVisibility(View.VISIBLE);
            this.noteText.setText(this.traceInstanceInfo.ownerNote);
        }

        this.receiverTypeText.setText(this.traceInstanceInfo.receiverType);
        this.statusText.setText(this.traceInstanceInfo.status);
        this.descriptionText.setText(this.traceInstanceInfo.comments);

        // A separate try block keeps a conversion failure above from skipping these three dates,
        // and the reverse.
        try {
            if (this.traceInstanceInfo.forwardDate > 0)
                this.forwardDateText.setText(DateFormatter.getInstance(super.calendarType).formatDateTime(getActivity(), this.traceInstanceInfo.forwardDate));
            // This value goes through formatDate without getActivity(), unlike the other fields here, which
            // use formatDateTime.
            if (this.traceInstanceInfo.deadlineDate > 0)
                this.deadlineText.setText(DateFormatter.getInstance(super.calendarType).formatDate(this.traceInstanceInfo.deadlineDate));
            if (this.traceInstanceInfo.terminateDate > 0)
                this.terminateDateText.setText(DateFormatter.getInstance(super.calendarType).formatDateTime(getActivity(), this.traceInstanceInfo.terminateDate));
        } catch (DateConversionException ex) {
            AppLogger.getInstance().log("LetterTraceInstanceInfoFragment.updateView()", Log.getStackTraceString(ex));
        }

        if (this.configuration != null) {
            // Recomputed on every redraw, so a later change to configuration or appConfig takes
            // effect.
            this.showAttachmentAccess = this.configuration.checkShowLetterAttachmentAccess(this.appConfig);
            this.saveOrShareAttachmentAccess = this.configuration.checkSaveOrShareLetterAttachmentAccess(this.appConfig);
        }

        // ==================================================================================================== attachments
        if (this.traceInstanceInfo.attachments == null || this.traceInstanceInfo.attachments.isEmpty()) {
            this.attachmentLabel.setVisibility(View.GONE);
            this.attachmentRecycler.setVisibility(View.GONE);
        } else {
            this.attachmentRecycler.setFileAdapter(this.fileAdapter, this.traceInstanceInfo.attachments);
            this.attachmentLabel.setVisibility(View.VISIBLE);
            this.attachmentRecycler.setVisibility(View.VISIBLE);
        }
        // Runs last, after every field is filled. Because the conversion errors are caught, the
        // content is revealed even when a date could not be formatted.
        this.progressBar.hide();
        this.rootLayout.setVisibility(View.VISIBLE);
    }
}
