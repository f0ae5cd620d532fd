package app.ui2;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import errors.ErrorListener;
import app.error.ServiceException;
import app.biometric.AuthSession;
import app.biometric.BiometricCallback;
import app.common.CommonStrings;
import app.correspondence.message.MessageResponse;
import app.provider.SettingsContract;
import app.selection.AdapterCallbacks;
import app.selection.DetailHolder;
import util.MessageUtils;
import cartable.CartableCallback;
import cartable.CartableListController;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.tracetree.TracePendingLetterInfoFragment;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;
import com.jaltetec.didgah.customrecyclerview.emptyrecyclerview.EmptyRecyclerView;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigationrail.NavigationRailView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/* left out: library role, see the note above and the README
import app.ui2.f1_2;
import app.ui2.f4_2;
import app.ui2.l1_2;
import app.ui2.n0;
import app.ui2.n2_2;
import app.ui2.p0_2;
import app.ui2.q3_2;
import app.ui2.s1_2;
import app.ui2.y0_2;
*/

/**
 * Multi-purpose callback holder; which members apply depends on {@code kind}.
 */
public class DispatchHolder implements CartableCallback, ErrorListener, AdapterCallbacks, androidx.slidingpanelayout.widget.SlidingPaneLayout.PanelSlideListener
{
    public static DispatchHolder instance;
    public final int kind;
    /**
     * Its runtime type depends on kind. Each method casts it, so calling a method meant for
     * another kind throws ClassCastException.
     */
    public Object target;

    /**
     * The final receivers list (FinalReceiversFragment's binding role, kind 26).
     */
    public EmptyRecyclerView emptyRecyclerViewFinalReceivers;

    public DispatchHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 17 listens to the cartable's sliding pane: the drawer header fades in as the drawer
     * opens (offset 1 shows the whole drawer, 0 only its rail).
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        ((app.cartable.menu.CartableMenuHandler) target).fragment.setHeaderAlpha(slideOffset);
    }

    @Override
    public void onPanelOpened(View panel) {
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public int A() {
        return ((ContentInfo) target).getSource();
    }
*/

    @Override
    public void bindDetails(DetailHolder holder, int i) {
    }

    @Override
    public void reset() {
        ((CartableListController) target).fragment2.reloadFolder();
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public Object E() {
        // Only kind 27 holds a Constructor. Every other kind reaching here must hold a Type, and
        // any other target fails with ClassCastException.
        switch (kind) {
            case 27: {
                Constructor constructor = (Constructor) target;
                try {
                    // A null argument array counts as zero arguments, so this only works for a
                    // no-arg constructor.
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
                } catch (InvocationTargetException e) {
                    // Unwraps the exception so the caller sees what the constructor threw, not the
                    // reflection wrapper.
                    throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
                } catch (IllegalAccessException e) {
                    // The constructor is expected to be accessible already, so an access failure
                    // is treated as impossible.
                    throw new AssertionError(e);
                }
            }
            default: {
                Type type = (Type) target;
                // The type must be parameterized, e.g. EnumSet<Color>. A raw EnumSet has no
                // element type to build from.
                if (!(type instanceof ParameterizedType)) {
                    throw new w9.i_2("Invalid EnumSet type: " + type.toString());
                }
                Type type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
                // A wildcard or type-variable argument is rejected here, so only a concrete enum
                // class yields an empty set.
                if (type2 instanceof Class) {
                    return EnumSet.noneOf((Class) type2);
                }
                throw new w9.i_2("Invalid EnumSet type: " + type.toString());
            }
        }
    }
*/

    @Override
    public void bindItem(DetailHolder holder , int i, int i2) {
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public t0.y1_2 H(View view, t0.y1_2 windowInsets, com.google.android.material.internal.n0 padding) {
        t0.w1_2 insetsImpl = windowInsets.a;
        j0.c_2 insets = insetsImpl.f(7);
        j0.c_2 extraInsets = insetsImpl.f(128);
        NavigationRailView navigationRailView = (NavigationRailView) target;
        // A non-null per-side flag overrides getFitsSystemWindows(). Null falls back to it. The
        // same rule applies to bottom and start.
        Boolean fitTop = navigationRailView.x;
        if (fitTop != null ? fitTop.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            padding.b += insets.b;
        }
        Boolean fitBottom = navigationRailView.y;
        if (fitBottom != null ? fitBottom.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            padding.d += insets.d;
        }
        Boolean fitStart = navigationRailView.z;
        if (fitStart != null ? fitStart.booleanValue() : navigationRailView.getFitsSystemWindows()) {
            // Start padding takes the c fields when this check holds, and the a fields otherwise.
            // The larger of the two inset sets wins, e.g. start 8, insets 24, extra 32 gives 40.
            if (com.google.android.material.internal.k0_2.j(view)) {
                int start = padding.a;
                padding.a = Math.max(insets.c, extraInsets.c) + start;
            } else {
                int start = padding.a;
                padding.a = Math.max(insets.a, extraInsets.a) + start;
            }
        }
        // padding is changed in place and then applied. The insets are returned unchanged, so
        // children still receive them.
        view.setPaddingRelative(padding.a, padding.b, padding.c, padding.d);
        return windowInsets;
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public void I(int i) {
        c3.b_2.n((ContentInfo.Builder) target, i);
    }
*/

    public void authenticate(AuthSession session, FragmentActivity activity) {
        String string = activity.getString(CommonStrings.dialog_biometrics__confirm_to_continue);
        // The session stays in target while prompting. Each early proceed below clears it.
        target = session;
        int result = androidx.biometric.BiometricManager.from(activity).canAuthenticate(15);
        // Results 12 or 1 skip the prompt entirely.
        if (result == 12 || result == 1) {
            ((AuthSession) target).submit();
            target = null;
            return;
        }

        result = androidx.biometric.BiometricManager.from(activity).canAuthenticate(15);
        // The second check also accepts 11.
        if (result == 12 || result == 1 || result == 11) {
            ((AuthSession) target).submit();
            target = null;
            return;
        }

        Uri contentUri = SettingsContract.CONTENT_URI;
        boolean enabled = false;
        Cursor query = activity.getContentResolver().query(SettingsContract.BIOMETRIC_LOCK_URI, null, null, null, null);
        if (query != null) {
            // Enabled only when the first row's first column is 1. A null cursor or an empty
            // cursor counts as disabled, so the session proceeds without a prompt.
            enabled = query.moveToFirst() && query.getInt(0) == 1;
            query.close();
        }

        if (!enabled) {
            ((AuthSession) target).submit();
            target = null;
            return;
        }

        int sdkInt = Build.VERSION.SDK_INT;
        Executor executor;
        // API 28 and up use the executor from g0.e_2. Older versions post to a Handler on the
        // activity's main looper.
        if (sdkInt >= 28) {
            executor = androidx.core.content.ContextCompat.getMainExecutor(activity);
        } else {
            Handler handler = new Handler(activity.getMainLooper());
            executor = androidx.core.content.ContextCompat.getMainExecutor(activity);
        }

        BiometricCallback authState = new BiometricCallback(this, activity);
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }

        // BiometricPrompt internals (BiometricFragment and its view model) inlined by the build
        // tool; the public BiometricPrompt API below does the same. The inlined copy is kept
        // out of the build, see README.
/* left out: library role, see the note above and the README
        androidx.fragment.app.o0_2 fragmentManager = activity.h();
        androidx.biometric.x_2 viewModel = (androidx.biometric.x_2) new a4.e_2(activity).u(androidx.biometric.x_2.class);
        viewModel.d = executor;
        viewModel.e = authState;
        String negativeText = activity.getString(CommonStrings.dialog_biometrics__button_negative);
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        if (!android.support.v4.media.session.g_2.w(0)) {
            throw new IllegalArgumentException("Authenticator combination is unsupported on API " + sdkInt + ": " + String.valueOf(0));
        }
        if (TextUtils.isEmpty(negativeText)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        TextUtils.isEmpty(negativeText);

        a3.p_2 promptInfo = new a3.p_2(string, negativeText, false);
        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            return;
        }
        if (fragmentManager.M()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
            return;
        }

        // The fragment is looked up by tag and created only when absent, so repeated calls reuse
        // one instance.
        androidx.biometric.o_2 biometricFragment = (androidx.biometric.o_2) fragmentManager.B("androidx.biometric.BiometricFragment");
        if (biometricFragment == null) {
            biometricFragment = new androidx.biometric.o_2();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
            transaction.g(0, biometricFragment, "androidx.biometric.BiometricFragment", 1);
            transaction.e(true);
            fragmentManager.x(true);
            fragmentManager.C();
        }

        FragmentActivity clientActivity = biometricFragment.B();
        if (clientActivity == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            return;
        }

        androidx.biometric.x_2 fragmentViewModel = biometricFragment.n0;
        fragmentViewModel.f = promptInfo;
        fragmentViewModel.g = null;
        if (biometricFragment.B0()) {
            biometricFragment.n0.k = biometricFragment.J(androidx.biometric.o0_2.confirm_device_credential_password);
        } else {
            biometricFragment.n0.k = null;
        }

        // When both conditions hold, the fragment takes the D0() path and no prompt is shown here.
        if (biometricFragment.B0() && new a4.e_2(new androidx.biometric.r_2(clientActivity, 0)).q(255) != 0) {
            biometricFragment.n0.n = true;
            biometricFragment.D0();
            return;
        }

        if (biometricFragment.n0.p) {
            // When n0.p is set, the prompt starts after a 600 ms delay instead of at once.
            biometricFragment.m0.postDelayed(new androidx.biometric.n_2(biometricFragment), 600L);
            return;
        }
        biometricFragment.I0();
*/
        String negativeButtonText = activity.getString(CommonStrings.dialog_biometrics__button_negative);
        androidx.biometric.BiometricPrompt.PromptInfo info = new androidx.biometric.BiometricPrompt.PromptInfo.Builder()
                .setTitle(string).setNegativeButtonText(negativeButtonText).setConfirmationRequired(false).build();
        new androidx.biometric.BiometricPrompt(activity, executor, authState).authenticate(info);
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public u0.i_2 findFragment(int i) {
        return null;
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public u0.i_2 findFragmentByTag(int i) {
        return null;
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public boolean onPerformAction(int i, int i2, Bundle bundle) {
        return false;
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public void checkForegroundSession() {
        q3_2 tracker = (q3_2) target;
        tracker.o();
        l1_2 service = (l1_2) tracker.o;
        y0_2 prefs = service.s;
        l1_2.j(prefs);
        d7.a_2 clock = service.y;
        clock.getClass();
        // The pending-start flag is set whenever this check passes, even in the background. A
        // later updateSession then starts the session.
        if (prefs.y(System.currentTimeMillis())) {
            y0_2 sessionPrefs = service.s;
            l1_2.j(sessionPrefs);
            sessionPrefs.z.b(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND. Only a foreground process starts
            // a session here.
            if (runningAppProcessInfo.importance == 100) {
                p0_2 logger = service.t;
                l1_2.l(logger);
                logger.B.a("Detected application was in foreground");
                clock.getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public void logEvent(int level, String message, List args, boolean primary, boolean secondary) {
        s1_2 source = (f1_2) target;
        // level 1 uses A and level 4 uses B. Levels 2 and 5 pick between three channels, with
        // primary checked before secondary. Level 3 and any other value use z.
        int index = level - 1;
        p0_2 logger;
        n0 channel;
        if (index != 0) {
            if (index != 1) {
                if (index != 3) {
                    if (index != 4) {
                        logger = ((l1_2) source.o).t;
                        l1_2.l(logger);
                        channel = logger.z;
                    } else if (primary) {
                        logger = ((l1_2) source.o).t;
                        l1_2.l(logger);
                        channel = logger.x;
                    } else if (!secondary) {
                        logger = ((l1_2) source.o).t;
                        l1_2.l(logger);
                        channel = logger.y;
                    } else {
                        logger = ((l1_2) source.o).t;
                        l1_2.l(logger);
                        channel = logger.w;
                    }
                } else {
                    logger = ((l1_2) source.o).t;
                    l1_2.l(logger);
                    channel = logger.B;
                }
            } else if (primary) {
                logger = ((l1_2) source.o).t;
                l1_2.l(logger);
                channel = logger.u;
            } else if (!secondary) {
                logger = ((l1_2) source.o).t;
                l1_2.l(logger);
                channel = logger.v;
            } else {
                logger = ((l1_2) source.o).t;
                l1_2.l(logger);
                channel = logger.t;
            }
        } else {
            logger = ((l1_2) source.o).t;
            l1_2.l(logger);
            channel = logger.A;
        }

        // One to three args select the matching overload. Zero args or more than three log only
        // the message, and the args are dropped.
        int size = args.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.a(message);
                    return;
                }

                channel.d(message, args.get(0), args.get(1), args.get(2));
                return;
            }

            // The two-argument overload takes the args first and the message last, unlike the
            // others.
            channel.c(args.get(0), args.get(1), message);
            return;
        }

        channel.b(args.get(0), message);
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public void updateSession(long timeMillis) {
        q3_2 tracker = (q3_2) target;
        tracker.o();
        tracker.s();
        l1_2 service = (l1_2) tracker.o;
        y0_2 prefs = service.s;
        l1_2.j(prefs);
        // When this check passes, a start is marked pending and service.q().t() runs before the
        // new time is stored.
        if (prefs.y(timeMillis)) {
            l1_2.j(prefs);
            prefs.z.b(true);
            service.q().t();
        }

        l1_2.j(prefs);
        prefs.D.b(timeMillis);
        // The flag may have been set by this call or by checkForegroundSession.
        if (prefs.z.a()) {
            startSession(timeMillis);
        }
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public void startSession(long timeMillis) {
        q3_2 tracker = (q3_2) target;
        tracker.o();
        l1_2 service = (l1_2) tracker.o;
        // Nothing is recorded when service.a() is false, and the pending flag stays set.
        if (service.a()) {
            y0_2 prefs = service.s;
            l1_2.j(prefs);
            prefs.D.b(timeMillis);
            service.y.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            p0_2 logger = service.t;
            l1_2.l(logger);
            logger.B.b(elapsedRealtime, "Session started, time");
            // Seconds since the epoch, e.g. 12345678 ms gives id 12345. Starts within the same
            // second share an id.
            long sessionId = timeMillis / 1000L;
            Long boxedSessionId = sessionId;
            n2_2 events = service.A;
            l1_2.k(events);
            events.z(timeMillis, boxedSessionId, "auto", "_sid");
            l1_2.j(prefs);
            prefs.E.b(sessionId);
            // Cleared only after the id is stored, so a failure above leaves the start pending.
            prefs.z.b(false);
            Bundle bundle0 = new Bundle();
            bundle0.putLong("_sid", sessionId);
            l1_2.k(events);
            events.w(timeMillis, bundle0, "auto", "_s");
            String referrer = prefs.J.a();
            // The "_ssr" event is sent only for a non-empty stored referrer.
            if (!TextUtils.isEmpty(referrer)) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("_ffr", referrer);
                l1_2.k(events);
                events.w(timeMillis, bundle1, "auto", "_ssr");
            }
        }
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public void a(String source, String name, Bundle bundle) {
        n2_2 events = (n2_2) target;
        // Only an empty or null source is accepted. Any other source throws before logging.
        if (!TextUtils.isEmpty(source)) {
            events.getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }

        ((l1_2) events.o).y.getClass();
        events.t("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public androidx.lifecycle.q0_2 b(Class modelClass) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public t0.g_2 build() {
        return new t0.g_2(new DispatchHolder(((ContentInfo.Builder) target).build()));
    }
*/

    @Override
    public int getTotalCount() {
        return 0;
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public ClipData e() {
        return ((ContentInfo) target).getClip();
    }
*/

    @Override
    public DetailHolder createItemHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public boolean h(View view) {
        // Handles only views that behavior.w accepts. Otherwise it returns false and leaves the
        // view untouched.
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
        boolean flag = behavior.w(view);
        boolean z = false;
        if (flag) {
            boolean rtl = view.getLayoutDirection() == 1 ? true : z;
            int direction = behavior.s;
            // Direction 0 with RTL, or 1 with LTR, slides left by the view width. All other cases
            // slide right.
            int offset = ((direction == 0 && rtl) || (direction == 1 && !rtl)) ? -view.getWidth() : view.getWidth();
            WeakHashMap viewProperties = t0.u0_2.a;
            view.offsetLeftAndRight(offset);
            view.setAlpha(0.0f);
            u8.e_2 listener = behavior.p;
            if (listener != null) {
                listener.a(view);
            }

            return true;
        }

        return z;
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public androidx.lifecycle.q0_2 i(Class modelClass, v1.b_2 extras) {
        androidx.lifecycle.m0_2 viewModel = null;
        // Every initializer is checked, not just the first match. An unmatched class throws below.
        for (v1.d_2 initializer : (v1.d_2[]) target) {
            if (initializer.a.equals(modelClass)) {
                viewModel = new androidx.lifecycle.m0_2();
            }
        }

        if (viewModel != null) {
            return viewModel;
        }

        throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
*/

    @Override
    public AppCompatActivity getActivity() {
        androidx.fragment.app.Fragment fragment = ((CartableListController)target).fragment2;
        return (AppCompatActivity)fragment.getActivity();
    }

    @Override
    public void onSelectionFinished() {
    }

    @Override
    public String getTitle() {
        androidx.fragment.app.Fragment fragment = ((CartableListController)target).fragment2;
        // Returns an empty title while the fragment has no activity, since J needs one.
        if (fragment.getActivity() == null) {
            return "";
        }

        return fragment.getString(R.string.fragment_cartable_empty_text_view_message);
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public t0.y1_2 o(View view, t0.y1_2 windowInsets) {
        w7.d_2 dialog = (w7.d_2) target;
        w7.c_2 callback = dialog.A;
        // The old callback is removed before replacing it, so the sheet never holds two of them.
        if (callback != null) {
            dialog.t.o0.remove(callback);
        }

        callback = new w7.c_2(dialog.w, windowInsets);
        dialog.A = callback;
        callback.e(dialog.getWindow());
        BottomSheetBehavior bottomSheetBehavior = dialog.t;
        w7.c_2 currentCallback = dialog.A;
        ArrayList callbacks = bottomSheetBehavior.o0;
        // The contains check prevents adding the same callback twice.
        if (!callbacks.contains(currentCallback)) {
            callbacks.add(currentCallback);
        }

        return windowInsets;
    }
*/

    @Override
    public void onExceptionOccurred(int i, ServiceException e) {
        // Only kind 6 holds a MessageOperationFragment. Every other kind treats target as a
        // TracePendingLetterInfoFragment.
        switch (kind) {
            default: {
                TracePendingLetterInfoFragment fragment = (TracePendingLetterInfoFragment) target;
                fragment.helper.handleException(fragment.getActivity(), e, "TracePendingLetterInfoFragment.openTracePendingLetterInfo()");
                return;
            }
            case 6: {
                MessageOperationFragment fragment = (MessageOperationFragment) target;
                fragment.inputHelper.handleException(fragment.getActivity(), e, "MessageOperationFragment$ControllerCallback.onExceptionOccurred():" + i);
                return;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public void q() {
        ((CountDownLatch) target).countDown();
    }
*/

    @Override
    public void refreshList() {
    }

    @Override
    public void setSelectedIndex(int i) {
        MessageOperationFragment fragment = (MessageOperationFragment) target;
        fragment.messageModel = fragment.operationStrategy.messageResponse;
        MessageResponse message = fragment.messageModel;
        // Attachments are appended to the existing list. A null list adds nothing, but
        // populateViews still runs.
        if (message.attachments != null) {
            fragment.attachmentList.addAll(message.attachments);
        }
        fragment.populateViews();
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public void setExtras(Bundle bundle) {
        c3.b_2.p((ContentInfo.Builder) target, bundle);
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public int t() {
        return ((ContentInfo) target).getFlags();
    }
*/

    @Override
    public String toString() {
        switch(kind) {
            // Only kind 14 prints its ContentInfo. Every other kind uses the default Object form.
/* left out: library role, see the note above and the README
            case 14: {
                return "ContentInfoCompat{" + ((ContentInfo) this.target) + "}";
            }
*/
            default: {
                return super.toString();
            }
        }
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public ContentInfo v() {
        return (ContentInfo) target;
    }
*/

    @Override
    public void setSelectedCount(int count) {
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
    }

    @Override
    public SpannableString highlight(String filter) {
        androidx.fragment.app.Fragment fragment = ((CartableListController)target).fragment2;
        // Returns null when the fragment is detached, so callers must handle a missing highlight.
        if (fragment.getActivity() == null) {
            return null;
        }

        return MessageUtils.highlight(fragment.getActivity(), filter);
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    @Override
    public void z(Uri uri) {
        c3.b_2.o((ContentInfo.Builder) target, uri);
    }
*/

    /**
     * flag is ignored. target stays null until assigned.
     */
    public DispatchHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    public DispatchHolder(ConstraintLayout layout, EmptyRecyclerView recyclerView) {
        kind = 26;
        target = recyclerView;
        emptyRecyclerViewFinalReceivers = recyclerView;
    }

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public DispatchHolder(View view) {
        kind = 16;
        // API 30 and up wrap the view in t0.y_2. Older versions use t0.w_2.
        if (Build.VERSION.SDK_INT >= 30) {
            t0.y_2 controller = new t0.y_2(view);
            controller.v = view;
            target = controller;
        } else {
            target = new t0.w_2(view);
        }
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public DispatchHolder(WindowInsetsController insetsController) {
        kind = 16;
        // No view is given, so the controller works only through the supplied insets controller.
        t0.y_2 controller = new t0.y_2(null);
        controller.w = insetsController;
        target = controller;
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public DispatchHolder(v1.d_2[] initializers) {
        kind = 22;
        ya.g_2.e(initializers, "initializers");
        target = initializers;
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public DispatchHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        kind = 25;
        // API 25 and up use x0.d_2. Older versions fall back to a4.e_2 with the same three values.
        if (Build.VERSION.SDK_INT >= 25) {
            target = new x0.d_2(contentUri, description, linkUri);
        } else {
            target = new a4.e_2(contentUri, description, linkUri, 28);
        }
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public DispatchHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 7:
                target = new CountDownLatch(1);
                return;
            case 18:
                // API 26 and up use u0.k_2. Older versions use u0.j_2. Both receive this holder.
                if (Build.VERSION.SDK_INT >= 26) {
                    target = new u0.k_2(this);
                } else {
                    target = new u0.j_2(this);
                }
                return;
            default:
                // Every other kind starts with no target.
                target = null;
                return;
        }
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public DispatchHolder(ContentInfo info) {
        kind = 14;
        // null check
        info.getClass();
        target = info;
    }
*/

    // Library role (copied library internals: ContentInfoCompat, insets, Gson, measurement, view models, ...): out of the build, see README.
/* left out: library role, see the note above and the README
    public DispatchHolder(ClipData data, int source) {
        kind = 13;
        target = c3.b_2.f(data, source);
    }
*/
}
