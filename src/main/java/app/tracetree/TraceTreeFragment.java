/*
 * Shows one letter's trace tree inside a horizontal scroll view. The tree comes from the
 * "key_data_set" argument. The configuration is fetched once through configCallback, and then
 * updateView2 attaches the tree, the TraceTreeAdapter in mode 0 and a TraceTreeClickListener. The
 * instance is retained, so treeData and configuration outlive activity recreation; a recreated
 * view therefore binds at once instead of fetching again. The click listener reads this fragment's
 * configuration and scrollView directly.
 */
package app.tracetree;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity;
import com.jaltetec.didgah.treeview.TreeRecyclerView;

import app.callbacks.DispatchRunnable;
import app.callbacks.FragmentCallback;
import app.documentmanager.config.DocumentManagerConfig;
import app.errordialog.CorrespondenceErrorDialog;
import app.log.AppLogger;

import correspondence.recipient.CorrespondenceConfiguration;

public class TraceTreeFragment extends Fragment
{
    public final CorrespondenceErrorDialog errorDialog = new CorrespondenceErrorDialog();
    public TraceTreeItem treeData;
    /**
     * Mode 0 makes the adapter cast its fragment back to TraceTreeFragment for trace-row styling.
     */
    public final TraceTreeAdapter treeAdapter = new TraceTreeAdapter(0, this);
    public TreeRecyclerView treeRecyclerView;
    public HorizontalScrollView scrollView;
    /**
     * Stays null until the fetch delivers it. Once it is set, new views skip the fetch and bind
     * directly.
     */
    public CorrespondenceConfiguration configuration;
    public final FragmentCallback configCallback = new FragmentCallback(9, this);

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining keeps treeData and configuration across rotation, which is what lets
        // onViewCreated skip the network fetch.
        setRetainInstance(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The layout's root must be a HorizontalScrollView, because it is cast and returned as the
        // fragment's whole view.
        this.scrollView = (HorizontalScrollView) inflater.inflate(R.layout.frgmanet_letter_trace_tree, container, false);
        return this.scrollView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        this.treeRecyclerView = this.scrollView.findViewById(R.id.fragment_letter_trace_tree__tree_recycler_view_trace);
        // Arguments take priority when they hold the key. Otherwise a treeData kept from a
        // retained instance is used.
        if (this.getArguments() != null && this.getArguments().containsKey("key_data_set")) {
            this.treeData = (TraceTreeItem) this.getArguments().getSerializable("key_data_set");
        }
        // View creation fails outright when there is no tree to show.
        if (this.treeData == null)
            throw new IllegalArgumentException("TraceTreeFragment .onViewCreated(): Letter Tree Trace is null");

        SupplementaryInfoActivity.dataSet = null;

        if (this.configuration == null) {
            if (getActivity() != null) {
                // The fetch is started only while attached. If it is skipped, nothing is bound
                // until the view is created again.
                CorrespondenceConfiguration.fetchConfiguration(0, this.getActivity(), this.getActivity().getApplication(), DocumentManagerConfig.forVersion(this.getActivity().getApplication()), this.configCallback);
            }
        } else {
            updateView2();
        }
    }

    public final void updateView2()
    {
        if (getActivity() == null) {
            return;
        }
        // Missing data ends the host activity after logging both values, instead of showing an
        // empty tree.
        if (this.treeData == null || this.configuration == null) {
            AppLogger.getInstance().error("TraceTreeFragment .updateView()", "TreeTrace or CorrespondenceConfiguration is null" + this.treeData + "-" + this.configuration);
            getActivity().finish();
            return;
        }
        this.treeRecyclerView.setRootItem(this.treeData, this.treeAdapter, true, true, false);
        this.treeRecyclerView.setOnTreeItemClickListener(new TraceTreeClickListener(this));
        // This is the same post as in onNodesChanged, so the first bind and later node changes end
        // the same way.
        this.scrollView.post(new DispatchRunnable(24, this));
    }
}
