/*
 * Reference type entry with a key and a title. Equality and hash use only the key, so two entries
 * with the same key but different titles are equal. toString returns the title.
 */
package app.correspondence.draft;

import java.io.Serializable;
import java.util.Objects;

public final class DraftRecipient implements Serializable {
	public String key;
	public String title;

	@Override
	public final boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object != null && DraftRecipient.class == object.getClass()) {
			DraftRecipient letterReferenceType = (DraftRecipient) object;
			return Objects.equals(this.key, letterReferenceType.key);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return Objects.hash(this.key);
	}

	@Override
	public final String toString() {
		return this.title;
	}
}
