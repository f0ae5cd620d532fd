/*
 * Chooses version-specific controllers and answers flag lookups, with one int kind per instance
 * selecting behaviour. The two static factories read a module version string for the application
 * and map each known string to a controller built with kind 8 for the common module or 9 for the
 * kernel module. When no version can be read, they fall back to a plain instance. resolve fetches
 * local and remote version codes through a caller-supplied checker and reports which is newer, and
 * getValue uses kind to pick which flag to read and how to convert it.
 */
package app.config;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.internal.measurement.b7_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.l8;
import com.google.android.gms.internal.measurement.n7_2;
import com.google.android.gms.internal.measurement.n8_2;
import com.google.android.gms.internal.measurement.o7_2;
import com.google.android.gms.internal.measurement.o8_2;
import com.google.android.gms.internal.measurement.p7;
import com.google.android.gms.internal.measurement.q8_2;

import g7.Checker;
import g7.CheckResult;
import g7.ResultProvider;

import java.util.List;

import l4.CommonVersionV20220830Controller;
import l4.CommonVersionV20230517Controller;
import l4.CommonVersionV20230807Controller;
import l4.CommonVersionV20231130Controller;
import l4.CommonVersionV20260310Controller;
import l4.CommonVersionV20260721Controller;

import app.listitem.ListItemBase;
import app.listitem.SelectableListItem;
import app.listitem.FirstLevelListItem;
import app.listitem.SecondLevelListItem;
import app.listitem.FinalListItem;

import app.ui2.FlagSource;
import app.ui2.FlagRegistry;

import na.Contract;

import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.common.version.SystemModule;

import versioning.ModuleVersions;

public class FlagFactory implements VersionController, Contract, ResultProvider, FlagSource {

    public static volatile FlagFactory instance;
    /**
     * Shared instances; the number given is the kind that getValue switches on.
     */
    public static final FlagFactory FLAG_6 = new FlagFactory(6);
    public static final FlagFactory FLAG_11 = new FlagFactory(11);
    public static final FlagFactory FLAG_12 = new FlagFactory(12);
    public static final FlagFactory FLAG_13 = new FlagFactory(13);
    public static final FlagFactory FLAG_14 = new FlagFactory(14);
    public static final FlagFactory FLAG_15 = new FlagFactory(15);
    public static final FlagFactory FLAG_16 = new FlagFactory(16);
    public static final FlagFactory FLAG_17 = new FlagFactory(17);
    public static final FlagFactory FLAG_18 = new FlagFactory(18);
    public static final FlagFactory FLAG_19 = new FlagFactory(19);
    public static final FlagFactory FLAG_20 = new FlagFactory(20);
    public static final FlagFactory FLAG_21 = new FlagFactory(21);
    public static final FlagFactory FLAG_22 = new FlagFactory(22);
    public static final FlagFactory FLAG_23 = new FlagFactory(23);
    public static final FlagFactory FLAG_24 = new FlagFactory(24);
    public static final FlagFactory FLAG_25 = new FlagFactory(25);
    public static final FlagFactory FLAG_26 = new FlagFactory(26);
    public static final FlagFactory FLAG_27 = new FlagFactory(27);
    public static final FlagFactory FLAG_28 = new FlagFactory(28);
    public static final FlagFactory FLAG_29 = new FlagFactory(29);
    /**
     * Final and set only by the constructor; it is the sole input to getValue's switch.
     */
    public final int kind;

    public FlagFactory(int kind) { this.kind = kind; }

    /**
     * Compares loopers by identity; a thread without a looper gets null from myLooper, so it is
     * reported as not the main thread.
     */
    public static final boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }

    /**
     * A null application or a null or empty version returns a plain instance of kind 8 instead of
     * failing, while any non-empty version with no case throws IllegalArgumentException naming it,
     * so each new common version needs its own case here.
     */
    public static FlagFactory getCommonVersionController(Application application) {
        if (application == null) return new FlagFactory(8);
        String version = ModuleVersions.getVersion(application, SystemModule.COMMON);
        if (TextUtils.isEmpty(version)) return new FlagFactory(8);
        // Matching is exact and case-sensitive, so a version differing only in letter case or
        // surrounding spaces reaches the default branch.
        switch (version) {
            case "V20220830":
                return new CommonVersionV20220830Controller(8);
            case "V20230517":
                return new CommonVersionV20230517Controller(8);
            case "V20230807":
                return new CommonVersionV20230807Controller(8);
            case "V20231130":
                return new CommonVersionV20231130Controller(8);
            case "V20260310":
                return new CommonVersionV20260310Controller(8);
            case "V20260721":
                return new CommonVersionV20260721Controller(8);
            default:
                throw new IllegalArgumentException("There is no common version controller for version: " + version);
        }
    }

    /**
     * Same fallback and failure rules as the common lookup, but for the kernel module and kind 9;
     * each known version maps to a list-item class, which the return type requires to be a
     * FlagFactory.
     */
    public static FlagFactory getKernelVersionController(Application application) {
        if (application == null) return new FlagFactory(9);
        String version = ModuleVersions.getVersion(application, SystemModule.KERNEL);
        if (TextUtils.isEmpty(version)) return new FlagFactory(9);
        switch (version) {
            case "V20220531":
                return new ListItemBase(9);
            case "V20230523":
                return new SelectableListItem(9);
            case "V20231204":
                return new FirstLevelListItem(9);
            case "V20231206":
                return new SecondLevelListItem(9);
            case "V20250123":
                return new FinalListItem(9);
            default:
                throw new IllegalArgumentException("There is no kernel version controller for version: " + version);
        }
    }

    @Override
    public CheckResult resolve(Context context, String packageName, Checker remoteUpdater) {
        CheckResult result = new CheckResult();
        result.localValue = remoteUpdater.getLocalVersion(context, packageName);
        result.remoteValue = remoteUpdater.getRemoteVersion(context, packageName, true);
        int localCode = result.localValue;
        int remoteCode = result.remoteValue;
        // Both 0 gives 0; otherwise -1 when local is at least remote and 1 when remote is higher:
        // local 7 and remote 9 give 1, local 9 and remote 7 give -1, and equal non-zero codes such
        // as 7 and 7 also give -1.
        int comparison = (localCode == 0 && remoteCode == 0) ? 0 : (localCode >= remoteCode ? -1 : 1);
        result.comparison = comparison;
        return result;
    }

    /**
     * Read at each call rather than cached, so the URL follows whatever ServerUrls.serverUrl holds
     * at that moment, with /file/upload appended.
     */
    public String getUploadUrl() { return ServerUrls.serverUrl + "/file/upload"; }

    /**
     * In this class all three return false whatever the input; the CharSequence argument is not
     * examined.
     */
    public boolean isSupported() { return false; }
    public boolean isRemote() { return false; }
    public boolean isValid(CharSequence string) { return false; }

    @Override
    public Object getValue() {
        // Each branch reads the flag registry first so that it is loaded.
        switch (this.kind) {
            case 11: {
                // Kind 11 alone skips the registry and get call: it casts a nested field to o7_2,
                // which throws ClassCastException if the field holds another type, then returns
                // p7.a.b() as a Boolean.
                o7_2 flags = (o7_2) n7_2.p.o.o;
                boolean booleanValue = (Boolean) p7.a.b();
                return booleanValue;
            }
            case 12: {
                List registered = FlagRegistry.flags;
                // Kind 12 is the only branch that loads through o8_2 and reads from q8_2.
                o8_2.p.get();
                return (Boolean) q8_2.c.b();
            }
            case 13: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (String) d7_2.l.b();
            }
            case 14: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                // Long values returned as int are narrowed to their low 32 bits, so 4294967297
                // becomes 1, and a null Long throws NullPointerException on unboxing.
                return (int) ((Long) d7_2.k0.b()).longValue();
            }
            case 15: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (String) d7_2.n.b();
            }
            case 16: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (Long) d7_2.A.b();
            }
            case 17: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (int) ((Long) d7_2.K.b()).longValue();
            }
            case 18: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (Long) d7_2.R.b();
            }
            case 19: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (Long) d7_2.f0.b();
            }
            case 20: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (Long) d7_2.i.b();
            }
            case 21: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (Long) d7_2.F.b();
            }
            case 22: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (int) ((Long) d7_2.s0.b()).longValue();
            }
            case 23: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (int) ((Long) d7_2.t.b()).longValue();
            }
            case 24: {
                List registered = FlagRegistry.flags;
                // Kinds 24 and 25 load through l8 and read from n8_2 instead of the b7_2 and d7_2
                // pair used by most other branches.
                l8.p.get();
                return (String) n8_2.f.b();
            }
            case 25: {
                List registered = FlagRegistry.flags;
                l8.p.get();
                return (int) ((Long) n8_2.d.b()).longValue();
            }
            case 26: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (int) ((Long) d7_2.q.b()).longValue();
            }
            case 27: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (int) ((Long) d7_2.j0.b()).longValue();
            }
            case 28: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (String) d7_2.Y.b();
            }
            // Every kind without a case lands here and gets the String read from d7_2.w0.
            default: {
                List registered = FlagRegistry.flags;
                b7_2.p.get();
                return (String) d7_2.w0.b();
            }
        }
    }
}
