package app.correspondence.draft;

/**
 * Plain key and label pair with no equality override, so instances compare by identity.
 */
public final class ReceiverEntry {
	public String key;
	public String label;
}
