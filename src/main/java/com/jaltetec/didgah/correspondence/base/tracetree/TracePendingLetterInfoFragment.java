/*
 * Shows who viewed a pending letter in a trace and when, together with the letter body and the
 * target letter number and date, for the node id given in the arguments. The first loadData call
 * starts an ApiRequestTask for that node, and showTraceInfo turns traceInfo, once it is set, into
 * info. updateView then fills the text views, hides the progress indicator and shows the content.
 * Once info is set, loadData never fetches again and only redraws from it. A missing node id
 * finishes the hosting activity.
 */
package com.jaltetec.didgah.correspondence.base.tracetree;

import app.log.AppLogger;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.correspondence.click.ApiRequestTask;

import com.jaltetec.didgah.correspondence.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.tracetree.TraceNodeData;
import app.ui2.DispatchHolder;
import app.pendingletter.TracePendingLetterInfo;

import app.errordialog.CorrespondenceErrorDialog;

import date.DateFormatter;
import date.DateConversionException;

public class TracePendingLetterInfoFragment extends TraceInfoFragment
{
    /**
     * Argument key for the node id; onViewCreated reads it only when it binds the views.
     */
    public static final String ARG_KEY_NODE_ID = "key_node_id";

    /**
     * One dialog helper per fragment; its listeners are bound again to the current activity each
     * time the view is created.
     */
    public final CorrespondenceErrorDialog helper = new CorrespondenceErrorDialog();

    public View rootView;
    public View contentView;
    public CircularProgressIndicator progressBar;

    public TextView viewDateTextView;
    public TextView viewerTextView;
    public TextView bodyTextView;
    public TextView targetLetterNoTextView;
    public TextView targetLetterDateTextView;

    /**
     * Read from the key_node_id argument; loadData will not fetch without it.
     */
    public String nodeId;

    /**
     * Display data; null until showTraceInfo runs, and loadData uses it to choose between fetching
     * and redrawing.
     */
    public TraceNodeData info;
    /**
     * showTraceInfo reads it and returns early while it is null.
     */
    public TracePendingLetterInfo traceInfo;

    public TracePendingLetterInfoFragment()
    {
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        enableRetainInstance();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // When state is restored, the kept root view is returned, so the views already bound to it
        // stay the ones updateView writes to.
        if (savedInstanceState == null || rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_trace_pending_letter_info, container, false);
        }

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Views and the node id are bound on first creation, or when they were never bound.
        if (savedInstanceState == null || contentView == null)
        {
            contentView = rootView.findViewById(R.id.fragment_trace_pending_letter__view_content);
            progressBar = rootView.findViewById(R.id.fragment_trace_pending_letter__progress_bar);

            viewDateTextView = contentView.findViewById(R.id.fragment_trace_pending_letter_info__text_view_view_date);
            viewerTextView = contentView.findViewById(R.id.fragment_trace_pending_letter_info__text_view_viewer);
            bodyTextView = contentView.findViewById(R.id.fragment_trace_pending_letter_info__text_view_body);
            targetLetterNoTextView = contentView.findViewById(R.id.fragment_trace_pending_letter_info__text_view_target_letter_no);
            targetLetterDateTextView = contentView.findViewById(R.id.fragment_trace_pending_letter_info__text_view_target_letter_date);

            Bundle arguments = getArguments();
            if (arguments != null)
            {
                // A missing argument leaves nodeId null, and loadData then logs it and finishes
                // the activity.
                nodeId = arguments.getString(ARG_KEY_NODE_ID);
            }
        }

        // Runs on every view creation, restores included, so the helper is tied to the current
        // activity after each recreation.
        helper.updateErrorDialogListeners(getActivity());
    }

    @Override
    public final void loadData()
    {
        // Without an attached activity, loadData does nothing.
        if (getActivity() != null)
        {
            // The first call fetches; later calls redraw from the stored info, and only when
            // isContentReady.
            if (info == null)
            {
                if (nodeId == null)
                {
                    AppLogger.getInstance().error("TracePendingLetterInfoFragment.onViewCreated()", "node id is null: " + nodeId);

                    getActivity().finish();
                    return;
                }

                if (getActivity() != null)
                {
                    // The callback stores the result even when it is null; a null result leaves
                    // the progress indicator showing and the content hidden. A failure goes to
                    // DispatchHolder's default branch (any kind but 6), which shows the error.
                    new ApiRequestTask(getActivity(), nodeId, getActivity(),
                            new DispatchHolder(8, this), 11).execute();
                }
            }
            else if (isContentReady())
            {
                updateView();
            }
        }
    }

    /**
     * Takes the answer that ApiRequestTask left in traceInfo: its viewer, body, target letter
     * number, view date and target letter date are copied into info. A null answer leaves the
     * progress indicator showing.
     */
    public final void showTraceInfo()
    {
        if (traceInfo == null)
        {
            return;
        }

        // A new TraceNodeData is built on each call, so a repeated answer replaces the earlier
        // values and does not merge with them.
        info = new TraceNodeData();
        info.viewerFullName = traceInfo.viewerUserFullName;
        info.body = traceInfo.body;
        info.targetLetterNo = traceInfo.targetLetterNo;
        info.viewDate = traceInfo.viewDate;
        info.targetLetterDate = traceInfo.targetLetterDate;
        updateView();
    }

    /**
     * Fills the views from info; it must run after onViewCreated has bound them.
     */
    public final void updateView()
    {
        if (getActivity() == null)
        {
            return;
        }

        if (info == null)
        {
            AppLogger.getInstance().error("TracePendingLetterInfoFragment.updateView()", "trace pending letter info is null: " + info);

            getActivity().finish();
        }

        // viewerFullName, body and targetLetterNo fill the viewer, body and letter-number views;
        // targetLetterNo is parsed as HTML, and a null one gives blank text.
        viewerTextView.setText(info.viewerFullName);
        bodyTextView.setText(info.body);
        targetLetterNoTextView.setText(info.targetLetterNo != null ? Html.fromHtml(info.targetLetterNo) : "");

        // One try covers both dates, so a conversion failure on the view date also skips the
        // target letter date; the error is logged, and the content is still shown.
        try
        {
            // A date of 0 or less is skipped, and its view keeps whatever text it already had;
            // both dates are formatted with the fragment's calendarType.
            if (info.viewDate > 0)
            {
                viewDateTextView.setText(DateFormatter.getInstance(calendarType).format(getActivity(), info.viewDate));
            }

            if (info.targetLetterDate > 0)
            {
                targetLetterDateTextView.setText(DateFormatter.getInstance(calendarType).format(getActivity(), info.targetLetterDate));
            }
        }
        catch (DateConversionException ex)
        {
            AppLogger.getInstance().error("TracePendingLetterInfoFragment.updateView()", ex);
        }

        // Runs whether or not date formatting failed, so the content appears even when a date is
        // left blank.
        progressBar.hide();
        contentView.setVisibility(View.VISIBLE);
    }
}
