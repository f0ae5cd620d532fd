/*
 * Publishes a reference list result to the view model's referenceListLive. Mode 0 wraps the
 * received list. Any other mode takes the argument as a ServiceException and publishes a holder
 * built with no list, so observers still get a value on failure.
 */
package app.correspondence.draft;

import java.util.List;

import app.error.ServiceException;
import functions.Callback;

public final class ReceiverListConsumer implements Callback {
	public final int mode;
	public final SendDraftViewModel target;

	public ReceiverListConsumer(SendDraftViewModel sendDraftViewModel, int switchingCase) {
		this.mode = switchingCase;
		this.target = sendDraftViewModel;
	}

	@Override
	public final void accept(Object args) {
		switch (mode) {
			case 0: {
				List tagChips = (List) args;
				SendDraftViewModel viewModel = target;
				viewModel.referenceListLive.setValue(new ReferenceListHolder(tagChips));
				break;
			}
			default: {
				ServiceException serviceException = (ServiceException) args;
				SendDraftViewModel viewModel = target;
				viewModel.referenceListLive.setValue(new ReferenceListHolder());
				break;
			}
		}
	}
}
