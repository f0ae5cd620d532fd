/*
 * Binds one row of the tag tree. A leaf tag, meaning a CategoryTreeNode whose entry is not a
 * category, shows a checkbox with its selected state; any other node shows a plain title. The
 * expand arrow is indented by tree depth and rotated by the expanded state. A row with children
 * gets a ParentClickListener for expanding, and a row without children gets an ItemClickListener.
 * animateSize runs a 150 ms decelerating value animation whose frames go to a listener built on
 * this holder.
 */
package app.tree;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.correspondence.click.ClickActionListener;
import util.MessageUtils;

import com.jaltetec.didgah.correspondence.R;

import treeview.ItemClickListener;
import treeview.NodeViewHolder;
import treeview.NodeWrapper;
import treeview.ParentClickListener;
import treeview.ToastLongClickListener;
import treeview.TreeNode;

public final class TagNodeViewHolder extends NodeViewHolder {
    @NonNull
    public final TextView titleView;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final ImageView expandImage;

    public TagNodeViewHolder(@NonNull View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.list_item_select_tag_root__text_view_title);
        checkBox = itemView.findViewById(R.id.list_item_select_tag_root__check_box_tag);
        expandImage = itemView.findViewById(R.id.list_item_select_tag_root__image_view_expand);
    }

    public final void bind(@NonNull NodeWrapper nodeWrapper, @NonNull com.google.android.material.internal.a_2 delegate, boolean isRtl, int leftPadding) {
        // The checkbox text is set before the branch below, so whichever view ends up visible
        // carries the title.
        checkBox.setText(nodeWrapper.node.getTitle());
        checkBox.setOnClickListener(new ClickActionListener(5, this, nodeWrapper));
        TreeNode node = nodeWrapper.node;
        if ((node instanceof CategoryTreeNode) && !((CategoryTreeNode) node).data.isCategory) {
            titleView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(((CategoryTreeNode) node).selected);
        } else {
            titleView.setText(node.getTitle());
            titleView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.GONE);
        }
        ((RelativeLayout.LayoutParams) expandImage.getLayoutParams()).setMarginStart(leftPadding * (nodeWrapper.depth + 1));

        ItemClickListener listener = new ItemClickListener(delegate, nodeWrapper, 3);

        itemView.setOnClickListener(listener);
        itemView.setOnLongClickListener(new ToastLongClickListener(nodeWrapper, 1));

        // Expanded rows turn the arrow 90 degrees, negated in right-to-left layouts, and collapsed
        // rows reset it to 0.
        if (nodeWrapper.expanded)
            expandImage.setRotation(isRtl ? -90f : 90f);
        else
            expandImage.setRotation(0f);

        // Exactly one of these branches replaces the row's click listener. INVISIBLE keeps the
        // arrow's space on leaf rows, so their text lines up with rows that have children.
        if (!MessageUtils.isEmpty(nodeWrapper.node.getChildren())) {
            expandImage.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new ParentClickListener(this, delegate, nodeWrapper, isRtl, 1));
        } else {
            itemView.setOnClickListener(new ItemClickListener(delegate, nodeWrapper, 4));
            expandImage.setVisibility(View.INVISIBLE);
        }

        checkBox.setOnLongClickListener(new ToastLongClickListener(nodeWrapper, 2));
    }

    public final void animateSize(float start, float finish) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, finish);
        animator.setDuration(150L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new com.google.android.material.navigation.ArrowRotationListener(12, this));
        animator.start();
    }
}
