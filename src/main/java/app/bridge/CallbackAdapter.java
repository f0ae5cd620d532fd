package app.bridge;

import android.content.ClipData;
import android.view.View;

import app.callbacks.ClickDispatcher;
import cartable.draft.DraftCartablePresenter;
import app.correspondence.click.DraftIdentifier;
import app.correspondence.click.ResultCallback;
import app.correspondence.click.TagSelectionHandler;
import app.filepicker.AlertDialogFragment;
import app.filepicker.DialogButtonListener;

import callbacks.SearchFilter;
import callbacks.SearchOptionClickListener;
import callbacks.SearchState;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingActivity;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.NavigationDrawerBackgroundLayout;
import com.jaltetec.didgah.common.ui.PermissionFragment;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.letter.archive.PersonalLetterArchiveSearchFragment;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

import res.CommonDimens;
import res.CommonStrings;

import correspondence.recipient.PartitionQueryLoader;

/* left out: library role, see the note above and the README
import d1.u0_2;
*/

import app.error.ServiceException;

/* left out: library role, see the note above and the README
import gb.e1;
*/

import util.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Callback object shared by several call sites. Where one interface serves more than one
 * call site, {@code kind} selects the behaviour and {@code target} holds the captured object.
 */
public final class CallbackAdapter
    implements androidx.lifecycle.Observer,
               androidx.core.view.OnApplyWindowInsetsListener,
               androidx.activity.result.ActivityResultCallback,
               ResultCallback {

    /**
     * Only b() and o() read kind; every other method ignores it and casts target, so target must
     * match the interface method an instance is handed to.
     */
    private final int kind;
    private final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Library role (Firebase ComponentFactory (Firebase is not in this build)): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public Object b(androidx.biometric.t_2 registry) {
        // Kind 7 returns the captured object unchanged; any other kind expects target to be an
        // i9.r_2 and builds a new n9.c_2 on every call.
        switch (this.kind) {
            case 7: {
                return this.target;
            }
            default: {
                i9.r_2 source = (i9.r_2) this.target;
                return new n9.c_2(
                    (android.content.Context) registry.a(android.content.Context.class),
                    ((d9.g_2) registry.a(d9.g_2.class)).c(),
                    registry.B(n9.d_2.class),
                    registry.e(u9.b_2.class),
                    (java.util.concurrent.Executor) registry.d(source));
            }
        }
    }
*/

    // Library role (WorkManager SupportSQLiteOpenHelper.Factory internals): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public n2.c_2 d(com.google.android.material.internal.b_2 configuration) {
        android.content.Context context = (android.content.Context) this.target;
        String name = (String) configuration.d;
        a0.s_2 callback = (a0.s_2) configuration.e;
        ya.g_2.e(callback, "callback");
        // Runs after the callback check, so a missing callback fails before an empty name.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new o2.i_2(context, name, callback, true, true);
    }
*/

    // Library role (kotlinx Deferred.asListenableFuture internals): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public Object c(r.i_2 completer) {
        e1 deferred = (gb.c0_2) this.target;
        u0_2 continuation = new u0_2(1, completer, deferred);
        deferred.K(true, new gb.j_2(2, continuation));
        // This fixed string only labels the future; the outcome reaches the completer through the
        // continuation.
        return "Deferred.asListenableFuture";
    }
*/

    @Override
    public void onChanged(Object value) {
        final PersonalLetterArchiveSearchFragment fragment =
            (PersonalLetterArchiveSearchFragment) this.target;
        final SearchState state = (SearchState) value;
        if (state == null) return;

        final ServiceException err = state.error;
        // A detached fragment draws nothing, even for a state that carries an error.
        if (fragment.getActivity() == null) return;
        // Loading wins over error: a state with both shows only progress.
        if (state.loading) {
            fragment.binding.contentView.setVisibility(View.INVISIBLE);
            fragment.binding.progressView.show();
            fragment.binding.errorView.setVisibility(View.GONE);
            return;
        }
        // Returns before the option listeners are set, so the content stays invisible from the
        // loading step.
        if (err != null) {
            fragment.binding.progressView.hide();
            fragment.binding.errorView.setVisibility(View.VISIBLE);
            fragment.binding.errorView.setOnClickListener(
                (android.view.View.OnClickListener) new ClickDispatcher(7, fragment));
            androidx.fragment.app.FragmentActivity fa = fragment.getActivity();
            fragment.filter.showError(fa, err,
                "PersonalLetterArchiveSearchFragmentPersonalLetterArchiveSearchFragment.setupView()");
            return;
        }
        fragment.binding.errorView.setVisibility(View.GONE);
        final SearchFilter filter = fragment.viewModel.searchFilter;
        fragment.updateDateTimeLabels(filter);
        if (fragment.getActivity() != null) {
            if (state.userMigrated) {
                fragment.binding.userTokenView.setVisibility(View.VISIBLE);
                TokenCompleteTextView chip = fragment.binding.userTokenView;
                List<?> users = state.userFolders;
                // A null list shows no tokens rather than failing.
                chip.setTokens(users == null ? new ArrayList<>() : users);
                // Cleared right after setTokens, so it stays false until a later change.
                chip.tokensChanged = false;
                chip.setTokenListener(new TagSelectionHandler(2, fragment));
            } else {
                fragment.binding.userTokenView.setVisibility(View.GONE);
            }
        }
        List<?> folders = state.folders;
        if (MessageUtils.isEmpty(folders)) {
            fragment.binding.partitionLabel.setVisibility(View.GONE);
            fragment.binding.partitionView.setVisibility(View.GONE);
        } else {
            fragment.binding.partitionLabel.setVisibility(View.VISIBLE);
            fragment.binding.partitionView.setVisibility(View.VISIBLE);
            // Slot 0 is "all" and folder i goes to slot i + 1; three folders give four names, and
            // partitionIndex 0 selects all.
            String[] names = new String[folders.size() + 1];
            fragment.partitionNames = names;
            names[0] = fragment.getString(R.string.search_filter_item_all);
            for (int i = 0; i < folders.size(); i++) {
                fragment.partitionNames[i + 1] = ((PartitionQueryLoader) folders.get(i)).queryName;
            }
        }
        // Out-of-range or negative indexes leave the label's text as it was instead of throwing.
        if (fragment.partitionNames != null
                && filter.partitionIndex >= 0
                && filter.partitionIndex < fragment.partitionNames.length) {
            fragment.binding.partitionView.setText(fragment.partitionNames[filter.partitionIndex]);
        }
        // Option codes: 0 folder flag, 1 partition, 2 date from, 3 time from, 4 date to, 5 time
        // to, 6 search flag.
        fragment.binding.partitionView.setOnClickListener(new SearchOptionClickListener(fragment, filter, 1));
        fragment.binding.dateFromView.setOnClickListener(new SearchOptionClickListener(fragment, filter, 2));
        fragment.binding.timeFromView.setOnClickListener(new SearchOptionClickListener(fragment, filter, 3));
        fragment.binding.dateToView.setOnClickListener(new SearchOptionClickListener(fragment, filter, 4));
        fragment.binding.timeToView.setOnClickListener(new SearchOptionClickListener(fragment, filter, 5));
        fragment.letterTypeNames = fragment.getResources().getStringArray(R.array.folder_flag_list_content);
        // A negative index means nothing is selected.
        if (filter.folderIndex >= 0) {
            fragment.binding.folderFlagView.setText(fragment.letterTypeNames[filter.folderIndex]);
        } else {
            fragment.binding.folderFlagView.setText(R.string.not_selected);
        }
        fragment.binding.folderFlagView.setOnClickListener(new SearchOptionClickListener(fragment, filter, 0));
        fragment.searchFlagNames = fragment.getResources().getStringArray(R.array.search_flag_list_content);
        if (filter.searchFlagIndex >= 0) {
            fragment.binding.searchFlagView.setText(fragment.searchFlagNames[filter.searchFlagIndex]);
        } else {
            fragment.binding.searchFlagView.setText(R.string.not_selected);
        }
        fragment.binding.searchFlagView.setOnClickListener(new SearchOptionClickListener(fragment, filter, 6));
        // Content is shown only after every field and listener is set.
        fragment.binding.contentView.setVisibility(View.VISIBLE);
        fragment.binding.progressView.hide();
    }

    @Override
    public void onResult(DraftIdentifier identifier) {
        final DraftCartablePresenter presenter =
            (DraftCartablePresenter) this.target;
        presenter.startForwardOrReply(identifier, 0);
    }

    @Override
    public void onActivityResult(Object result) {
        PermissionFragment fragment = (PermissionFragment) this.target;
        Map<String, Boolean> permissionResult = (Map<String, Boolean>) result;

        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> granted = new ArrayList<>();
        // A null value counts as denied.
        for (String key : permissionResult.keySet()) {
            Boolean result2 = permissionResult.get(key);
            if (result2 != null && result2) {
                granted.add(key);
            } else {
                denied.add(key);
            }
        }

        String[] grantedArray = granted.toArray(new String[0]);
        String[] deniedArray = denied.toArray(new String[0]);

        // Granted permissions are handled before any denied ones.
        if (grantedArray.length != 0) {
            fragment.retryPermissionRequest(grantedArray);
        }

        if (deniedArray.length != 0) {
            boolean shouldRequestAgain = false;
            // One denied permission that can still show a rationale is enough to skip the dialog.
            for (String permission : deniedArray) {
                if (fragment.shouldShowRequestPermissionRationale(permission)) {
                    shouldRequestAgain = true;
                    break;
                }
            }
            // No rationale can be shown any more: list the denied permissions in a dialog
            if (!shouldRequestAgain && !fragment.permissionCheckPending) {
                androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                android.content.DialogInterface.OnClickListener settingsButtonClickListener = fragment.settingsCallback;
                android.content.DialogInterface.OnClickListener returnButtonClickListener = fragment.resultCallback;
                // Without an activity nothing is shown and the pending permission fields are kept.
                if (activity == null) return;
                MessageUtils.hideKeyboard(activity);

                StringBuilder message = new StringBuilder();
                // On API 33 and later a denied POST_NOTIFICATIONS ends the method, so no dialog
                // appears and the fields are not cleared.
                for (String permission : denied) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                            && permission.equals("android.permission.POST_NOTIFICATIONS")) return;
                    message.append(PermissionFragment.getPermissionMessage(activity, permission));
                    message.append("\n");
                }
                AlertDialogFragment dialog = new AlertDialogFragment();
                dialog.setCancelable(false);
                android.app.Dialog dialogInstance = dialog.getDialog();
                if (dialogInstance != null) dialogInstance.setCancelable(false);
                dialog.message = message.toString();
                dialog.messageRes = 0;
                dialog.positiveText = activity.getString(CommonStrings.dialog_fragment_permission_rational__button_positive_title);
                dialog.positiveListener = settingsButtonClickListener;
                dialog.negativeText = activity.getString(CommonStrings.dialog__negative_button_title_return);
                dialog.negativeListener = returnButtonClickListener;
                dialog.show(activity.getSupportFragmentManager(), "tag_dialog_show_non_rational_permission");
                // Returning here keeps the pending fields while the dialog is open.
                return;
            }
            // Reached only when a rationale can still be shown or the dialog is skipped.
            fragment.rationaleePermissions = null;
            fragment.deniedPermissions = null;
        }
    }

    // Library role (AppCompat receive-content internals (InputConnectionCompat)): out of the build, see README.
/* left out: library role, see the note above and the README
    public boolean g(n7.c1_2 contentInfo, int flags,
            android.os.Bundle opts) {
        androidx.appcompat.widget.AppCompatEditText editText =
            (androidx.appcompat.widget.AppCompatEditText) this.target;
        n7.c1_2 payload = contentInfo;
        // With flag bit 1 on API 25 and later, permission is requested first; if that throws,
        // nothing is inserted and false is returned.
        if (android.os.Build.VERSION.SDK_INT >= 25
                && (flags & 1) != 0) {
            try {
                ((x0.e_2) payload.p).j();
            } catch (Exception e) {
                android.util.Log.w("InputConnectionCompat",
                    "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            android.os.Parcelable extra = (android.os.Parcelable) ((x0.e_2) payload.p).e();
            // A copy is used, so the caller's bundle is never changed; a null bundle becomes an
            // empty one.
            android.os.Bundle safe = (opts == null) ? new android.os.Bundle() : new android.os.Bundle(opts);
            safe.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", extra);
            opts = safe;
        }

        x0.e_2 appInput = (x0.e_2) payload.p;
        ClipData clip = new ClipData(
            appInput.c(),
            new ClipData.Item(appInput.i()));

        t0.d_2 builder;
        // Both branches set the same clip and source 2, so only the builder type depends on API
        // level.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            builder = new n7.c1_2(clip, 2);
        } else {
            builder = new t0.e_2();
            t0.e_2 merger = (t0.e_2) builder;
            merger.p = clip;
            merger.q = 2;
        }
        t0.d_2 d = builder;
        d.z(appInput.k());
        d.setExtras(opts);
        // True only when no remainder comes back.
        return t0.u0_2.k(editText, d.build()) == null;
    }
*/

    // Library role (BottomSheetDragHandleView accessibility internals): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public boolean h(View v) {
        BottomSheetDragHandleView dragHandle = (BottomSheetDragHandleView) this.target;
        int i = BottomSheetDragHandleView.A;
        return dragHandle.b();
    }
*/

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets) {
        switch (this.kind) {
            case 4: {
                BaseActivity activity = (BaseActivity) this.target;
                int defaultValue = BaseActivity.DEFAULT_VALUE;
                // Bit 8 is OR-ed in only when isImeInsetsEnabled() is true; 0x87 then becomes
                // 0x8F.
                int types = 0x87;
                if (activity.isImeInsetsEnabled()) types |= 8;
                androidx.core.graphics.Insets insetsAll = insets.getInsets(types);
                int top = 0;
                // Only TrialOnBoardingActivity gets a top padding from the insets; every other
                // activity gets 0.
                if (activity instanceof TrialOnBoardingActivity) top = insetsAll.top;
                v.setPadding(insetsAll.left, top, insetsAll.right, insetsAll.bottom);
                // Insets are returned unconsumed, so child views still receive them.
                return insets;
            }
            default: {
                NavigationDrawerBackgroundLayout layout = (NavigationDrawerBackgroundLayout) this.target;
                int defaultValue = NavigationDrawerBackgroundLayout.DEFAULT_VALUE;
                // The padding is recomputed from the dimension on each dispatch, so it never
                // accumulates; 16 px extra plus a 24 px top inset gives 40 px.
                int extra = layout.getResources()
                        .getDimensionPixelSize(CommonDimens.navigation_drawer_header__padding_top_extra)
                        + insets.getInsets(7).top;
                layout.setPaddingRelative(layout.getPaddingStart(), extra,
                        layout.getPaddingEnd(), layout.getPaddingBottom());
                return insets;
            }
        }
    }
}
