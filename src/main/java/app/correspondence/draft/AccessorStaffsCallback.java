package app.correspondence.draft;

import android.app.Application;

import app.error.ServiceException;
import app.function.Callback;
import app.log.AppLogger;
import callbacks.SearchState;
import callbacks.SearchViewModel;

import com.jaltetec.didgah.common.configuration.Configuration;
import correspondence.recipient.CorrespondenceCallbackAdapter;
import correspondence.recipient.CorrespondenceConfiguration;

import java.util.ArrayList;

/**
 * Kind picks one of two uses. Kind 0 passes staffs and errors to two Callback objects, and kind 1
 * feeds a SearchViewModel. The fields are typed Object and cast per kind, so the constructor
 * decides which casts hold.
 */
public final class AccessorStaffsCallback extends CorrespondenceCallbackAdapter
{
    public final int kind;
    public final Object application;
    public final Object callback;

    public AccessorStaffsCallback(Callback onResult, Callback onError)
    {
        this.kind =0;
        // In kind 0 this field holds the callback that receives staffs, not an Application.
        this.application = onResult;
        this.callback = onError;
    }



    public AccessorStaffsCallback(SearchViewModel viewModel, Application application)
    {
        this.kind =1;
        this.callback = viewModel;
        this.application = application;
    }

    @Override
    public void onStaffsLoaded(ArrayList staffs)
    {
        // Only kind 0 forwards staffs to the first constructor argument. Kind 1 ignores them.
        switch (kind){
            case 0:{
                ((Callback) this.application).accept(staffs);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public void onConfigurationFetched(int requestCode, Configuration configuration)
    {
        switch (kind){
            case 1:{
                SearchViewModel cb = (SearchViewModel) this.callback;
                androidx.lifecycle.MutableLiveData rState = cb.state;
                CorrespondenceConfiguration conf = (CorrespondenceConfiguration) configuration;
                // A new state marked loading carries the configuration in its staff field before
                // the partition queries load.
                SearchState searchState = new SearchState(0);
                searchState.loading = true;
                searchState.staff = conf;
                rState.setValue(searchState);
                cb.loadPartitionQueries((Application)this.application);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public final void onExceptionOccurred(int requestCode, ServiceException exception)
    {
        switch (kind){
            case 0:{
                // Kind 0 logs the error, then hands it to the second constructor argument.
                AppLogger.getInstance().logException("SendDraftViewModel.getAccessorStaffs()", exception);

                ((Callback) this.callback).accept(exception);
                break;
            }
            default:{
                androidx.lifecycle.MutableLiveData rState = ((SearchViewModel)this.callback).state;
                // The error state is built new and does not keep the configuration from an earlier
                // state.
                SearchState s = new SearchState(0);
                s.error = exception;
                rState.setValue(s);
                break;
            }
        }
    }
}
