package com.google.android.gms.internal.measurement;

/**
 * Stand-in for the Firebase measurement flag set FlagFactory.getValue reads (see MeasurementFlag).
 */
public final class o7_2 {
}
