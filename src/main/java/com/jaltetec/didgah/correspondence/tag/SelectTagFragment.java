/*
 * Shows a tree of tag categories that the user checks, then returns the choice to the caller or
 * turns it into tag changes. onViewCreated reads the arguments the host activity supplied and
 * binds the views. refreshUi runs once rootItem and tags have been filled in; it binds the tree,
 * switches between the tree and the empty text, and sets dataLoaded. Both the submit action and
 * the host's refresh check that flag. In filter mode submit returns the checked category data in
 * the result intent. Otherwise it compares the checked tags with the originally selected ones and
 * starts a DraftOperationTask that reports through resultCallback.
 */
package com.jaltetec.didgah.correspondence.tag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.biometric.LetterRequestData;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.network.DialogStyle;

import app.correspondence.click.DraftOperationTask;

import app.filepicker.ActivityHolder;

import app.errordialog.CorrespondenceErrorDialog;

import app.letter.FragmentCallback;

import app.tag.MessageEntry;

import app.tag.OwnerFlag;

import app.tracetree.TraceTreeAdapter;

import app.tree.CategoryTreeNode;

import app.tree.FlatTreeItem;

import com.jaltetec.didgah.common.configuration.Staff;
import com.jaltetec.didgah.common.ui.BaseFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.treeview.TreeRecyclerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import treeview.NodeWrapper;
import tree.TreeAdapter;
import treeview.TreeNode;

import util.MessageUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectTagFragment extends BaseFragment {
    static final String KEY_TAG_TARGETS = "key_tag_targets";
    static final String KEY_STAFF = "key_staff";
    static final String KEY_OWNER_FLAG = "key_owner_flag";
    static final String KEY_IS_FILTER_MODE = "key_is_filter_mode";
    static final String KEY_SELECTED_TAGS = "key_selected_tags";
    public final CorrespondenceErrorDialog adapterFactory = new CorrespondenceErrorDialog();
    /**
     * Passed to the tree view in refreshUi as the listener for the bound tree.
     */
    public final TraceTreeAdapter itemListener = new TraceTreeAdapter(2, this);
    /**
     * Only its emptiness is checked, in refreshUi, to choose between the tree and the empty text.
     */
    public List tags;
    public List<MessageEntry> selectedTags;
    public List tagTargets;
    public Staff staff;
    public OwnerFlag ownerFlag;
    public boolean filterMode;
    public View fragmentView;
    public TreeRecyclerView treeRecyclerView;
    public TextView emptyView;
    public TextView groupWarningView;
    public FlatTreeItem rootItem;
    public int depthMargin;
    public boolean rtl;
    public CircularProgressIndicator progressBar;
    /**
     * False until refreshUi finishes; until then submit is ignored and the host's refresh may
     * start a load.
     */
    public boolean dataLoaded;

    /**
     * Shared callback, also read by the host activity when it starts its ReceiverLoader and passed
     * here to DraftOperationTask.
     */
    public final FragmentCallback resultCallback = new FragmentCallback(this, 4);

    // Recursively gathers the data of every selected category node in the tree.
    public static void collectSelectedTags(final TreeNode node, final ArrayList tags) {
        // Only category nodes contribute data, but every node's children are walked, so checked
        // categories nested under any node type are still found.
        if (node instanceof CategoryTreeNode) {
            final CategoryTreeNode categoryTreeNode = (CategoryTreeNode) node;

            if (categoryTreeNode.selected)
                tags.add(categoryTreeNode.data);
        }

        final List children = node.getChildren();

        // A null child list marks a leaf and ends recursion on that branch.
        if (children != null)
            for (Object child : children)
                collectSelectedTags((TreeNode) child, tags);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Keeping the instance across configuration changes preserves rootItem, dataLoaded and the
        // cached fragmentView.
        setRetainInstance(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_select_tag, menu);
        // The clear-tags action is offered only in filter mode.
        menu.findItem(R.id.menu_fragment_select_tag__item_clear_tags).setVisible(filterMode);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, matching the retained instance, so an already
        // built tree survives recreation.
        if (fragmentView == null)
            fragmentView = inflater.inflate(R.layout.fragment_select_tag, container, false);

        return fragmentView;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.menu_fragment_select_tag__item_submit) {
            // Until data has loaded, or once the fragment is detached, submit does nothing but is
            // still reported as handled.
            if (getActivity() != null && dataLoaded) {
                // With no tree there is nothing to pick, so the screen closes with RESULT_OK and
                // no data.
                if (rootItem == null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    ArrayList selectedNodes = new ArrayList<>();
                    collectSelectedTags(rootItem, selectedNodes);

                    if (filterMode) {
                        getActivity().setResult(Activity.RESULT_OK,
                                new Intent()
                                        .putExtra(KEY_SELECTED_TAGS,
                                                selectedNodes));
                        getActivity().finish();
                    } else {
                        final FragmentActivity activity = getActivity();

                        // A null original list is treated as empty, so every checked tag then
                        // counts as new.
                        List<MessageEntry> originalTags = selectedTags == null ? new ArrayList<>() : selectedTags;

                        List targets = tagTargets;

                        OwnerFlag ownerFlag = this.ownerFlag;

                        // The staff id is sent only for the STAFF owner flag; any other flag sends
                        // null even when staff is set.
                        String staffEncId = this.ownerFlag == OwnerFlag.STAFF && staff != null ? staff.encId : null;

                        ActivityHolder data = new ActivityHolder(15);

                        // toAddTags starts as all original tags and loses each one that is still
                        // checked; toRemoveTags collects checked tags that were not original. With
                        // originals {A, B} and checked {B, C}, toAddTags ends as [A] and
                        // toRemoveTags as [C]. Matching relies on MessageEntry equality through
                        // contains and remove.
                        ArrayList<MessageEntry> toAddTags = new ArrayList<>(originalTags);
                        ArrayList<MessageEntry> toRemoveTags = new ArrayList<>();

                        // With nothing checked, every original tag stays in toAddTags and
                        // toRemoveTags stays empty.
                        if (!MessageUtils.isEmpty(selectedNodes)) {
                            for (Object node : selectedNodes) {
                                MessageEntry tag = (MessageEntry) node;

                                if (originalTags.contains(tag))
                                    toAddTags.remove(tag);
                                else
                                    toRemoveTags.add(tag);
                            }
                        }

                        // attachedTags receives the newly checked tags (C in the example above),
                        // and detachedTags receives the originals that were unchecked (A).
                        data.attachedTags = new LetterRequestData(toRemoveTags, targets, staffEncId, ownerFlag);
                        data.detachedTags = new LetterRequestData(toAddTags, targets, staffEncId, ownerFlag);

                        DraftOperationTask draftOperationTask =
                                new DraftOperationTask(
                                        activity,
                                        DialogStyle.DISMISS_AUTOMATICALLY,
                                        activity,
                                        data,
                                        resultCallback,
                                        selectedNodes,
                                        5);

                        // The outcome returns through resultCallback.
                        draftOperationTask.startRequest();
                    }
                }
            }

            return true;
        } else if (item.getItemId() == R.id.menu_fragment_select_tag__item_clear_tags) {
            // Clears only CategoryTreeNode entries in the adapter's node list, then asks the
            // adapter to redraw; no request is sent.
            RecyclerView.Adapter adapter = treeRecyclerView.getAdapter();

            if (adapter instanceof TreeAdapter) {
                TreeAdapter treeAdapter = (TreeAdapter) adapter;

                List<NodeWrapper> nodes = treeAdapter.nodes;

                if (nodes != null) {
                    for (NodeWrapper wrapper : nodes) {
                        TreeNode node = wrapper.node;

                        if (node instanceof CategoryTreeNode)
                            ((CategoryTreeNode) node).selected = false;
                    }

                    treeAdapter.notifyTreeChanged();
                }
            }

            return true;
        }

        // Unhandled items return false so the host activity, such as its home button handling, can
        // process them.
        return false;
    }

    public final void refreshUi() {
        // The group warning shows only when more than one target was passed in; a null or
        // single-item list hides it.
        this.groupWarningView.setVisibility(this.tagTargets != null && this.tagTargets.size() > 1 ? View.VISIBLE : View.GONE);

        // A null root leaves the tree view as it was, while the visibility rules below still
        // apply.
        if (this.rootItem != null)
            this.treeRecyclerView.setRootItem(this.rootItem, this.itemListener, false, false, true);

        // Visibility follows the tags list rather than rootItem, so a bound tree stays hidden when
        // tags is empty or null.
        if (!MessageUtils.isEmpty(this.tags)) {
            this.treeRecyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.treeRecyclerView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }

        this.progressBar.hide();

        // Set last, after the views are bound, because submit and the host's refresh rely on it to
        // mean the UI is ready.
        this.dataLoaded = true;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Without arguments the fields keep their defaults, so filterMode stays false and the
        // submit path computes tag changes.
        if (getArguments() != null) {
            selectedTags = (List<MessageEntry>) getArguments().getSerializable(KEY_SELECTED_TAGS);
            tagTargets = (List) getArguments().getSerializable(KEY_TAG_TARGETS);
            staff = (Staff) getArguments().getSerializable(KEY_STAFF);
            ownerFlag = (OwnerFlag) getArguments().getSerializable(KEY_OWNER_FLAG);
            filterMode = getArguments().getBoolean(KEY_IS_FILTER_MODE);
        }

        treeRecyclerView = view.findViewById(R.id.fragment_select_tag__tree_recycler_view_tags);
        progressBar = view.findViewById(R.id.fragment_select_tag__progress_bar);
        groupWarningView = view.findViewById(R.id.fargment_select_tag__text_view_group_warning);
        emptyView = view.findViewById(R.id.fragment_select_tag__text_view_empty);
        rtl = getResources().getBoolean(R.bool.isRtl);
        depthMargin = getResources().getDimensionPixelSize(R.dimen.depth_margin);
    }
}
