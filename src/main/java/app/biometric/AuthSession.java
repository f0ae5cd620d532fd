package app.biometric;

/**
 * A screen action guarded by the device credential or biometrics (DispatchHolder.authenticate):
 * submit() runs the action, at once when no check is needed or after a successful check.
 */
public interface AuthSession {

    void submit();
}
