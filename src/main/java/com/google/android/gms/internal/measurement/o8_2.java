package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a Firebase measurement flag group that FlagFactory.getValue loads (see MeasurementFlag).
 */
public final class o8_2 {

    public static final MeasurementFlag p = new MeasurementFlag(Boolean.FALSE);

    private o8_2() {
    }
}
