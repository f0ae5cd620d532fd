/*
 * Switch labels for ReceiveType ordinals: TO maps to 1, CC to 2 and BCC to 3, and any other
 * constant stays 0. Each NoSuchFieldError catch lets the table still load if one constant is
 * absent at runtime.
 */
package app.correspondence.draft;

// switch indices for the ReceiveType constants
public abstract class ReceiverTypeOrdinals {
	public static final int[] RECEIVE_TYPE_SWITCH = new int[ReceiveType.values().length];

	static {
		try {
			RECEIVE_TYPE_SWITCH[ReceiveType.TO.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			RECEIVE_TYPE_SWITCH[ReceiveType.CC.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			RECEIVE_TYPE_SWITCH[ReceiveType.BCC.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
