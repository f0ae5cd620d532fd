/*
 * Filters list contents for one of two adapters, chosen by constructor. With a SelectTokenAdapter,
 * typed text is matched against each entry's title on the filter's worker thread, and the matching
 * list is handed to the adapter on the UI thread. With the no-argument constructor, source must be
 * assigned a CursorAdapter before use. The text then goes to that adapter's background query, and
 * the resulting cursor replaces the adapter's current one.
 */
package com.jaltetec.didgah.chipsview;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cursoradapter.widget.CursorAdapter;

import java.util.ArrayList;


public final class SearchFilter extends Filter {
    public final int mode;
    /**
     * Not set by the no-argument constructor; every mode-1 method casts it to CursorAdapter.
     */
    public Filterable source;


    public SearchFilter() {
        mode = 1;
    }


    public SearchFilter(SelectTokenAdapter source) {
        mode = 0;
        this.source = source;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        switch (mode){
            case 1 : {
                CursorAdapter adapter = (CursorAdapter) source;
                return adapter.convertToString((Cursor) resultValue);
            }
            default : {
                return super.convertResultToString(resultValue);
            }
        }
    }





    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        switch (mode) {
            case 0: {
                SelectTokenAdapter adapter = (SelectTokenAdapter) source;
                String input = constraint.toString();

                Object resultItems;
                if (input.isEmpty()) {
                    // The adapter's own allItems list is handed over, not a copy, so after
                    // publishing, displayedItems and allItems are the same list object and edits
                    // to one show in the other.
                    resultItems = adapter.allItems;
                } else {
                    ArrayList<ChipEntry> filteredItems = new ArrayList<>();
                    // Arabic kaf and yeh are matched as their Persian forms
                    for (ChipEntry item : adapter.allItems) {
                        // Entries with a null item or title never match. Example: the query "team"
                        // matches the title "Sales Team", since both sides are lowercased first.
                        if (item.item != null && item.item.getTitle() != null &&
                                item.item.getTitle().toLowerCase()
                                        .replace("\u0643", "\u06a9").replace("\u064a", "\u06cc")
                                        .contains(input.toLowerCase().replace("\u0643", "\u06a9").replace("\u064a", "\u06cc"))) {
                            filteredItems.add(item);
                        }
                    }
                    resultItems = filteredItems;
                }

                FilterResults results = new FilterResults();
                // publishResults assigns the list to the adapter from results.values.
                results.values = resultItems;
                return results;
            }
            default: {
                CursorAdapter adapter = (CursorAdapter) source;
                Cursor cursor = null;
                View view = null;

                if (constraint == null) {
                    constraint = "";
                }
                final String currentTheString = constraint.toString();


                boolean windowVisibility = view == null || view.getVisibility() == View.VISIBLE && view.getWindowVisibility() == View.VISIBLE;
                if (windowVisibility) {
                    try {
                        cursor = adapter.runQueryOnBackgroundThread(currentTheString);
                        if (cursor != null) {
                            // Calling getCount makes a lazily run query execute here on the worker
                            // thread, so a failure is caught below rather than surfacing later on
                            // the UI thread.
                            cursor.getCount();
                        }
                    } catch (RuntimeException ex) {
                        // A failing query yields an empty result instead of ending the filter.
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", ex);
                        cursor = null;
                    }
                }


                FilterResults results = new FilterResults();
                if (cursor != null) {
                    results.count = cursor.getCount();
                    results.values = cursor;
                } else {
                    results.count = 0;
                    results.values = null;
                }
                return results;
            }
        }


    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        switch (mode){
            case 0:{
                SelectTokenAdapter adapter = (SelectTokenAdapter) source;
                // The cast needs results.values to be an ArrayList of ChipEntry, which the
                // empty-query branch satisfies only if allItems is an ArrayList.
                adapter.displayedItems = (ArrayList<ChipEntry>) results.values;
                adapter.notifyDataSetChanged();
                break;

            }
            default:{
                CursorAdapter adapter = (CursorAdapter) source;
                Cursor oldCursor = adapter.getCursor();
                // changeCursor closes the previous cursor, so the cursor already shown is never
                // passed back in; a null result leaves the current cursor in place.
                if (results.values != null && results.values != oldCursor) {
                    adapter.changeCursor((Cursor) results.values);
                }
                break;
            }
        }
    }
}
