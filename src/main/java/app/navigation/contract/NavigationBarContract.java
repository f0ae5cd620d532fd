/*
 * Declares no members; it only gives the inherited o_2 contract a name in this package.
 */
package app.navigation.contract;

import com.google.android.material.navigation.o_2;

public interface NavigationBarContract extends o_2 { }
