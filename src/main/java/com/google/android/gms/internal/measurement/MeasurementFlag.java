package com.google.android.gms.internal.measurement;

/**
 * Stand-in for one Firebase measurement flag, which FlagFactory.getValue reads (that part of
 * FlagFactory is Firebase's own code; the measurement library is not part of this build, so its
 * flags keep the value they are made with: measurement off).
 */
public final class MeasurementFlag {

    public final Object o;

    public MeasurementFlag(Object value) {
        this.o = value;
    }

    public Object b() {
        return o;
    }

    public Object get() {
        return o;
    }
}
