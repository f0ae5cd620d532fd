package forwarding;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.ChildViewHelper;
import app.network.ApiClient;
import app.network.AsyncTask2;
import callbacks.LetterCallback;
import com.jaltetec.didgah.common.version.ServerUrls;
import com.jaltetec.didgah.correspondence.letter.model.LetterForwardPrimaryInfoModel;
import com.google.android.gms.internal.measurement.BaseLetterCallback;
import app.error.ServiceException;

/**
 * Loads {@link LetterForwardPrimaryInfoModel} from the server and passes it to the callback.
 */
public final class ForwardPrimaryInfoLoader extends AsyncTask2 {
	
	public final BaseLetterCallback callback;
	public final Context context;
	public final String[] staffGroupIds;
	/**
	 * 0 loads one letter instance with a GET. 1 posts all IDs and asks for all receivers' tokens.
	 */
	public final int mode;
	
	
	/**
	 * Loads the forward info of a single letter instance.
	 *
	 * @param activity             the activity associated with the request
	 * @param encLetterInstanceIds the array containing the <code>Encrypted Letter Instance ID</code>
	 * @param context              the {@link Context} that is used to perform the request
	 * @param callback             the callback
	 */
	public ForwardPrimaryInfoLoader(FragmentActivity activity, String[] encLetterInstanceIds, FragmentActivity context, LetterCallback callback) {
		// Argument order selects the mode: IDs second gives mode 0, IDs third gives mode 1.
		super(activity);
		this.mode = 0;
		
		// Holds letter instance IDs here. Only element 0 is sent, so the array must be non-empty.
		this.staffGroupIds = encLetterInstanceIds;
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Loads the forward info for all receivers of the given letter instances.
	 *
	 * @param activity           the activity associated with the request
	 * @param encLetterGroupIds  the array of IDs sent to the server
	 * @param context            the {@link Context} that is used to perform the request
	 * @param callback           the callback
	 */
	public ForwardPrimaryInfoLoader(FragmentActivity activity, FragmentActivity context, String[] encLetterGroupIds, LetterCallback callback) {
		super(activity);
		this.mode = 1;
		
		this.context = context;
		this.staffGroupIds = encLetterGroupIds;
		this.callback = callback;
	}
	
	@Override
    public void startRequest() {

        switch (mode) {
            case 0:
				String url = ServerUrls.baseUrl + "/letter/forward?encLetterInstanceID=" + staffGroupIds[0];
                ApiClient.getInstance(context).getObject(url, LetterForwardPrimaryInfoModel.class, this, this);
                break;

            default:
                url = ServerUrls.baseUrl + "/letter/forward/getTokenForAllLetterInstanceRecievers";
                // The whole ID array is posted as the body, and the reply is read as an array of
                // models.
                ApiClient.getInstance(context).postObject(url, staffGroupIds, LetterForwardPrimaryInfoModel[].class, this, this);
                break;
        }
    }
	
	@Override
    public void onSuccess(Object result) {

        switch (mode) {
            case 0:
                LetterForwardPrimaryInfoModel model = (LetterForwardPrimaryInfoModel) result;
                // A null model is reported as a ServiceException with code -1 instead of being
                // passed on.
                if (model == null)
                    callback.onExceptionOccurred(2, new ServiceException("ForwardPrimaryInfo is null.", -1));
                else
                    callback.onForwardPrimaryInfoLoaded(new ChildViewHelper(model));
                break;

            default:
                LetterForwardPrimaryInfoModel[] modified = (LetterForwardPrimaryInfoModel[]) result;
                // A null or empty array is reported as an error. Otherwise only the first element
                // is used.
                if (modified == null || modified.length == 0)
                    callback.onExceptionOccurred(2, new ServiceException("ForwardPrimaryInfo is null.", -1));
                else
                    callback.onForwardPrimaryInfoLoaded(new ChildViewHelper(modified[0]));
                break;
        }
    }
	
	
	@Override
    public void onFailure(Exception exception) {

        // Both modes report failures the same way, wrapped in a ServiceException.
        switch (mode) {
            case 0:
                ServiceException ex = new ServiceException(exception);
                callback.onExceptionOccurred(2, ex);
                break;

            default:
                ex = new ServiceException(exception);
                callback.onExceptionOccurred(2, ex);
                break;
        }
    }
}
