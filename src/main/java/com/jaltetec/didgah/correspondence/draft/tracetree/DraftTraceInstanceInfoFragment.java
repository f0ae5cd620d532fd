/*
 * Shows the details of one draft trace instance: its dates, priority, subject, notes, and its
 * lists of body files and attachments. loadData is the entry point. On first use it takes the node
 * id read from the arguments in onViewCreated and calls
 * CorrespondenceConfiguration.fetchConfiguration with configurationCallback; on later calls it
 * redraws through updateView, but only once isContentReady allows it. updateView copies the held
 * DraftTraceInstanceInfo into the views, works out file access from the configuration and the
 * session's subscription type, and fills or hides the two file lists. It then swaps the progress
 * indicator for the scroll view. The instance is retained, so rootView, the bound views and nodeId
 * survive configuration changes.
 */
package com.jaltetec.didgah.correspondence.draft.tracetree;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.tracetree.TraceInfoFragment;
import com.jaltetec.didgah.cyrotra.view.FileRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.callbacks.FragmentCallback;
import correspondence.recipient.CorrespondenceConfiguration;
import date.DateConversionException;
import date.DateFormatter;
import app.documentmanager.config.DocumentManagerConfig;
import correspondence.draft.trace.DraftTraceFileInterface;
import drafttrace.DraftTraceInstanceInfo;
import app.errordialog.CorrespondenceErrorDialog;
import app.log.AppLogger;
import app.network.PermissionRequest;
import session.SubscriptionType;

public class DraftTraceInstanceInfoFragment extends TraceInfoFragment
{
    /**
     * Not assigned in this class; updateView needs it, together with draftTraceInstanceInfo,
     * before it can draw.
     */
    public CorrespondenceConfiguration configuration;
    /**
     * Read from BaseApplication each time the view is created, and passed to every access check in
     * updateView.
     */
    public SubscriptionType appSession;

    public View rootView;
    public ScrollView scrollView;
    public CircularProgressIndicator progressBar;
    public TextView instanceDateText;
    public TextView priorityText;
    public TextView subjectText;
    public TextView descriptionText;
    public TextView relapseCommentText;
    public TextView ownerNoteText;
    public TextView receiverTypeText;
    public TextView viewDateText;
    public TextView bodyFilesLabel;
    public FileRecyclerView bodyFilesRecyclerView;
    public TextView attachmentLabel;
    public FileRecyclerView attachmentRecyclerView;

    public String nodeId;
    /**
     * These four access results are recomputed from the configuration and appSession on every
     * updateView call.
     */
    public Configuration.AccessResult showAttachmentAccess;
    public Configuration.AccessResult saveOrShareAttachmentAccess;
    public Configuration.AccessResult saveOrShareBodyFileAccess;
    public Configuration.AccessResult showBodyFileAccess;
    /**
     * loadData treats null here as "not loaded yet" and starts the configuration fetch instead of
     * drawing.
     */
    public DraftTraceInstanceInfo draftTraceInstanceInfo;

    public final CorrespondenceErrorDialog activityHelper = new CorrespondenceErrorDialog();
    /**
     * The pending request that onPermissionsRequested resumes; when it is null, a permission
     * result is ignored.
     */
    public PermissionRequest permissionRequest;

    /**
     * Handed to fetchConfiguration in loadData.
     */
    public final FragmentCallback configurationCallback = new FragmentCallback(2, this);

    /**
     * One listener instance is shared by both the body file list and the attachment list.
     */
    public final DraftTraceFileInterface fileAdapterListener = new DraftTraceFileInterface(this);

    @Override
    public final void onPermissionsRequested(int requestCode, String[] permissions)
    {
        // Read once into a local, so the null check and the proceed call use the same reference.
        final PermissionRequest permissionRequest = this.permissionRequest;

        if (permissionRequest != null)
            permissionRequest.proceed();
    }

    /**
     * On the first call (no info held yet) this starts the configuration load, or closes the
     * activity when there is no node id. Once the info is held, it only redraws, and only when
     * isContentReady allows it.
     */
    @Override
    public final void loadData()
    {
        if (getActivity() == null)
            return;

        if (draftTraceInstanceInfo == null)
        {
            if (nodeId != null)
            {
                if (getActivity() != null)
                {
                    CorrespondenceConfiguration.fetchConfiguration(0, getActivity(), getActivity().getApplication(),
                            DocumentManagerConfig.forVersion(getActivity().getApplication()),
                            configurationCallback);
                }

                // Returns right after asking for the configuration; drawing waits for a later
                // loadData call.
                return;
            }

            // With neither info nor node id there is nothing to request, so the error is logged
            // and the host activity is closed.
            AppLogger.getInstance().error("DraftTraceInstanceInfoFragment.onViewCreated()", "node id is null: " + nodeId);

            getActivity().finish();
        }
        else if (isContentReady())
            updateView();
    }

    /**
     * Expects onViewCreated to have bound every view first; it redraws all fields from the current
     * configuration and info.
     */
    public final void updateView()
    {
        final FragmentActivity activity = getActivity();

        if (activity == null)
            return;

        // Missing configuration or info is logged, and the activity is asked to finish.
        if (configuration == null || draftTraceInstanceInfo == null)
        {
            AppLogger.getInstance().error("DraftTraceInstanceInfoFragment.updateView()",
                    "configuration ore draft trace instance info is null: " + configuration + " - " + draftTraceInstanceInfo);

            activity.finish();
        }

        // A null priority clears the priority text instead of showing a title.
        priorityText.setText(draftTraceInstanceInfo.priority != null ? draftTraceInstanceInfo.priority.title : null);
        receiverTypeText.setText(draftTraceInstanceInfo.receiverType);
        subjectText.setText(draftTraceInstanceInfo.subject);
        descriptionText.setText(draftTraceInstanceInfo.description);
        relapseCommentText.setText(draftTraceInstanceInfo.relapseComment);
        ownerNoteText.setText(draftTraceInstanceInfo.ownerNote);

        // set instance date
        try
        {
            // A date of zero or less counts as unset and leaves that text as it was; for example,
            // an instanceDate of 0 skips formatting entirely.
            if (draftTraceInstanceInfo.instanceDate > 0)
            {
                // Both dates share one try block, so a DateConversionException on the instance
                // date also skips the view date.
                instanceDateText.setText(DateFormatter.getInstance(calendarType).format(
                        activity, draftTraceInstanceInfo.instanceDate));
            }

            // set view date
            if (draftTraceInstanceInfo.viewDate > 0)
            {
                viewDateText.setText(DateFormatter.getInstance(calendarType).format(
                        activity, draftTraceInstanceInfo.viewDate));
            }
        }
        catch (DateConversionException e)
        {
            // Conversion failures are only logged; the file lists and content below are still
            // drawn.
            AppLogger.getInstance().error("DraftTraceInstanceInfoFragment.updateView()", Log.getStackTraceString(e));
        }

        // set body file access
        if (configuration != null)
        {
            // Access is checked again against the current appSession each time the view updates.
            saveOrShareBodyFileAccess = configuration.checkSaveOrShareDraftBodyFileAccess(appSession);
            showBodyFileAccess = configuration.checkShowDraftBodyFileAccess(appSession);
        }

        // set "Body files" or hide
        if (draftTraceInstanceInfo.bodyFiles != null && !draftTraceInstanceInfo.bodyFiles.isEmpty())
        {
            // The adapter is rebuilt from the current list on every redraw.
            bodyFilesRecyclerView.setFileAdapter(fileAdapterListener, draftTraceInstanceInfo.bodyFiles);

            bodyFilesLabel.setVisibility(View.VISIBLE);
            bodyFilesRecyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            // A null or empty list hides both the label and the list, so no empty heading is
            // shown.
            bodyFilesLabel.setVisibility(View.GONE);
            bodyFilesRecyclerView.setVisibility(View.GONE);
        }

        // set attachment access from configuration
        if (configuration != null)
        {
            showAttachmentAccess = configuration.checkShowDraftAttachmentAccess(appSession);
            saveOrShareAttachmentAccess = configuration.checkSaveOrShareDraftAttachmentAccess(appSession);
        }

        // set attachment
        if (draftTraceInstanceInfo.attachments != null && !draftTraceInstanceInfo.attachments.isEmpty())
        {
            attachmentRecyclerView.setFileAdapter(fileAdapterListener, draftTraceInstanceInfo.attachments);

            attachmentLabel.setVisibility(View.VISIBLE);
            attachmentRecyclerView.setVisibility(View.VISIBLE);
        }
        else
        {
            attachmentLabel.setVisibility(View.GONE);
            attachmentRecyclerView.setVisibility(View.GONE);
        }

        // The content is shown only after every field and list has been set, so a half-filled
        // screen is never visible.
        progressBar.hide();
        scrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps rootView, the views, nodeId and the loaded info across
        // recreation, which onCreateView, onViewCreated and loadData rely on.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates when there is no saved state or no rootView is held; otherwise it returns
        // the rootView already held.
        if (savedInstanceState == null || rootView == null)
            rootView = inflater.inflate(R.layout.fragment_draft_trace_instance_info, container, false);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Views are looked up on first creation, or whenever they are not bound yet (as after
        // onCreateView inflated a new rootView).
        if (savedInstanceState == null || scrollView == null)
        {
            scrollView = rootView.findViewById(R.id.fragment_draft_trace_instance_info_root);

            progressBar = rootView.findViewById(R.id.fragment_letter_trace_instance_info__progress_bar);
            instanceDateText = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_instance_date);
            priorityText = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_priority);
            subjectText = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_subject);
            descriptionText = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_description);
            relapseCommentText = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_relapse_comment);
            ownerNoteText = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_owner_note);
            receiverTypeText = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_receiver_type);
            viewDateText = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_view_date);

            // body
            bodyFilesLabel = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_label_body_files);
            bodyFilesRecyclerView = rootView.findViewById(R.id.fragment_draft_trace_instance_info__recycler_view_body_files);

            // attachment
            attachmentLabel = rootView.findViewById(R.id.fragment_draft_trace_instance_info__text_view_label_attachment);
            attachmentRecyclerView = rootView.findViewById(R.id.fragment_draft_trace_instance_info__recycler_view_attachment_files);
        }

        // Points the error dialog helper at the current activity, which is a new object after
        // recreation.
        activityHelper.setActivity(getActivity());

        appSession = ((BaseApplication) requireActivity().getApplication()).subscriptionType;

        final Bundle arguments = getArguments();

        // The node id is read from the arguments only once; a retained instance keeps the id it
        // already holds.
        if (arguments != null && nodeId == null)
            nodeId = arguments.getString("key_node_id");
    }
}
