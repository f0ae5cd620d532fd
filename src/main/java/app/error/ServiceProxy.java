/*
 * Proxy over a binder that hands the binder, descriptor and version unchanged to its superclass
 * constructor.
 */
package app.error;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.x_2;

public final class ServiceProxy extends x_2 implements InternalLetterItem {

    public ServiceProxy(IBinder binder, String descriptor, int version) {
        super(binder, descriptor, version);
    }
}
