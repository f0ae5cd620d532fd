/*
 * Finishes a reference list load. Mode 0 first publishes the received list to referenceListLive.
 * Both modes then publish a copy of the captured SendDraftState with the flag false and every
 * other field kept, and recheck sign availability. On failure the ServiceException is not reported
 * and referenceListLive is left unchanged.
 */
package app.correspondence.draft;

import java.util.List;

import app.error.ServiceException;
import functions.Callback;

public final class ReferenceResultConsumer implements Callback {
	public final SendDraftState state;
	public final int mode;
	public final SendDraftViewModel target;

	public ReferenceResultConsumer(SendDraftViewModel sendDraftViewModel, SendDraftState sendDraftState, int switchingCase) {
		this.mode = switchingCase;
		this.target = sendDraftViewModel;
		this.state = sendDraftState;
	}

	@Override
	public final void accept(Object args) {
		switch (mode) {
			case 0: {
				List list = (List) args;
				SendDraftViewModel viewModel = target;
				viewModel.referenceListLive.setValue(new ReferenceListHolder(list));
				SendDraftState sendDraftState = state;
				// The copy is built from the state captured at construction, so it replaces any
				// state published to stateLive after this consumer was made.
				viewModel.stateLive.setValue(new SendDraftState(false, sendDraftState.configuration, sendDraftState.settings, sendDraftState.staffs, sendDraftState.groups, sendDraftState.referenceTypes));
				viewModel.updateSignAvailability();
				break;
			}
			default: {
				ServiceException serviceException = (ServiceException) args;
				SendDraftViewModel viewModel = target;
				SendDraftState sendDraftState = state;
				viewModel.stateLive.setValue(new SendDraftState(false, sendDraftState.configuration, sendDraftState.settings, sendDraftState.staffs, sendDraftState.groups, sendDraftState.referenceTypes));
				viewModel.updateSignAvailability();
				break;
			}
		}
	}
}
