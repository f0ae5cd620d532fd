package app.controller;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.DownloadCompleteReceiver;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
/* left out: obfuscated appcompat internals of the ActionMenuView/Toolbar menu roles below, which stay out
import androidx.appcompat.widget.m3_2;
import androidx.appcompat.widget.m_2;
import androidx.appcompat.widget.p3_2;
import androidx.appcompat.widget.p_2;
import androidx.appcompat.widget.w0_2;
import androidx.appcompat.widget.x2_2;
*/
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
/* left out: fragment MenuHost internal of the ActionMenuView role below
import androidx.fragment.app.g0_2;
*/
import androidx.profileinstaller.ProfileInstallReceiver;

import app.network.AsyncTask2;
import app.network.ApiClient;
import app.network.DownloadRequest;

import app.correspondence.click.ApiRequestTask;
import app.correspondence.click.DraftSignatureSelection;
import app.correspondence.click.ErrorForwarder;
import app.correspondence.click.ForwardableFragment;
import app.correspondence.click.ForwardingErrorListener;
import app.correspondence.click.StringPair;

import app.log.AppLogger;
import app.callbacks.DispatchRunnable;
import app.callbacks.DraftCallbackDispatcher;
import cartable.CartableCallback;
import app.correspondence.draft.DraftDestinationLoader;
import app.draft.DraftRecipientChip;
import app.cartable.menu.CartableMenuHandler;
import app.popup.Pair;

import androidx.profileinstaller.ProfileInstaller;
/* left out: replaced by ProfileInstaller.DiagnosticsCallback
import c2.e_2;
*/

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import correspondence.recipient.PartitionQueryLoader;
import correspondence.recipient.RecipientChip;
import correspondence.recipient.StaffRecipientChip;

import app.common.CommonStrings;

import session.AuthCallback;

/* left out: androidx.core insets internals of the window-insets role below, which stays out
import t0.r_2;
import t0.u0_2;
import t0.w1_2;
import t0.y1_2;
*/

import errors.ErrorListener;
import app.error.ServiceException;

import util.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.view.DifferentialMotionFlingTarget;

/* left out: obfuscated appcompat menu classes; the real MenuBuilder, SubMenuBuilder and MenuPresenter are used
import k.b0_2;
import k.i_2;
import k.u_2;
*/

/**
 * Each instance serves one role: kind picks the branch in methods that switch on it, and target
 * holds the object that role works on. Every method casts target to the type its role expects, so
 * calling a method meant for another role throws ClassCastException.
 */
public class CallbackAdapter
        implements ActionBarDrawerToggle.Delegate,
        MenuPresenter.Callback,
        MenuBuilder.Callback,
/* left out: unknown appcompat internal interface
        w0_2,
*/
        DifferentialMotionFlingTarget,
        AuthCallback,
        CartableCallback,
        ForwardableFragment,
/* left out: window-insets role (library internals, see o below)
        r_2,
*/
        ProfileInstaller.DiagnosticsCallback,
        androidx.appcompat.widget.SearchView.OnQueryTextListener,
        ErrorListener
/* left out: unknown appcompat and material internal interfaces
        ,
        x2_2,
        com.google.android.material.button.b_2
*/
        {
    /**
     * Kind 0 starts with an empty HashSet as target; snapshot() depends on this and fails for
     * instances made by the other constructors.
     */
    public CallbackAdapter() {
        this.kind = 0;
        this.target = new HashSet<>();
    }

    public static volatile CallbackAdapter instance;
    public final int kind;
    public Object target;

    /**
     * Leaves target null until it is assigned; methods that cast and dereference target throw
     * until then.
     */
    public CallbackAdapter(int i7) {
        this.kind = i7;
    }

    public CallbackAdapter(int i7, Object obj) {
        this.kind = i7;
        this.target = obj;
    }

    /**
     * Shows a toast for a finished download. Pending, paused and running statuses show nothing.
     */
    public static void showDownloadResult(final CallbackAdapter controller, final Context ctx, long downloadID) {
        // Starts at DownloadManager.STATUS_FAILED, so a null context, an unknown
        // ID or a missing status column all end in the failure toast.
        int downloadStatus = DownloadManager.STATUS_FAILED;
        if (ctx != null) {
            DownloadManager mgr = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query reqFilter = new DownloadManager.Query();
            reqFilter.setFilterById(downloadID);
            DownloadManager downloadManager = mgr;
            Cursor c = downloadManager.query(reqFilter);
            if (c != null) {
                if (c.moveToFirst()) {
                    int statusColumnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (statusColumnIndex >= 0) {
                        downloadStatus = c.getInt(statusColumnIndex);
                    }
                    c.close();
                } else {
                    c.close();
                }
            }
        }
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            Toast.makeText(ctx, CommonStrings.download_file_finished_successful, Toast.LENGTH_LONG).show();
        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
            Toast.makeText(ctx, CommonStrings.download_file_finished_failed, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns only when the list is empty; any element throws IllegalStateException.
     */
    public static void checkIteratorEmpty(List collection) {
        Iterator iterator = collection.iterator();
        if (iterator.hasNext()) {
            throw new IllegalStateException("Unexpected element: " + iterator.next());
        }
    }

    private void onMenuPrepared(MenuBuilder menu) {
    }

    @Override
    public float getScaledScrollFactor() {
        return -androidx.core.view.ViewConfigurationCompat.getScaledVerticalScrollFactor(android.view.ViewConfiguration.get(((NestedScrollView) this.target).getContext()), ((NestedScrollView) this.target).getContext());
    }

    /* unknown appcompat interface, left out: @Override */
    public void B(int index, float amount) {
    }

    @Override
    public void stopDifferentialMotionFling() {
        ((NestedScrollView) this.target).fling(0);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        switch (this.kind) {
            /* left out: ActionMenuView keeps its menu callback private; the real ActionMenuView does this itself
            case 6:
                i_2 callback = ((ActionMenuView) this.target).J;
                if (callback != null) {
                    callback.E(menu);
                }
                break;
            */
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getTitle() {
        return ((StringPair) this.target).value;
    }

    /**
     * DownloadManager performs the request itself, so the session cookie and User-Agent are sent
     * as explicit headers. The file goes to the public Downloads directory under request.fileName.
     */
    public long enqueueDownload(Context ctx, DownloadRequest request) {
        DownloadManager manager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri requestUri = Uri.parse(request.url);
        DownloadManager.Request downloadRequest = new DownloadManager.Request(requestUri);
        downloadRequest.addRequestHeader("Cookie", request.cookie);
        downloadRequest.addRequestHeader("User-Agent", ApiClient.userAgent);
        downloadRequest.addRequestHeader("Accept", "*/*");
        downloadRequest.setTitle(request.fileName);
        downloadRequest.setNotificationVisibility(request.notificationVisibility);
        downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, request.fileName);
        long downloadID = manager.enqueue(downloadRequest);
        // Overwrites target with the completion receiver, so this instance must not be one whose
        // target other methods still need.
        DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this, request, downloadID);
        this.target = receiver;
        // Listens for ACTION_DOWNLOAD_COMPLETE, exported since the system's download provider
        // sends it. The returned ID is what showDownloadResult later looks up.
        ContextCompat.registerReceiver(ctx, receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
        return downloadID;
    }

    /**
     * The result is a read-only view backed by the same HashSet, not a copy: later changes show
     * through, and iterating it happens outside this lock.
     */
    public Set snapshot() {
        synchronized (((HashSet) target)) {
            return Collections.unmodifiableSet((HashSet) target);
        }
    }

    /**
     * Forwards the close to the listener s of the m_2 target when one is set.
     */
    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menu).getRootMenu().close(false);
        }
        MenuPresenter.Callback callback = ((BaseMenuPresenter) this.target).getCallback();
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public void onError(ServiceException exception) {
        AsyncTask2 task = (AsyncTask2) this.target;

        // Code 2000 is handled as login in progress: the call is retried through DispatchRunnable
        // after 10000 ms instead of being reported.
        if (exception.code == 2000) {
            new Handler(Looper.getMainLooper()).postDelayed(
                    new DispatchRunnable(6, this), 10000L);

            AppLogger.getInstance().log("NetworkHandlerAsync.onExceptionOccurred()", "Login is in progress. Wait for 10 seconds.");
        } else if (exception.serverError != null && MessageUtils.isEqual(exception.serverError.referenceSoftwareGuid, "00000000-0000-0000-0000-000000000000")) {
            switch (exception.serverError.referenceCode) {
                case 13:
                case 14:
                // Codes 10 to 14 and 23 re-login with argument 2, code 25 with argument 0. Any
                // other code is reported.
                case 12:
                case 10:
                case 11:
                case 23:
                    task.onAuthFailed();
                    task.relogin(2);
                    break;
                case 25:
                    task.onAuthFailed();
                    task.relogin(0);
                    break;
                default:
                    task.reportException(exception);
                    break;
            }
        } else {
            task.reportException(exception);
        }
    }

    /**
     * The int is passed to setHomeActionContentDescription, which takes a string resource ID.
     * Nothing happens without an action bar.
     */
    @Override
    public void setActionBarUpIndicator(Drawable icon, int size) {
        ActionBar bar = ((Activity) target).getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(icon);
            bar.setHomeActionContentDescription(size);
        }
    }

    /* unknown appcompat interface, left out: @Override */
    public void e(int value) {
    }

    /**
     * A null context skips initialization and the version load, but task.sendRequest() still runs.
     */
    @Override
    public void onSuccess() {
        AsyncTask2 task = (AsyncTask2) this.target;
        Context context = (Context) task.taskContext;
        if (context != null) {
            BaseApplication.initialize((Application) context.getApplicationContext());
        }

        if (context instanceof Application) {
            ServerUrls.loadVersions((Application) context);
            ((BaseApplication) context).setLoggedIn(true);
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ServerUrls.loadVersions(activity.getApplication());
            ((BaseApplication) activity.getApplication()).setLoggedIn(true);
        }

        // A BaseActivity continues only while isActive(). Any other context always continues.
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isActive()) {
                task.sendRequest();
            }
        } else {
            task.sendRequest();
        }
    }

    /**
     * True only when an action bar exists and DISPLAY_HOME_AS_UP is set.
     */
    @Override
    public boolean isNavigationVisible() {
        ActionBar bar = ((Activity) target).getActionBar();
        return bar != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Override
    public void send(
            FragmentActivity activity,
            CallbackAdapter listener,
            String draftId,
            DraftRecipientChip secretarial,
            StaffRecipientChip receiver,
            String receiverComments,
            String comments,
            Signature signature,
            boolean copyAttachments) {
        DraftSignatureSelection request = new DraftSignatureSelection();
        request.draftInstanceId = draftId;
        request.secretarial = secretarial;
        request.receiver = receiver;
        request.receiverComments = receiverComments;
        request.comments = comments;
        request.signature = signature;
        request.copyAttachments = copyAttachments;
        ErrorForwarder errorForwarder = new ErrorForwarder(listener, 1);
        new ApiRequestTask(activity, activity, request, errorForwarder, 14).execute();
    }

    @Override
    public RecipientChip buildModel(ArrayList recipients) {
        for (Object recipient : recipients) {
            RecipientChip chip = (RecipientChip) recipient;
            if (chip.key.equals(((StringPair) this.target).key)) {
                return chip;
            }
        }
        return null;
    }

    @Override
    public Drawable getThemeUpIndicator() {
        int[] attrs = {android.R.attr.homeAsUpIndicator};
        // Resolved against the action bar's themed context, so the indicator follows the action
        // bar theme. The result is null when the theme defines none.
        TypedArray a = getActionBarThemedContext().obtainStyledAttributes(null, attrs, android.R.attr.actionBarStyle, 0);
        Drawable result = a.getDrawable(0);
        // The TypedArray is read before recycle(), because recycled arrays must not be used.
        a.recycle();
        return result;
    }

    @Override
    public void setActionBarDescription(int size) {
        ActionBar bar = ((Activity) target).getActionBar();
        if (bar != null) {
            bar.setHomeActionContentDescription(size);
        }
    }

    /* left out: window-insets role; CoordinatorLayout, AppBarLayout and CollapsingToolbarLayout keep these
       fields private and apply their insets themselves
    @Override
    public y1_2 o(View v, y1_2 insets) {
        y1_2 fittedInsets = null;
        switch (this.kind) {

            case 22: {
                w1_2 impl = insets.a;
                CoordinatorLayout layout = (CoordinatorLayout) this.target;
                if (!Objects.equals(layout.B, insets)) {
                    layout.B = insets;
                    // Any positive top inset sets C; drawing stays enabled when C is set or a
                    // background exists.
                    boolean topInsetPresent = insets.d() > 0;
                    layout.C = topInsetPresent;
                    layout.setWillNotDraw(!topInsetPresent && layout.getBackground() == null);
                    if (!impl.m()) {
                        int childCount = layout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View child = layout.getChildAt(i);
                            WeakHashMap viewCompatMap = u0_2.a;
                            if (child.getFitsSystemWindows()
                                    && ((androidx.coordinatorlayout.widget.c_2) child.getLayoutParams()).a != null
                                    && impl.m()) {
                                break;
                            }
                        }
                    }
                    layout.requestLayout();
                }
                return insets;
            }
            case 27: {
                AppBarLayout layout = (AppBarLayout) this.target;
                if (layout.getFitsSystemWindows()) {
                    // Stored insets stay null unless the layout fits system windows, so a
                    // non-fitting layout compares equal to null.
                    fittedInsets = insets;
                }
                if (!Objects.equals(layout.u, fittedInsets)) {
                    layout.u = fittedInsets;
                    // Draws only when L is set and the top inset is positive.
                    layout.setWillNotDraw(!(layout.L != null && layout.getTopInset() > 0));
                    layout.requestLayout();
                }
                // Returned unchanged so later views still receive the insets.
                return insets;
            }
            default: {
                CollapsingToolbarLayout layout = (CollapsingToolbarLayout) this.target;
                if (layout.getFitsSystemWindows()) {
                    fittedInsets = insets;
                }
                if (!Objects.equals(layout.S, fittedInsets)) {
                    layout.S = fittedInsets;
                    layout.requestLayout();
                }
                return insets.a.c();
            }
        }
    }
    */

    /**
     * Kind 20 sends the error to the forward/reply fragment's loader; any other kind treats target
     * as a SendDraftFragment. The int e is appended to the log tag.
     */
    @Override
    public void onExceptionOccurred(int e, ServiceException exception) {
        switch (this.kind) {
            case 20:
                DraftForwardReplyFragment this$0 = (DraftForwardReplyFragment) this.target;
                this$0.dataLoader.handleException(this$0.getActivity(), exception, "DraftForwardReplyFragmentControllerCallback.onExceptionOccurred():" + e);
                break;
            default:
                ((SendDraftFragment) this.target).errorHandler.handleException(((SendDraftFragment) this.target).getActivity(), exception, "SendDraftFragmentLetterSmartTemplateCallback.onExceptionOccurred():" + e);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        BaseMenuPresenter overflowMenu = (BaseMenuPresenter) this.target;
        // The root menu q returns false without updating M. A submenu records A.a in M before the
        // listener is asked.
        if (!(menu instanceof SubMenuBuilder)) {
            return false;
        }
        // Any non-root menu must be a b0_2, or this cast throws.
        /* left out: the open sub-menu id is private to ActionMenuPresenter
        overflowMenu.M = ((b0_2) menu).A.a;
        */
        MenuPresenter.Callback listener = overflowMenu.getCallback();
        if (listener != null) {
            return listener.onOpenSubMenu(menu);
        }
        return false;
    }

    @Override
    public boolean startDifferentialMotionFling(float velocity) {
        // Zero velocity is ignored and any running animation continues.
        if (velocity == 0.0f) {
            return false;
        }
        // Stops the current animation before starting the new one. The velocity is truncated, e.g.
        // 1234.9f becomes 1234.
        this.stopDifferentialMotionFling();
        ((NestedScrollView) this.target).fling((int) velocity);
        return true;
    }

    @Override
    public void onDiagnosticReceived(int code, Object data) {
        if (code == ProfileInstaller.DIAGNOSTIC_PROFILE_IS_COMPRESSED) {
            logProfileCompressed();
        }
    }

    /* not an interface method: @Override */
    public void logProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Only indices 3 and 6 do anything; any other value is ignored.
     */
    @Override
    public void setSelectedIndex(int index) {
        DraftForwardReplyFragment fragment = (DraftForwardReplyFragment) this.target;
        // Index 3 loads destinations only while getActivity() returns non-null.
        if (index == 3) {
            if (fragment.getActivity() != null) {
                FragmentActivity activity = fragment.getActivity();
                DraftCallbackDispatcher listener = fragment.signatureClickListener;
                String staffId = fragment.staffId;

                new DraftDestinationLoader(activity, staffId, activity, listener, 4, 1).execute();
            }

        } else if (index == 6) {
            FragmentActivity activity = fragment.getActivity();
            Signature signature = null;
            if (activity != null) {
                // Mode 1 saves under the forward key and mode 0 under the reply key. When the
                // signature switch is off, null is saved in place of a signature.
                if (fragment.mode == 1) {
                    androidx.emoji2.text.PreferenceStore preferences = new androidx.emoji2.text.PreferenceStore("client_config", 2);
                    if (fragment.signatureSwitch.isChecked()) {
                        signature = fragment.signatures.get(fragment.selectedSignatureIndex);
                    }
                    preferences.putJson(fragment.getActivity(), "key_last_selected_forward_signature", signature);
                } else if (fragment.mode == 0) {
                    androidx.emoji2.text.PreferenceStore preferences = new androidx.emoji2.text.PreferenceStore("client_config", 2);
                    if (fragment.signatureSwitch.isChecked()) {
                        signature = fragment.signatures.get(fragment.selectedSignatureIndex);
                    }
                    preferences.putJson(fragment.getActivity(), "key_last_selected_reply_signature", signature);
                }
            }
            if (fragment.getActivity() != null) {
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.presenter.getMode(),
                        Toast.LENGTH_SHORT).show();

                Intent returnIntent = new Intent();
                boolean shouldRemove = false;
                // The caller is told to remove the letter when in mode 1 or when forwardConfig
                // asks for it.
                if (fragment.mode == 1 || fragment.forwardConfig.removeIncomingFromFolder) {
                    shouldRemove = true;
                }
                returnIntent.putExtra("remove_from_cartable", shouldRemove);
                if (fragment.getArguments() != null) {
                    // Passes back the index the screen was opened with, or -1 when it is missing.
                    returnIntent.putExtra("selected_index", fragment.getArguments().getInt("selected_index", -1));
                }

                fragment.getActivity().setResult(Activity.RESULT_OK, returnIntent);
                fragment.getActivity().finish();
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuIndicator, MenuItem item) {
        boolean z;
        boolean handled;
        switch (this.kind) {

            /* left out: ActionMenuView and Toolbar keep their menu listeners private; they dispatch this themselves
            // Menu listeners are asked in order and the first to return true wins. Only when none
            // handles the item does the toolbar's own listener W get it.
            case 6:
                ActionMenuView owner = (ActionMenuView) this.target;
                p_2 itemClickListener = owner.O;
                if (itemClickListener != null) {
                    m3_2 callback = (m3_2) itemClickListener;
                    Toolbar toolbar = callback.o;
                    Iterator listeners = ((CopyOnWriteArrayList) toolbar.U.p).iterator();

                    do {
                        if (listeners.hasNext()) {
                            if (((g0_2) listeners.next()).a.o(item)) {
                                handled = true;
                            } else {
                                continue;
                            }
                        } else {
                            p3_2 inner = toolbar.W;
                            if (inner != null) {
                                handled = inner.onMenuItemClick(item);
                            } else {
                                handled = false;
                            }
                        }
                        break;
                    } while (true);

                    z = false;
                    if (handled) {
                        z = true;
                    }
                } else {
                    z = false;
                }
                break;
            */

            // Item ID 0 clears the folder; ID n selects folders[n - 1], e.g. ID 3 selects
            // folders.get(2). With no payload nothing changes and false is returned.
            default:
                AppLogger logger = (AppLogger) this.target;
                Pair data = (Pair) logger.payload;
                if (data != null) {
                    CartableMenuHandler handler = (CartableMenuHandler) data.firstArg;
                    List folders = (List) data.secondArg;
                    CartableFragment fragment = handler.fragment;
                    fragment.selectedFolder = item.getItemId() == 0 ? null : (PartitionQueryLoader) folders.get(item.getItemId() - 1);
                    fragment.loadFolder(fragment.currentItem, fragment.listLayout.createPrimaryAdapter());
                    z = true;
                } else {
                    z = false;
                }
                break;
        }

        return z;
    }

    @Override
    public void onResultReceived(int code, Object data) {
        String message;
        // Unknown codes log an empty message.
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Codes 6, 7 and 8 are logged as errors, and data must then be a Throwable or the cast
        // fails. The code is always set as the receiver's result code.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public Context getActionBarThemedContext() {
        Activity activity = (Activity) target;
        ActionBar bar = activity.getActionBar();
        return bar != null ? bar.getThemedContext() : activity;
    }

    @Override
    public int getMode() {
        return R.string.fragment_draft_forward__reply_success_message;
    }

    @Override
    public void saveDraft(
            FragmentActivity activity,
            CallbackAdapter listener,
            String encryptedSignatureFileId) {
        // This instance is passed along with the listener so errors can be forwarded.
        ForwardingErrorListener errorForwarder = new ForwardingErrorListener(
                this,
                listener,
                1);

        new ApiRequestTask(activity, encryptedSignatureFileId, activity, errorForwarder, 0).execute();
    }

    /* unknown appcompat interface, left out: @Override */
    public void z(int value) {
    }

    /**
     * Kind 26: the token picker's search view filters the picker's lists as the query changes.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        com.jaltetec.didgah.chipsview.SelectTokenFragment fragment = (com.jaltetec.didgah.chipsview.SelectTokenFragment) this.target;
        if (fragment.singleAdapter != null)
            fragment.singleAdapter.getFilter().filter(newText);
        if (fragment.groupAdapter != null)
            fragment.groupAdapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }
}
