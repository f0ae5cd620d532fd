package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a Firebase measurement flag FlagFactory.getValue reads (see MeasurementFlag).
 */
public final class p7 {

    public static final MeasurementFlag a = new MeasurementFlag(Boolean.FALSE);

    private p7() {
    }
}
