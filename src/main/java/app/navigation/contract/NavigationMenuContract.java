/*
 * Declares no members; it only gives the inherited n_2 contract a name in this package.
 */
package app.navigation.contract;

import com.google.android.material.navigation.n_2;

public interface NavigationMenuContract extends n_2 { }
