package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.OverScroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
/* left out: library role, see the note above and the README
import androidx.appcompat.widget.b2_2;
*/
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
/* left out: library role, see the note above and the README
import androidx.fragment.app.o0_2;
*/

/* left out: library role, see the note above and the README
import accessibility.OnLongClickListener;
*/
import app.bridge.TaskRunner;
import cartable.CartableRunnable;
import cartable.DateHeaderItem;
import cartable.DateHeaderViewHolder;
import cartable.FolderType;
/* left out: library role, see the note above and the README
import checks.Intrinsics;
*/
import com.jaltetec.didgah.common.configuration.Staff;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.letter.archive.PersonalLetterArchiveFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.jaltetec.didgah.treeview.TreeRecyclerView;
import com.google.android.material.dockedtoolbar.DockedToolbarLayout;
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;
import common.CommonStrings;
/* left out: library role, see the note above and the README
import consent.LanguageCode;
import consent.LanguageLookup;
import consent.PrivacyKey;
import consent.PrivacyValue;
import coroutines.ContinuationWrapper;
*/
import correspondence.recipient.CorrespondenceCommand;
import correspondence.recipient.CorrespondenceConfiguration;
/* left out: library role, see the note above and the README
import datastore.CoroutineDelegate;
import delivery.ResponseRunnable;
import driver.FrameworkOpenHelper;
*/
import app.filepicker.ActivityHolder;
/* left out: library role, see the note above and the README
import flows.Flow;
*/
import util.MessageUtils;
/* left out: library role, see the note above and the README
import functions.Block;
import graphics.Insets;
import helper.OpenHelperHolder;
*/
import app.network.AsyncTask2;
import app.cartable.letter.LetterItem;
import app.cartable.letter.LetterItemViewHolder;
import app.log.AppLogger;
/* left out: library role, see the note above and the README
import menu.MenuDispatcher;
import menu.MenuEntry;
import menu.MenuItemListener;
import menu.MenuState;
import menu.PendingItem;
import network.NetworkRequest;
import responses.RequestResult;
*/
import app.selection.AdapterCallbacks;
import app.selection.DetailHolder;
/* left out: library role, see the note above and the README
import sqlite.OpenHelper;
import sqlite.OpenHelperFactory;
*/
import errors.ErrorListener;
import app.error.ServiceException;
import treeview.NodeWrapper;
import tree.TreeAdapter;
import tree.TreeListener;
import treeview.TreeNode;
/* left out: library role, see the note above and the README
import viewcompat.OnApplyInsetsListener;
import viewcompat.WindowInsetsCompat;
import viewcompat.WindowInsetsImpl;
import widgets.TextViewHelper;
*/

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance plays one role picked by kind. target holds that role's object, and every method casts target
 * to the type its role expects, so a method meant for another role throws ClassCastException.
 */
public final class a_2 implements AdapterCallbacks, ErrorListener {
    public final int kind;
    public Object target;

    public a_2(int type, Object target) {
        this.kind = type;
        this.target = target;
    }

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
    /**
     * Type 27 starts with an empty EnumMap keyed by PrivacyKey. Every other type gets an
     * AtomicInteger at 0.
     */
/* left out: library role, see the note above and the README
    public a_2(int type) {
        this.kind = type;
        switch (type) {
            case 27:
                this.target = new EnumMap(PrivacyKey.class);
                return;
            default:
                this.target = new AtomicInteger(0);
                return;
        }
    }
*/

    public a_2(boolean z) {
        this.kind = 10;
        this.target = new AtomicBoolean(z);
    }

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    public a_2(Handler handler) {
        this.kind = 24;
        this.target = new androidx.biometric.m_2(handler, 2);
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    public a_2(EditText editText) {
        this.kind = 25;
        this.target = new ActivityHolder(editText);
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    public a_2(TextView textView) {
        this.kind = 26;
        this.target = new TextViewHelper(textView);
    }
*/

    public a_2(Context context) {
        this.kind = 5;
        this.target = new OverScroller(context);
    }

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
    /**
     * The entries are copied into a new EnumMap, so later L or N calls never change the caller's
     * map.
     */
/* left out: library role, see the note above and the README
    public a_2(EnumMap enumMap) {
        this.kind = 27;
        EnumMap enumMap2 = new EnumMap(PrivacyKey.class);
        this.target = enumMap2;
        enumMap2.putAll(enumMap);
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    public a_2(OpenHelperHolder openHelperHolder) {
        this.kind = 12;
        Intrinsics.checkNotNullParameter(openHelperHolder, "openHelper");
        this.target = openHelperHolder;
    }
*/

    /**
     * target is left null here, so only methods that never read target fit this constructor.
     */
    public a_2(int type, boolean b) {
        this.kind = type;
    }

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    private final void A(MenuEntry menu) {
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    private final void I(MenuEntry menu) {
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
    /**
     * Only a one-character string is looked up. Null, empty or longer input, such as "ab", gives
     * UNINITIALIZED.
     */
/* left out: library role, see the note above and the README
    public static a_2 M(String str) {
        LanguageCode language = !TextUtils.isEmpty(str) && str.length() <= 1 ? LanguageLookup.fromChar(str.charAt(0)) : LanguageCode.UNINITIALIZED;
        return new a_2(28, language);
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public final Object execute(Block block, ContinuationWrapper continuationWrapper) {
        return ((CoroutineDelegate) this.target).execute(new ContinuationWrapper(block, null), continuationWrapper);
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public final Flow getFlow() {
        return ((CoroutineDelegate) this.target).getFlow();
    }
*/

    @Override
    public final void bindDetails(DetailHolder detailHolder, int position) {
    }

    @Override
    public void bindItem(DetailHolder detailHolder, int position, int viewType) {
        PersonalLetterArchiveFragment personalLetterArchiveFragment = (PersonalLetterArchiveFragment) this.target;
        // Only view types 3 (letter) and 1 (date header) are bound. Any other type is left as
        // inflated.
        if (viewType == 3) {
            ((LetterItemViewHolder) detailHolder).bind(getActivity(), (LetterItem) ((CustomRecyclerView) personalLetterArchiveFragment.recyclerBinding.recyclerView).getItems().get(position), (CorrespondenceConfiguration) personalLetterArchiveFragment.configuration);
        } else if (viewType == 1) {
            ((DateHeaderViewHolder) detailHolder).bindDate((DateHeaderItem) ((CustomRecyclerView) personalLetterArchiveFragment.recyclerBinding.recyclerView).getItem(position), personalLetterArchiveFragment.headerItemCallback);
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return (AppCompatActivity) ((PersonalLetterArchiveFragment) this.target).getActivity();
    }

    @Override
    public int getTotalCount() {
        return 0;
    }

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public final OpenHelper createOpenHelper(String fileName) {
        // fileName is only null-checked; every call wraps the same database from the holder.
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        return new FrameworkOpenHelper(((OpenHelperHolder) this.target).getDatabase());
    }
*/

    @Override
    public DetailHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 gets a header row and every other type a letter row. attachToRoot is false
        // because the RecyclerView adds the view itself; the parent only supplies layout params.
        if (viewType == 1) {
            return new DateHeaderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_header, viewGroup, false));
        }
        return new LetterItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_letter_archive, viewGroup, false));
    }

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public final boolean closeDrawer(View view) {
        int i;
        DrawerLayout drawerLayout = (DrawerLayout) this.target;
        // Returns true only when c was called, that is when n(view) holds and i(view) is not 2.
        if (DrawerLayout.n(view) && (i = drawerLayout.i(view)) != 2) {
            drawerLayout.c(view, true);
            return true;
        }
        return false;
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    // Adds the top/bottom system insets to the padding, unless the toolbar turned that side off.
    @Override
    public final WindowInsetsCompat H(View view, WindowInsetsCompat windowInsetsCompat, n0 padding) {
        DockedToolbarLayout dockedToolbarLayout = (DockedToolbarLayout) this.target;
        Boolean bottomEnabled = dockedToolbarLayout.p;
        Boolean topEnabled = dockedToolbarLayout.o;
        // When both sides are explicitly off, padding is left as is and the insets pass through
        // untouched.
        if (topEnabled != null && bottomEnabled != null && !topEnabled && !bottomEnabled) {
            return windowInsetsCompat;
        }
        Insets insets = windowInsetsCompat.a.getInsets(143);
        int bottom = insets.d;
        int top = insets.b;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With no explicit flag, a side gets its inset only when the layout fits system windows
        // and a(...) holds for that side. 48 and 80 equal Gravity.TOP and Gravity.BOTTOM.
        int autoTop = DockedToolbarLayout.a(dockedToolbarLayout, layoutParams, 48) && topEnabled == null && dockedToolbarLayout.getFitsSystemWindows() ? top : 0;
        int autoBottom = DockedToolbarLayout.a(dockedToolbarLayout, layoutParams, 80) && bottomEnabled == null && dockedToolbarLayout.getFitsSystemWindows() ? bottom : 0;
        // An explicit flag wins over the automatic value: true applies the full inset and false
        // applies 0.
        int bottomInset = bottomEnabled != null ? !bottomEnabled.booleanValue() ? 0 : bottom : autoBottom;
        int topInset = topEnabled != null ? !topEnabled.booleanValue() ? 0 : top : autoTop;
        // The sums are written back into padding.b and padding.d as well as applied. For example,
        // padding.b of 8 with a top inset of 24 gives a top padding of 32.
        int paddingTop = padding.b += topInset;
        int paddingBottom = padding.d += bottomInset;
        view.setPaddingRelative(padding.a, paddingTop, padding.c, paddingBottom);
        return windowInsetsCompat;
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        switch (this.kind) {
            case 1: {
                ScrimInsetsFrameLayout scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) this.target;
                // The Rect is created once and reused on later inset passes.
                if (scrimInsetsFrameLayout.p == null) {
                    scrimInsetsFrameLayout.p = new Rect();
                }
                Rect rect = scrimInsetsFrameLayout.p;
                int left = windowInsetsCompat.b();
                WindowInsetsImpl impl = windowInsetsCompat.a;
                rect.set(left, windowInsetsCompat.d(), windowInsetsCompat.c(), windowInsetsCompat.a());
                scrimInsetsFrameLayout.e(windowInsetsCompat);
                // setWillNotDraw(true) skips onDraw, so drawing stays on only while the base
                // insets differ from Insets.e and o is set.
                scrimInsetsFrameLayout.setWillNotDraw(impl.getBaseInsets().equals(Insets.e) || scrimInsetsFrameLayout.o == null);
                scrimInsetsFrameLayout.postInvalidateOnAnimation();
                return impl.consumed();
            }
            default: {
                FloatingToolbarLayout floatingToolbarLayout = (FloatingToolbarLayout) this.target;
                // Insets are stored and a() is called only when one of o, q, p or r is set.
                // Otherwise the stored values keep what they had.
                if (floatingToolbarLayout.o || floatingToolbarLayout.q || floatingToolbarLayout.p || floatingToolbarLayout.r) {
                    Insets f = windowInsetsCompat.a.getInsets(143);
                    floatingToolbarLayout.t = f.d;
                    floatingToolbarLayout.u = f.b;
                    floatingToolbarLayout.w = f.c;
                    floatingToolbarLayout.v = f.a;
                    floatingToolbarLayout.a();
                }
                return windowInsetsCompat;
            }
        }
    }
*/

    public void onNodeClicked(NodeWrapper nodeWrapper) {
        TreeRecyclerView treeRecyclerView = ((TreeAdapter) this.target).treeView;
        TreeNode node = nodeWrapper.node;
        TreeListener treeListener = treeRecyclerView.treeListener;
        // A click with no listener attached is dropped.
        if (treeListener != null) {
            treeListener.onNodeClick(node);
        }
    }

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    public void K(NetworkRequest request, RequestResult result, TaskRunner runnable) {
        // The flag is written under request.lock, so code reading it under the same lock sees the
        // update.
        synchronized (request.lock) {
            request.responseDelivered = true;
        }
        // The marker is added before delivery is handed off, so it always comes before the
        // runnable's work.
        request.addMarker("post-response");
        ((androidx.biometric.m_2) this.target).execute(new ResponseRunnable(request, result, runnable, 1, false));
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    // Maps a numeric code to its value; unknown codes stay UNSET.
    public void L(PrivacyKey privacyKey, int code) {
        // -20 and 0 both give API. Any code not listed, such as 5, stores UNSET and replaces the
        // key's earlier value.
        PrivacyValue privacyValue = PrivacyValue.UNSET;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    privacyValue = PrivacyValue.MANIFEST;
                } else if (code != 0) {
                    if (code == 30) {
                        privacyValue = PrivacyValue.INITIALIZATION;
                    }
                } else {
                    privacyValue = PrivacyValue.API;
                }
            } else {
                privacyValue = PrivacyValue.API;
            }
        } else {
            privacyValue = PrivacyValue.TCF;
        }
        ((EnumMap) this.target).put(privacyKey, privacyValue);
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    public void N(PrivacyKey privacyKey, PrivacyValue privacyValue) {
        ((EnumMap) this.target).put(privacyKey, privacyValue);
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public void onItemChanged(MenuEntry menuEntry) {
        int type = this.kind;
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public final void a(MenuEntry menuEntry, MenuState menuState) {
        ArrayList arrayList;
        MenuDispatcher menuDispatcher = (MenuDispatcher) this.target;
        Handler handler = menuDispatcher.handler;
        // A null token clears every callback and message on this handler, not only those for
        // menuEntry.
        handler.removeCallbacksAndMessages(null);
        int i = 0;
        while (true) {
            arrayList = menuDispatcher.pendingItems;
            int size = arrayList.size();
            // When menuEntry is not pending, i becomes -1 and nothing is posted.
            if (i >= size) {
                i = -1;
                break;
            } else if (menuEntry == ((PendingItem) arrayList.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            int i2 = i + 1;
            // It is posted with menuEntry as token, so i(...) can cancel just this one. It runs
            // 200 ms of uptime later (queued at 10000, it runs at 10200) and gets the next pending
            // item, or null when menuEntry is the last.
            handler.postAtTime(new androidx.media.h_2(this, i2 < arrayList.size() ? (PendingItem) arrayList.get(i2) : null, menuState, menuEntry, 1), menuEntry, SystemClock.uptimeMillis() + 200);
        }
    }
*/

    // Library role (copied library internals: drawer, toolbar insets, SQLite helper, Volley delivery, consent, menu dispatch, coroutines): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public final void i(MenuEntry menuEntry, MenuItem menuItem) {
        ((MenuDispatcher) this.target).handler.removeCallbacksAndMessages(menuEntry);
    }
*/

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    public final void onExceptionOccurred(int i, ServiceException serviceException) {
        FragmentActivity fragmentActivity = (FragmentActivity) this.target;
        // Progress is dismissed before the error toast.
        AsyncTask2.hideProgressDialog(fragmentActivity);
        Toast.makeText(fragmentActivity, CommonStrings.activity_settings__message_create_zip_error, Toast.LENGTH_LONG).show();
        AppLogger.getInstance().error("sendLogFiles()", serviceException);
    }

    @Override
    public final void refreshList() {
    }

    @Override
    public final void onSelectionFinished() {
    }

    @Override
    public final void reset() {
        PersonalLetterArchiveFragment personalLetterArchiveFragment = (PersonalLetterArchiveFragment) this.target;
        // Nothing happens while getActivity() is null.
        if (personalLetterArchiveFragment.getActivity() != null) {
            personalLetterArchiveFragment.selectedItems.clear();
            ((CustomRecyclerView) personalLetterArchiveFragment.recyclerBinding.recyclerView).setPageNumber(1);
            // The pre-increment passes the updated shared counter, so successive requests get
            // distinct values, for example 4 then 5.
            LetterItem.startAction(++CartableFragment.latestRequestId, personalLetterArchiveFragment.getActivity(), personalLetterArchiveFragment.requestListener, personalLetterArchiveFragment.request, 1, personalLetterArchiveFragment.appState);
        }
    }

    public final boolean onNavigationItemSelected(android.view.Menu menuEntry, MenuItem menuItem) {
        boolean z;
        switch (this.kind) {
            case 2: {
                // Type 2 never handles a selection.
/* left out: library role, see the note above and the README
                int ignored = NavigationBarView.s;
*/
                return false;
            }
            default:
                Object listener = this.target;
                if (listener != null) {
                    CartableFragment cartableFragment = (CartableFragment) listener;
                    int itemId = menuItem.getItemId();
                    int i = R.id.menu_activity_correspondence_navigation_item_letter;
                    // Each of the four guarded items needs its access check to pass. A refusal
                    // returns false before any state changes.
                    if (itemId != i || ((BaseActivity) cartableFragment.getActivity()).checkAccess(cartableFragment.letterAccess, CorrespondenceCommand.ShowLetterCartable, null)) {
                        int itemId2 = menuItem.getItemId();
                        int i2 = R.id.menu_activity_correspondence_navigation_item_message;
                        if (itemId2 != i2 || ((BaseActivity) cartableFragment.getActivity()).checkAccess(cartableFragment.messageAccess, CorrespondenceCommand.ShowMessageCartable, null)) {
                            int itemId3 = menuItem.getItemId();
                            int i3 = R.id.menu_activity_correspondence_navigation_item_draft;
                            if (itemId3 != i3 || ((BaseActivity) cartableFragment.getActivity()).checkAccess(cartableFragment.draftAccess, CorrespondenceCommand.ShowDraftCartable, null)) {
                                int itemId4 = menuItem.getItemId();
                                int i4 = R.id.menu_activity_correspondence_navigation__item_brief_personal_archive_letter_search;
                                if (itemId4 != i4 || ((BaseActivity) cartableFragment.getActivity()).checkAccess(cartableFragment.archiveAccess, CorrespondenceCommand.ShowLetterPersonalArchive, null)) {
                                    cartableFragment.clearSelection();
                                    // While the staff menu is open, the item id is used as the key
                                    // into configuration.staffs.
                                    if (cartableFragment.staffMenuOpen) {
                                        cartableFragment.staffMenuOpen = false;
                                        Staff staff = cartableFragment.currentStaff;
                                        if (staff == null || !staff.equals(cartableFragment.configuration.staffs.get(menuItem.getItemId()))) {
                                            cartableFragment.currentStaff = cartableFragment.configuration.staffs.get(menuItem.getItemId());
                                            // The reload is posted 700 ms later only when the
                                            // staff actually changed and the root is not
                                            // MESSAGE_ROOT.
                                            if (cartableFragment.rootType != FolderType.MESSAGE_ROOT) {
                                                new Handler(Looper.getMainLooper()).postDelayed(new CartableRunnable(cartableFragment, 0), 700);
                                            }
                                        }
                                        cartableFragment.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_navigation_arrow_drop_down, 0);
                                        cartableFragment.setUserName(cartableFragment.currentStaff.title);
                                        cartableFragment.buildDrawerMenu();
                                    } else {
                                        // Checkable items are checked at once; the item's action
                                        // runs 700 ms later.
                                        if (menuItem.isCheckable()) {
                                            menuItem.setChecked(true);
                                        }
                                        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(21, cartableFragment, menuItem), 700);
                                    }
                                    cartableFragment.listLayout.closeDrawerIfOpen();
                                    z = true;
                                } else {
                                    z = false;
                                }
                            } else {
                                z = false;
                            }
                        } else {
                            z = false;
                        }
                    } else {
                        z = false;
                    }
                    if (z) {
                        return true;
                    }
                    return false;
                }
                return false;
        }
    }

    @Override
    public String getTitle() {
        PersonalLetterArchiveFragment personalLetterArchiveFragment = (PersonalLetterArchiveFragment) this.target;
        if (personalLetterArchiveFragment.getActivity() == null) {
            // Returns "" while getActivity() is null.
            return "";
        }
        return personalLetterArchiveFragment.getActivity().getResources().getString(R.string.fragment_cartable_personal_archive_letter_search__empty_result);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
/* left out: library role, see the note above and the README
            case 27:
                // The string is "1" followed by one code per PrivacyKey in enum order, with
                // missing keys written as UNSET. Reordering PrivacyKey changes the string.
                StringBuilder sb = new StringBuilder("1");
                for (PrivacyKey privacyKey : PrivacyKey.values()) {
                    PrivacyValue privacyValue = (PrivacyValue) ((EnumMap) this.target).get(privacyKey);
                    if (privacyValue == null) {
                        privacyValue = PrivacyValue.UNSET;
                    }
                    sb.append(privacyValue.code());
                }
                return sb.toString();
*/
            default:
                return super.toString();
        }
    }

    @Override
    public final SpannableString highlight(String query) {
        PersonalLetterArchiveFragment personalLetterArchiveFragment = (PersonalLetterArchiveFragment) this.target;
        if (personalLetterArchiveFragment.getActivity() == null) {
            // Returns null while getActivity() is null.
            return null;
        }
        return MessageUtils.highlight(personalLetterArchiveFragment.getActivity(), query);
    }

    public void expandNode(NodeWrapper nodeWrapper) {
        TreeAdapter treeAdapter = (TreeAdapter) this.target;
        TreeRecyclerView treeRecyclerView = treeAdapter.treeView;
        int position = TreeAdapter.indexOf(nodeWrapper, treeAdapter.nodes);
        ArrayList children = TreeAdapter.childrenOf(nodeWrapper);
        // Nothing changes when childrenOf returns null. Otherwise children go right below the node
        // (a node at 4 gives children starting at 5), and storing them in childNodes marks the
        // node expanded for collapseNode.
        if (children != null) {
            position++;
            treeAdapter.insertNodes(position, children);
            nodeWrapper.childNodes = children;
            treeRecyclerView.smoothScrollToPosition(position);
            TreeListener treeListener = treeRecyclerView.treeListener;
            if (treeListener != null) {
                treeListener.onNodesChanged();
            }
        }
    }

    @Override
    public void setSelectedCount(int page) {
        PersonalLetterArchiveFragment personalLetterArchiveFragment = (PersonalLetterArchiveFragment) this.target;
        if (personalLetterArchiveFragment.getActivity() != null) {
            LetterItem.startAction(++CartableFragment.latestRequestId, personalLetterArchiveFragment.getActivity(), personalLetterArchiveFragment.requestListener, personalLetterArchiveFragment.request, page, personalLetterArchiveFragment.appState);
        }
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
        PersonalLetterArchiveFragment personalLetterArchiveFragment = (PersonalLetterArchiveFragment) this.target;
        if (personalLetterArchiveFragment.getActivity() != null) {
            LetterItem letterItem = (LetterItem) ((CustomRecyclerView) personalLetterArchiveFragment.recyclerBinding.recyclerView).getItems().get(position);
            Bundle bundle = new Bundle();
            // The letter is stored as a Serializable, so LetterItem must stay serializable.
            bundle.putSerializable("key_selected_letter", letterItem);
            personalLetterArchiveFragment.getActivity().getSupportFragmentManager().setFragmentResult("request_key_letter_archive", bundle);
            androidx.fragment.app.FragmentManager fragmentManager = personalLetterArchiveFragment.getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack("key_letter_archive", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void collapseNode(NodeWrapper nodeWrapper) {
        TreeAdapter treeAdapter = (TreeAdapter) this.target;
        TreeRecyclerView treeRecyclerView = treeAdapter.treeView;
        int position = TreeAdapter.indexOf(nodeWrapper, treeAdapter.nodes);
        if (nodeWrapper.childNodes != null) {
            int first = position + 1;
            ArrayList arrayList = new ArrayList();
            TreeAdapter.collectDescendants(nodeWrapper, arrayList);
            // The collected list holds one entry more than the rows removed. For example, 5
            // collected entries remove 4 rows starting just below the node.
            int count = arrayList.size() - 1;
            for (int i2 = 0; i2 < count; i2++) {
                // Removing at the same index each time works because every removal shifts the next
                // row up.
                treeAdapter.nodes.remove(first);
            }
            treeAdapter.notifyItemRangeRemoved(first, count);
            treeRecyclerView.smoothScrollToPosition(position);
            // Clearing childNodes marks the node collapsed, so a second collapseNode call does nothing.
            nodeWrapper.childNodes = null;
            TreeListener treeListener = treeRecyclerView.treeListener;
            nodeWrapper.expanded = false;
            if (treeListener != null) {
                treeListener.onNodesChanged();
            }
        }
    }
}
