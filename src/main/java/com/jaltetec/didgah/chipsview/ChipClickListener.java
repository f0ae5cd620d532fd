/*
 * Handles taps on a row of the token selection list, in one of two ways chosen by the mode given
 * at construction. Mode 0 toggles the row's entry in the adapter's checkedItems and carries the
 * change down to a group's children. In group mode it also carries the change up to the group row,
 * then animates the row's checkbox and reports the selection to the fragment. Any other mode
 * expands or collapses a group by inserting or removing its child entries in displayedItems right
 * after the group row. That path records the state in expandedStates, which
 * TokenViewHolder.isCollapsed reads.
 */
package com.jaltetec.didgah.chipsview;

import android.view.View;
import android.widget.ImageView;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChipClickListener implements View.OnClickListener {
    public final TokenViewHolder holder;
    public final int mode;


    public ChipClickListener(TokenViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                TokenViewHolder holder = this.holder;
                // The position indexes displayedItems directly, so the holder must be bound to a
                // row when the click arrives.
                int position = holder.getBindingAdapterPosition();

                SelectTokenAdapter adapter = holder.adapter;

                SelectTokenAdapter dataUpdater = adapter;
                ArrayList<ChipEntry> checkedItems = adapter.checkedItems;
                final ChipEntry chipEntry = adapter.displayedItems.get(position);
                final ChipItem item = chipEntry.item;

                if (checkedItems.contains(chipEntry)) {// unselect item
                    List<ChipEntry> list = new ArrayList<>();
                    list.add(chipEntry);
                    // removeAll with a one-element list drops every entry equal to chipEntry,
                    // where remove would drop only the first.
                    checkedItems.removeAll(list);

                    if (item.isGroup()) { // unselect all children
                        List<ChipItem> childList = item.getMembers();
                        // An expanded group's children occupy the rows right after it, so they are
                        // cleared by position; a collapsed group has no child rows and is cleared
                        // below by matching item and parent.
                        if (!holder.isCollapsed(item)) {
                            // Example: a group at row 3 with 4 members has children at rows 4 to
                            // 7, so childEndIndex is 8.
                            int childEndIndex = position + 1 + childList.size();
                            for (int i = position + 1; i < childEndIndex; i++) {
                                ChipEntry displayedItemChild = adapter.displayedItems.get(i);
                                List<ChipEntry> list_ = new ArrayList<>();
                                list_.add(displayedItemChild);
                                checkedItems.removeAll(list_);
                            }
                            // Rebinds the child rows so their checkboxes show the cleared state;
                            // the tapped row is animated further down instead.
                            dataUpdater.notifyItemRangeChanged(position + 1, childList.size(), null);
                        } else {
                            // Iterates a copy because checkedItems shrinks inside the loop, and
                            // removing from the list being iterated would throw
                            // ConcurrentModificationException.
                            ArrayList<ChipEntry> copyChecked = new ArrayList<>(checkedItems);
                            for (ChipItem childItem :
                                    childList) {
                                for (ChipEntry entry :
                                        copyChecked) {
                                    // An entry with a matching item but a different parent group
                                    // stays checked.
                                    if (childItem.equals(entry.item) && entry.parent.equals(item)) {
                                        List<ChipEntry> list_ = new ArrayList<>();
                                        list_.add(entry);
                                        checkedItems.removeAll(list_);
                                    }
                                }
                            }
                        }

                    }
                } else if (!checkedItems.contains(chipEntry) && !checkedItems.contains(chipEntry)) { // select item

                    checkedItems.add(chipEntry);
                    if (item.isGroup()) { // select all children
                        List<ChipItem> children = item.getMembers();
                        for (ChipItem childItem : children) {
                            // Children are added even when the group is collapsed, so they show as
                            // checked once expanded; the contains test skips a child already
                            // present as an equal entry.
                            if (!checkedItems.contains(new ChipEntry(childItem, item))) {
                                checkedItems.add(new ChipEntry(childItem, item));
                            }
                        }

                        if (!holder.isCollapsed(item)) {
                            dataUpdater.notifyItemRangeChanged(position + 1, children.size(), null);
                        }

                    }
                }


                // Keeps the group row's check in step after a child row is tapped; the siblings
                // are the non-group rows between the nearest group row above and the next group
                // row below.
                if (adapter.groupMode && !item.isGroup()) {
                    // The tapped entry's new status, which every sibling must share for the group
                    // to count as fully checked.
                    boolean allChildrenChecked = checkedItems.contains(chipEntry);
                    boolean isDifferentStatus = false;
                    int groupParentPosition = -1;
                    ChipEntry groupItem = null;

                    // Walk back to the group item, noting whether any sibling on the way has a different status
                    for (int i = position - 1; i >= 0; i--) {
                        // This loop does not stop at the first mismatch, because it must still
                        // reach the group row to learn groupItem and its position.
                        if (adapter.displayedItems.get(i).item.isGroup()) {
                            groupItem = adapter.displayedItems.get(i);
                            groupParentPosition = i;
                            break;
                        }
                        if (allChildrenChecked != checkedItems.contains(adapter.displayedItems.get(i))) {
                            isDifferentStatus = true;
                        }
                    }


                    // Check the following siblings up to the next group item
                    if (!isDifferentStatus) {
                        // This scan stops at the first mismatch, since the backward scan has
                        // already located the group.
                        for (int i = position + 1; i < adapter.displayedItems.size(); i++) {
                            if (adapter.displayedItems.get(i).item.isGroup()) {
                                break;
                            }
                            if (allChildrenChecked != checkedItems.contains(adapter.displayedItems.get(i))) {
                                isDifferentStatus = true;
                                break;
                            }
                        }
                    }


                    // The group item is checked only when all of its children are checked
                    if (!isDifferentStatus & allChildrenChecked) {
                        // Example: group at row 0, children at rows 1 to 3, rows 1 and 3 checked;
                        // checking row 2 finds no mismatch, so the group entry is added and row 0
                        // rebound. With no group row above, groupItem stays null and nothing
                        // changes.
                        if (groupItem != null && !checkedItems.contains(groupItem)) {
                            checkedItems.add(groupItem);
                            adapter.notifyItemChanged(groupParentPosition);
                        }
                    } else {
                        if (groupItem != null && checkedItems.contains(groupItem)) {
                            checkedItems.remove(groupItem);
                            adapter.notifyItemChanged(groupParentPosition);
                        }
                    }
                }


                final SmoothCheckBox checkBox = holder.checkBox;
                checkBox.toggle();
                // Tick state is reset so the animation starts from an empty tick instead of a
                // half-drawn one.
                checkBox.tickDrawn = false;
                checkBox.tickProgress = 0F;
                if (checkBox.checked) {
                    checkBox.animateCheck();
                } else {
                    checkBox.animateUncheck();
                }


                int size = checkedItems.size();
                SelectTokenFragment fragment = adapter.fragment;
                // getActivity returns null once the fragment is detached, and then nothing is
                // reported.
                if (fragment != null && fragment.getActivity() != null) {
                    // With a limit of one token a tap confirms at once; otherwise the count is
                    // stored before invalidateOptionsMenu makes the activity prepare its menu
                    // again.
                    if (fragment.tokenLimit == 1) {
                        fragment.confirmSelection();
                    } else {
                        fragment.selectedCount = size;
                        fragment.getActivity().invalidateOptionsMenu();
                    }
                }
                break;
            }

            default: {
                final TokenViewHolder holder = this.holder;
                ImageView expandIndicator = holder.expandIndicator;
                int position = holder.getBindingAdapterPosition();
                SelectTokenAdapter adapter = holder.adapter;
                SelectTokenAdapter dataUpdater = adapter;
                List<ChipEntry> displayedItems = adapter.displayedItems;
                HashMap<ChipItem, Boolean> expandState = adapter.expandedStates;

                final ChipItem item = displayedItems.get(position).item;

                if (holder.isCollapsed(item)) {
                    expandIndicator.setImageResource(DrawableIds.ic_arrow_up_chips);
                    List<ChipItem> childList = item.getMembers();
                    // Insert child items directly after the current item
                    for (int i = 0, size = childList.size(); i < size; i++) {
                        // Example: a group at row 4 with 3 members gets child entries at rows 5, 6
                        // and 7, each paired with the group as parent, and the notify covers rows
                        // 5 to 7.
                        displayedItems.add(position + 1 + i, new ChipEntry(childList.get(i), item));
                    }
                    expandState.put(item, true);
                    dataUpdater.notifyItemRangeInserted(position + 1, childList.size());
                } else {
                    expandIndicator.setImageResource(DrawableIds.ic_arrow_down_chips);
                    int size = item.getMembers().size();
                    // Remove child items
                    for (int i = 0; i < size; i++) {
                        // Each removal shifts the next child into position + 1, so removing there
                        // size times clears the rows inserted on expand, provided getMembers()
                        // still returns the same number of members.
                        displayedItems.remove(position + 1);
                    }
                    expandState.put(item, false);
                    dataUpdater.notifyItemRangeRemoved(position + 1, size);
                }
                break;
            }
        }

    }
}
