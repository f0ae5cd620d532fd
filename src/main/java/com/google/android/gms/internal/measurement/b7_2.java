package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a Firebase measurement flag group that FlagFactory.getValue loads (see MeasurementFlag).
 */
public final class b7_2 {

    public static final MeasurementFlag p = new MeasurementFlag(Boolean.FALSE);

    private b7_2() {
    }
}
