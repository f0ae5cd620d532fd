package app.biometric;

import androidx.fragment.app.FragmentActivity;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import app.ui2.DispatchHolder;

/**
 * Every callback casts host.target, so a target that is null or not an AuthSession throws instead
 * of being ignored.
 */
public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {

    public final DispatchHolder host;

    public BiometricCallback(DispatchHolder host, FragmentActivity activity) {
        this.host = host;
    }

    @Override
    public final void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        // requires an attached session
        ((AuthSession) host.target).getClass();

        // release the session after an error
        host.target = null;
    }

    @Override
    public final void onAuthenticationFailed() {
        // requires an attached session
        ((AuthSession) host.target).getClass();
    }

    @Override
    public final void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
        ((AuthSession) host.target).submit();

        // release the session after a success
        host.target = null;
    }
}
