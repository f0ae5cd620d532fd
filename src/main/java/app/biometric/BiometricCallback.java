package app.biometric;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.y3_2;

import app.ui2.DispatchHolder;

/**
 * Every callback casts host.target, so a target that is null or not an AuthSession throws instead
 * of being ignored.
 */
public final class BiometricCallback extends y3_2 {

    public final DispatchHolder host;

    public BiometricCallback(DispatchHolder host, FragmentActivity activity) {
        this.host = host;
    }

    @Override
    public final void S(int errorCode, CharSequence errString) {
        // requires an attached session
        ((AuthSession) host.target).getClass();

        // release the session after an error
        host.target = null;
    }

    @Override
    public final void T() {
        // requires an attached session
        ((AuthSession) host.target).getClass();
    }

    @Override
    public final void U() {
        ((AuthSession) host.target).onAuthenticated();

        // release the session after a success
        host.target = null;
    }
}
