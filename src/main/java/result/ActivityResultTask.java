package result;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.filepicker.AddFileBottomSheet;
import app.util.FileInfo;

import com.jaltetec.didgah.common.configuration.Configuration;
import com.jaltetec.didgah.common.configuration.FileTypeValidationInfo;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles a file picked for the send form (camera 500, gallery 501, file picker 502, voice
 * recorder 503), posted after onActivityResult returns. The files are checked against the
 * configured file types, as the add-file sheet was, and go to the body-file or attachment list
 * through the fragment's permission callback.
 */
public final class ActivityResultTask implements Runnable {

    public final int requestCode;
    public final int kind;
    public final SendDraftFragment fragment;
    public final Intent data;

    public ActivityResultTask(int requestCode, int kind, SendDraftFragment fragment, Intent data) {
        this.requestCode = requestCode;
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null)
            return;

        // The sheet that started the pick, when it is still there, knows the accepted types;
        // otherwise they are read from the configuration as the sheet read them.
        AddFileBottomSheet sheet = (AddFileBottomSheet) fragment.getChildFragmentManager().findFragmentByTag(
                fragment.viewModel.pendingSignature ? "tag_add_body_file_bottom_sheet_dialog" : "tag_add_attachment_bottom_sheet_dialog");
        List<String> allowed = null;
        List<String> disallowed = null;
        if (sheet != null) {
            allowed = sheet.allowedExtensions;
            disallowed = sheet.disallowedExtensions;
        } else {
            Configuration configuration = fragment.viewModel.getPendingRequest();
            FileTypeValidationInfo validationInfo = configuration != null ? configuration.fileTypeValidationInfo : null;
            if (validationInfo != null) {
                allowed = AddFileBottomSheet.toLowerCaseList(validationInfo.validFileTypes);
                disallowed = AddFileBottomSheet.toLowerCaseList(validationInfo.invalidFileTypes);
            }
        }
        String authoritySuffix = sheet != null ? sheet.authoritySuffix : new AddFileBottomSheet().authoritySuffix;

        ArrayList<FileInfo> files = AddFileBottomSheet.collectPickedFiles(activity, requestCode, data,
                fragment.viewModel.uri, authoritySuffix, allowed, disallowed, fragment.permissionCallback);
        if (files == null)
            return;
        for (FileInfo file : files) {
            fragment.permissionCallback.onFilePicked(file);
        }
    }
}
