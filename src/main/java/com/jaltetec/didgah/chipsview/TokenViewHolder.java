/*
 * Holds one list row's views and its adapter, so click handlers can reach the adapter's lists and
 * each row can ask whether a group is expanded.
 */
package com.jaltetec.didgah.chipsview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TokenViewHolder extends RecyclerView.ViewHolder {
    public final TextView receiverName;
    public final SmoothCheckBox checkBox;
    public final ImageView icon;
    public final ImageView expandIndicator;
    public final SelectTokenAdapter adapter;


    public TokenViewHolder(SelectTokenAdapter adapter, View parent) {
        super(parent);
        this.adapter = adapter;
        receiverName = parent.findViewById(CartableHolder.list_item_select_token__receiver_name);
        checkBox = parent.findViewById(CartableHolder.list_item_select_token__checkbox);
        icon = parent.findViewById(CartableHolder.list_item_select_token__icon);
        expandIndicator = parent.findViewById(CartableHolder.list_item_select_token__expand_collapse_indicator);
    }


    /**
     * A group with no entry in expandedStates counts as collapsed, so groups start collapsed until
     * the expand path stores true.
     */
    public final boolean isCollapsed(ChipItem item) {
        Boolean expanded = adapter.expandedStates.get(item);
        return expanded == null || !expanded;
    }

}
