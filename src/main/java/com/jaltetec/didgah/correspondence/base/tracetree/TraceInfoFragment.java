/*
 * Base for the fragments that TraceInfoActivity shows: each subclass must implement loadData,
 * which the activity's refresh calls, and the permission callback does nothing here.
 */
package com.jaltetec.didgah.correspondence.base.tracetree;

import androidx.annotation.NonNull;

import com.jaltetec.didgah.common.ui.PermissionFragment;

public abstract class TraceInfoFragment extends PermissionFragment
{
    public static final String ARG_KEY_TRACE_TREE_NODE = "key_trace_tree";

    public TraceInfoFragment()
    {
    }

    @Override
    public void onPermissionsRequested(int requestCode, @NonNull String[] permissions)
    {
    }

    public abstract void loadData();
}
