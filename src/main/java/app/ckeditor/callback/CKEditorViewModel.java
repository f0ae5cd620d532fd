/*
 * Holds the editor's result as LiveData. On creation it starts loading the draft for the given
 * smart file id, and any failure is reported into that result through an event callback of kind 1.
 */
package app.ckeditor.callback;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.correspondence.draft.DraftDataLoader;

public final class CKEditorViewModel extends ViewModel {
    public final MutableLiveData result;
    public CKEditorViewModel(FragmentActivity activity, String smartFileId) {
        this.result = new MutableLiveData();
        CKEditorEventCallback eventCallback = new CKEditorEventCallback(1, this);
        new DraftDataLoader(activity, smartFileId, eventCallback, 4).execute();
    }
}
