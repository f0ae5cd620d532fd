/*
 * Turns the outcomes of editor service calls into UI effects, with kind choosing how target is
 * read: 0 reads it as the editor fragment, any other value as the editor view model. For the
 * fragment, a failure goes to its error handler, and a finished send shows a toast, posts a
 * fragment result and pops the back stack. For the view model, a failure publishes a new result
 * carrying the exception, and a finished send does nothing.
 */
package app.ckeditor.callback;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

import e7.LayoutType;

import r3.CommonStrings;

import app.error.ServiceException;

public final class CKEditorEventCallback extends LayoutType {
    public final int kind;
    public final Object target;

    /**
     * kind must match target's type, because each method casts target by kind alone and a mismatch
     * throws ClassCastException.
     */
    public CKEditorEventCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onExceptionOccurred(int requestCode, ServiceException exception) {
        switch (kind) {
            case 0: {
                CKEditorFragment fragment = (CKEditorFragment) target;
                fragment.errorHandler.handleException(fragment.getActivity(), exception, "CKEditorFragment$CKEditorCallback.onExceptionOccurred:");
                return;
            }
            default: {
                CKEditorViewModel viewModel = (CKEditorViewModel) target;
                MutableLiveData liveData = viewModel.result;
                CKEditorResult result = new CKEditorResult();
                // The posted result has saved set to true and content left null, so observers must
                // check exception to tell this failure apart from a normal result.
                result.saved = true;
                result.exception = exception;
                liveData.setValue(result);
                return;
            }
        }
    }

    @Override
    public void onContentSent(boolean success) {
        switch (kind) {
            case 0: {
                CKEditorFragment fragment = (CKEditorFragment) target;
                FragmentActivity activity = fragment.getActivity();
                // No toast or result is sent while fragment.getActivity() is null.
                if (activity != null) {
                    Toast.makeText(activity, success ? CommonStrings.fragment_ckeditor_content_sent : CommonStrings.fragment_ckeditor_content_not_sent, Toast.LENGTH_LONG).show();
                    Bundle result = new Bundle();
                    // The saved flag is true whether or not the send succeeded; success only
                    // changes the toast text.
                    result.putBoolean("key_ckeditor_smart_file_saved", true);
                    FragmentActivity fragmentActivity = fragment.getActivity();
                    fragmentActivity.getSupportFragmentManager().setFragmentResult("request_key_ck_editor_fragment", result);
                    fragment.getActivity().getSupportFragmentManager().popBackStack();
                }
                return;
            }
            default: return;
        }
    }
}
