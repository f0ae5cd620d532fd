/*
 * A Serializable group of draft receivers with a summary line.
 */
package app.correspondence.draft;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public final class RecipientList implements Serializable
{
	public String summary;

	public List<DraftReceiver> entries;

	@Nullable
	public final String joinTextByType(ReceiveType receiveType) {
		if(this.entries == null) {
			return null;
		}

		// Matching titles are joined with newlines in list order, and no match gives an empty
		// string; for example, entries TO A, CC B, TO C asked for TO give A and C on two lines.
		StringBuilder sb = new StringBuilder();
		for(DraftReceiver receiver : this.entries) {
			ReceiveType currentType = receiver.receiveType;

			String title = receiver.title;
			if(currentType == receiveType) {
				sb.append(sb.length() == 0 ? title : "\n" + title);
			}
		}

		return sb.toString();
	}
}
