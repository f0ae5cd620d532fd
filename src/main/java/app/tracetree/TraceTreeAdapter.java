/*
 * Binds tree rows for three screens, chosen by viewType. Type 0 is the trace tree in
 * TraceTreeFragment, type 1 is the cartable folder tree in CartableFragment, and type 2 is the tag
 * picker in SelectTagFragment. Each override switches on viewType and falls back to TreeBinder's
 * default for the cases it does not customise. The fragment is cast according to viewType, so the
 * constructor's two arguments must match.
 */
package app.tracetree;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.tag.SelectTagFragment;

import app.tree.TagNodeViewHolder;

import cartable.FolderItem;

import com.google.android.material.internal.a_2;

import util.MessageUtils;

import treeview.NodeViewHolder;
import treeview.NodeWrapper;
import treeview.ParentViewHolder;
import treeview.TreeBinder;

public final class TraceTreeAdapter extends TreeBinder
{
    public final Fragment fragment;
    /**
     * 0 needs a TraceTreeFragment and 1 needs a CartableFragment. In bindParent, any other value
     * needs a SelectTagFragment with TagNodeViewHolder rows. A mismatch throws ClassCastException
     * at the first bind.
     */
    public final int viewType;

    public TraceTreeAdapter(int viewType, Fragment fragment)
    {
        super();
        this.viewType = viewType;
        this.fragment = fragment;
    }

    @Override
    public final void bindParent(NodeViewHolder holder, NodeWrapper parent, a_2 delegate, int statusFlag)
    {
        switch (this.viewType) {
            case 0:
                TraceTreeFragment fragment = (TraceTreeFragment) this.fragment;
                // A detached trace fragment leaves the row completely unbound, not even the base
                // binding runs.
                if (fragment.getActivity() != null) {
                    // The base binding runs first so that the colour and typeface set below are
                    // the final values.
                    super.bindParent(holder, parent, delegate, statusFlag);

                    ParentViewHolder parentViewHolder = (ParentViewHolder) holder;

                    parentViewHolder.countView.setVisibility(View.GONE);

                    TraceTreeItem item = ((TraceTreeItem) parent.node);
                    TextView appTitleView = parentViewHolder.titleView;
                    // Error items take the theme's colorError, and all others take
                    // textColorPrimary; both are resolved from the activity's theme.
                    if (!item.isError()) {
                        appTitleView.setTextColor(MessageUtils.getAttributeColorStateList(fragment.getActivity(), android.R.attr.textColorPrimary));
                    } else {
                        appTitleView.setTextColor(MessageUtils.getAttributeColor(fragment.getActivity(), R.attr.colorError));
                    }
                    // The first true flag wins, in the order bold, regular, italic; an item with
                    // none set is shown as normal.
                    if (item.isBold()) {
                        appTitleView.setTypeface(MessageUtils.getTypeface(fragment.getActivity()), Typeface.BOLD);
                    } else if (item.isRegular()) {
                        appTitleView.setTypeface(MessageUtils.getTypeface(fragment.getActivity()), Typeface.NORMAL);
                    } else if (item.isItalic()) {
                        appTitleView.setTypeface(MessageUtils.getTypeface(fragment.getActivity()), Typeface.ITALIC);
                    } else {
                        appTitleView.setTypeface(MessageUtils.getTypeface(fragment.getActivity()), Typeface.NORMAL);
                    }
                    return;
                }
                return;
            case 1:
                // Unlike type 0, the base binding runs here even when the fragment is detached.
                super.bindParent(holder, parent, delegate, statusFlag);
                CartableFragment fragment2 = (CartableFragment) this.fragment;
                if (fragment2.getActivity() != null) {
                    ((ParentViewHolder) holder).countView.setVisibility(View.GONE);
                    String folderId = ((FolderItem) parent.node).folderId;
                    // The last opened folder id is read from the private "client_config"
                    // preferences, since that non-empty name always selects getSharedPreferences;
                    // it is null when nothing is stored.
                    Context context = fragment2.getActivity();
                    // The folder opened last is highlighted.
                    String lastFolderEncId = context != null
                            ? (TextUtils.isEmpty("client_config")
                            ? PreferenceManager.getDefaultSharedPreferences(context)
                            : context.getSharedPreferences("client_config", Context.MODE_PRIVATE))
                            .getString("key_last_folder_enc_id", null) : null;
                    // folderId must be non-null. A stored null never matches, so the row gets the
                    // plain background. Both branches set a colour because recycled rows keep
                    // their old background.
                    if (!folderId.equals(lastFolderEncId)) {
                        holder.itemView.setBackgroundColor(MessageUtils.getAttributeColor(fragment2.getActivity(), android.R.attr.colorBackground));
                        return;
                    } else {
                        holder.itemView.setBackgroundColor(MessageUtils.getAttributeColor(fragment2.getActivity(), R.attr.colorControlHighlight));
                        return;
                    }
                }
                return;
            default:
                // Any viewType other than 0 or 1 reaches this branch, which binds with the tag
                // fragment's rtl flag and depth margin.
                TagNodeViewHolder tagNodeViewHolder = (TagNodeViewHolder) holder;
                SelectTagFragment selectTagFragment = (SelectTagFragment) this.fragment;
                tagNodeViewHolder.bind(parent, delegate, selectTagFragment.rtl, selectTagFragment.depthMargin);
                return;
        }
    }

    @Override
    public void bindChild(NodeViewHolder holder, NodeWrapper child, a_2 delegate)
    {
        switch (this.viewType) {
            // Only the tag picker binds children itself; types 0 and 1 use the base child binding.
            case 2:
                TagNodeViewHolder tagNodeViewHolder = (TagNodeViewHolder) holder;
                SelectTagFragment selectTagFragment = (SelectTagFragment) this.fragment;
                tagNodeViewHolder.bind(child, delegate, selectTagFragment.rtl, selectTagFragment.depthMargin);
                return;
            default:
                super.bindChild(holder, child, delegate);
                return;
        }
    }

    @Override
    public NodeViewHolder createParentViewHolder(ViewGroup parent)
    {
        switch (this.viewType) {
            case 2:
                // Tag roots use the same row layout as tag children, so both go through
                // TagNodeViewHolder.bind.
                return new TagNodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_tag_root, parent, false));
            default:
                return super.createParentViewHolder(parent);
        }
    }

    @Override
    public int getIcon(NodeWrapper child)
    {
        switch (this.viewType) {
            case 0:
                // For the trace tree, the icon comes from the item's getItemLayout, so every child
                // node here must be a TraceTreeItem.
                return ((TraceTreeItem) child.node).getItemLayout();
            default:
                return super.getIcon(child);
        }
    }

    @Override
    public NodeViewHolder createChildViewHolder(ViewGroup parent)
    {
        switch (this.viewType) {
            case 2:
                return new TagNodeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_select_tag_root, parent, false));
            default:
                return super.createChildViewHolder(parent);
        }
    }
}
