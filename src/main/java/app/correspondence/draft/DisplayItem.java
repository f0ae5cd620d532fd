/*
 * Holds label, value and optional key; toString returns only the value.
 */
package app.correspondence.draft;

import androidx.annotation.Nullable;

public final class DisplayItem
{
	public String label;

	public String value;

	@Nullable
	public String key;

	@Override
	public final String toString() {
		return this.value;
	}
}
