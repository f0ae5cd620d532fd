package com.jaltetec.didgah.correspondence.letter.archive;

import android.view.View;

/**
 * The views of the archive result list (fragment_personal_archive_letter): its root and the list,
 * which is the same CustomRecyclerView.
 */
public final class ArchiveListBinding {

    public final View rootView;
    public final View recyclerView;

    public ArchiveListBinding(View rootView, View recyclerView, int unused, boolean attachToParent) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }
}
