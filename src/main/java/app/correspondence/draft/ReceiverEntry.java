package app.correspondence.draft;

/**
 * Plain title and file id pair of a smart template, with no equality override, so instances
 * compare by identity.
 */
public final class ReceiverEntry {
	public String title;
	public String fileId;
}
