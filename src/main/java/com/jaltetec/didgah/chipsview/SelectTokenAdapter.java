/*
 * Shows ChipEntry rows in a RecyclerView and tracks which ones the user checked. In group mode
 * each row uses a group or member layout chosen by the chip's isGroup; otherwise one single-item
 * layout is used. Binding reads checkedItems, expandedStates and query from the holder's adapter,
 * so the check mark, expand arrow and highlighted title all follow that shared state. Row clicks
 * go to listener objects built around the holder, and collectSelectedTokens turns the checked
 * entries into the chip list the caller returns.
 */
package com.jaltetec.didgah.chipsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.correspondence.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cartable.CartableLongClickListener;

public final class SelectTokenAdapter extends RecyclerView.Adapter implements Filterable
{
    /**
     * getItemViewType returns 1 or 2 only in group mode and 3 otherwise; onCreateViewHolder maps
     * any value other than 1 or 2 to the single layout.
     */
    private static final int VIEW_TYPE_SINGLE_ITEM = 3;
    private static final int VIEW_TYPE_GROUP_ITEM = 1;
    private static final int VIEW_TYPE_MEMBER_OF_GROUP_ITEM = 2;
    public final Context context;
    public final boolean groupMode;
    public final List<ChipEntry> allItems;
    /**
     * Keyed by group chip; a missing entry is bound as collapsed.
     */
    public final HashMap<ChipItem, Boolean> expandedStates;
    public final ArrayList selectedTokens;
    public SelectTokenFragment fragment;
    /**
     * Holds checked ChipEntry objects; contains decides each row's check mark, so membership
     * follows ChipEntry equality.
     */
    public final ArrayList checkedItems;
    public final boolean hideCheckBoxes;
    public final int accentColor;
    /**
     * Starts as the very list passed in as allItems; getItemCount treats null as zero rows.
     */
    public List<ChipEntry> displayedItems;

    /**
     * Text to highlight in titles; null or empty turns highlighting off.
     */
    public String query;

    public SelectTokenAdapter(FragmentActivity activity, ArrayList tokens, boolean enableGroupView, boolean hideCheckBox)
    {
        this.expandedStates = new HashMap();
        this.allItems = tokens;
        this.displayedItems = tokens;
        this.context = activity;
        this.selectedTokens = new ArrayList();
        this.checkedItems = new ArrayList();
        this.groupMode = enableGroupView;
        this.hideCheckBoxes = hideCheckBox;

        // Resolves the theme's colorAccent for highlight spans, falling back to 0 when it is
        // missing, and recycles the TypedArray at once.
        TypedValue typedValue = new TypedValue();
        int[] colorAttr = new int[]{R.attr.colorAccent};
        TypedArray typedArray = activity.obtainStyledAttributes(typedValue.data, colorAttr);
        this.accentColor = typedArray.getColor(0, 0);
        typedArray.recycle();
    }

    @Override
    public int getItemCount()
    {
        return displayedItems != null ? displayedItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        if (this.groupMode)
        {
            ChipEntry tokenItem = displayedItems.get(position);
            return tokenItem.item.isGroup() ? VIEW_TYPE_GROUP_ITEM : VIEW_TYPE_MEMBER_OF_GROUP_ITEM;
        }
        else
        {
            return VIEW_TYPE_SINGLE_ITEM;
        }
    }

    @Override
    public Filter getFilter()
    {
        return new SearchFilter(this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        TokenViewHolder holder = (TokenViewHolder) viewHolder;
        // Position and data come from the holder and its own adapter rather than from the index
        // argument.
        int position = holder.getBindingAdapterPosition();
        View view = holder.itemView;
        ImageView expanding_indicator = holder.expandIndicator;
        TextView textView = holder.receiverName;
        SelectTokenAdapter adapter = holder.adapter;
        ChipEntry tokenItem = adapter.displayedItems.get(position);
        ChipItem chip = tokenItem.item;
        ImageView icon = holder.icon;
        icon.setImageResource(chip.getIconResource());
        SmoothCheckBox checkBox = holder.checkBox;
        // Set on every bind, so a recycled row never keeps the previous row's check state.
        checkBox.setChecked(adapter.checkedItems.contains(tokenItem));
        // The fragment sets this for a single list limited to one token; icon and check box then
        // leave the layout entirely.
        if (adapter.hideCheckBoxes)
        {
            icon.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }
        else
        {
            icon.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        }

        textView.setText(chip.getTitle());
        if (chip.isGroup())
        {
            Boolean expanded = adapter.expandedStates.get(chip);
            expanding_indicator.setImageResource(expanded != null && expanded ?
                    R.drawable.ic_arrow_up_chips : R.drawable.ic_arrow_down_chips);
        }

        if (!TextUtils.isEmpty(adapter.query))
        {
            // The search is case-sensitive, and each later search starts one past the last match,
            // so overlapping matches count. Title abab with query ab colors 0 to 2 and 2 to 4,
            // then indexOf returns -1 and the loop ends.
            int queryIndex = chip.getTitle().indexOf(adapter.query);
            SpannableStringBuilder spannable = new SpannableStringBuilder(chip.getTitle());
            while (queryIndex >= 0)
            {
                spannable.setSpan(new ForegroundColorSpan(adapter.accentColor), queryIndex,
                        queryIndex + adapter.query.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                queryIndex = chip.getTitle().indexOf(adapter.query, queryIndex + 1);
            }
            textView.setText(spannable);
        }
        else
        {
            textView.setText(chip.getTitle());
        }

        // Listeners are rebuilt on each bind around the holder; the expand indicator gets one only
        // for group chips.
        view.setOnClickListener(new ChipClickListener(holder, 0));
        if (chip.isGroup())
        {
            expanding_indicator.setOnClickListener(new ChipClickListener(holder, 1));
        }

        view.setOnLongClickListener(new CartableLongClickListener(2, holder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position)
    {
        // The second parameter holds the view type from getItemViewType, not a position.
        if (position == VIEW_TYPE_GROUP_ITEM)
        {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.list_item_group_select_token, viewGroup, false);
            return new TokenViewHolder(this, itemView);
        }
        else if (position == VIEW_TYPE_MEMBER_OF_GROUP_ITEM)
        {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.list_item_member_of_group_select_token, viewGroup, false);
            return new TokenViewHolder(this, itemView);
        }
        else
        {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.list_item_single_select_token, viewGroup, false);
            return new TokenViewHolder(this, itemView);
        }
    }

    /**
     * First adds every checked chip, then removes the members of each checked group, so members
     * checked after their group are dropped too. Checked group G with members A and B, plus
     * checked A and C, yields G, A, C and then G, C. Results are appended to selectedTokens, and
     * that same list is returned.
     */
    public final ArrayList collectSelectedTokens()
    {
        for (int i = 0, len = this.checkedItems.size(); i < len; i++)
        {
            ChipEntry tokenItem = (ChipEntry) this.checkedItems.get(i);
            this.selectedTokens.add(tokenItem.item);
        }

        // Members of a selected group are covered by the group itself
        for (int i = 0, len = this.checkedItems.size(); i < len; i++)
        {
            ChipEntry tokenItem = (ChipEntry) this.checkedItems.get(i);
            if (tokenItem.item.isGroup())
            {
                List<ChipItem> users = tokenItem.item.getMembers();
                selectedTokens.removeAll(users);
            }
        }

        return this.selectedTokens;
    }

}
