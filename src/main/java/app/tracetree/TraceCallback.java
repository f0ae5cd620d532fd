package app.tracetree;

import app.error.ServiceException;
import errors.ErrorListener;

import com.jaltetec.didgah.correspondence.draft.tracetree.DraftTraceInstanceInfoFragment;

/**
 * Result holder of the draft trace-node request (ApiRequestTask mode 3): the request fills the
 * fragment's info and redraws it; a failure is shown through the fragment's error dialog.
 */
public class TraceCallback implements ErrorListener {

    public final Object fragment;

    public TraceCallback(Object fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExceptionOccurred(int reqId, ServiceException e) {
        DraftTraceInstanceInfoFragment fragment = (DraftTraceInstanceInfoFragment) this.fragment;
        fragment.activityHelper.handleException(fragment.getActivity(), e, "DraftTraceInstanceInfoFragment$TraceCallback.onExceptionOccurred():" + reqId);
    }
}
