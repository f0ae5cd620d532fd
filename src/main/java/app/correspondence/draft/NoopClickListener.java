/*
 * Ids 0 and 1 both reach empty handlers, and any other id matches no case, so every click is
 * ignored whatever id is given.
 */
package app.correspondence.draft;

import android.view.View;

/* Click listener that does nothing. */
public final class NoopClickListener implements View.OnClickListener
{
	public final int id;

	public NoopClickListener(int id) {
		this.id = id;
	}

	@Override
	public final void onClick(View view) {
		switch(this.id) {
			case 0:
				this.handlePrimaryClick(view);
				break;
			case 1:
				this.handleSecondaryClick(view);
				break;
		}

	}

	private void handlePrimaryClick(View view) {
	}

	private void handleSecondaryClick(View view) {
	}
}
