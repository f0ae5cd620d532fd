package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a Firebase measurement flag FlagFactory.getValue reads (see MeasurementFlag).
 */
public final class q8_2 {

    public static final MeasurementFlag c = new MeasurementFlag(Boolean.FALSE);

    private q8_2() {
    }
}
