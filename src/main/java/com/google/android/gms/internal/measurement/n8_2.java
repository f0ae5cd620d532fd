package com.google.android.gms.internal.measurement;

/**
 * Stand-in for Firebase measurement flags FlagFactory.getValue reads (see MeasurementFlag).
 */
public final class n8_2 {

    public static final MeasurementFlag f = new MeasurementFlag("");
    public static final MeasurementFlag d = new MeasurementFlag(0L);

    private n8_2() {
    }
}
