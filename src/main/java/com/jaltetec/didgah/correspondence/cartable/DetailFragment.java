/*
 * Declares an abstract fragment base that adds refreshDetail, which every subclass must implement,
 * on top of PermissionFragment; it holds no state of its own.
 */
package com.jaltetec.didgah.correspondence.cartable;

import com.jaltetec.didgah.common.ui.PermissionFragment;

public abstract class DetailFragment extends PermissionFragment {
    public abstract void refreshDetail();
}
