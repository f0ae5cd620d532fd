/*
 * Fifteen MeasurementFlag constants, four holding text and eleven holding a Long, each built once
 * when the class loads. A reader gets the stored value back unchanged from either b() or get(),
 * since MeasurementFlag keeps only what it was given.
 */
package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the Firebase measurement flags FlagFactory.getValue reads (see MeasurementFlag).
 */
public final class d7_2 {

    public static final MeasurementFlag l = new MeasurementFlag("");
    public static final MeasurementFlag n = new MeasurementFlag("");
    public static final MeasurementFlag Y = new MeasurementFlag("");
    public static final MeasurementFlag w0 = new MeasurementFlag("");
    /**
     * Values are boxed with the L suffix, so readers must cast to Long, not Integer.
     */
    public static final MeasurementFlag k0 = new MeasurementFlag(0L);
    public static final MeasurementFlag A = new MeasurementFlag(0L);
    public static final MeasurementFlag K = new MeasurementFlag(0L);
    public static final MeasurementFlag R = new MeasurementFlag(0L);
    public static final MeasurementFlag f0 = new MeasurementFlag(0L);
    public static final MeasurementFlag i = new MeasurementFlag(0L);
    public static final MeasurementFlag F = new MeasurementFlag(0L);
    public static final MeasurementFlag s0 = new MeasurementFlag(0L);
    public static final MeasurementFlag t = new MeasurementFlag(0L);
    public static final MeasurementFlag q = new MeasurementFlag(0L);
    public static final MeasurementFlag j0 = new MeasurementFlag(0L);

    /**
     * The private constructor leaves the class as a holder of constants only.
     */
    private d7_2() {
    }
}
