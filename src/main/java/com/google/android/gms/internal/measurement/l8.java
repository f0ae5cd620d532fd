package com.google.android.gms.internal.measurement;

/**
 * Stand-in for a Firebase measurement flag group that FlagFactory.getValue loads (see MeasurementFlag).
 */
public final class l8 {

    public static final MeasurementFlag p = new MeasurementFlag(Boolean.FALSE);

    private l8() {
    }
}
