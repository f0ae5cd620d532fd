package com.jaltetec.didgah.customrecyclerview.emptyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltetec.didgah.correspondence.R;

/**
 * A list with a progress spinner and an empty text: while loading the owner shows progressView;
 * refresh() then shows the rows, or the empty text when there are none.
 */
public class EmptyRecyclerView extends FrameLayout {

    public final RecyclerView contentView;
    public final ProgressBar progressView;
    public final TextView emptyView;

    public EmptyRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new RecyclerView(context);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(View.INVISIBLE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText(R.string.empty_recycler_view__empty_text);
        emptyView.setVisibility(View.INVISIBLE);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return contentView;
    }

    /**
     * Ends the loading state: the rows show, or the empty text when there are none.
     */
    public void refresh() {
        RecyclerView.Adapter adapter = contentView.getAdapter();
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        progressView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
    }
}
