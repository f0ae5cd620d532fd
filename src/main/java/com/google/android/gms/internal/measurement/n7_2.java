package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the holder of o7_2 that FlagFactory.getValue reads (see MeasurementFlag).
 */
public final class n7_2 {

    public static final n7_2 p = new n7_2();

    public final MeasurementFlag o = new MeasurementFlag(new o7_2());

    private n7_2() {
    }
}
