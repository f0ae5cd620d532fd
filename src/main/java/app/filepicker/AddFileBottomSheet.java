/*
 * Builds a bottom sheet of add-file actions and turns the chosen action into an activity launch,
 * then turns the activity result back into FileInfo objects. The static create sets the sheet as
 * its own listener, so onItemSelected (or startVoiceRecording) starts the gallery, camera,
 * document picker or recorder through host's fragment with request codes 500 to 503. The host
 * later passes the result to the static collectPickedFiles, which checks extensions with
 * isFileRejected and, for a camera photo whose size is still unknown, shows a progress dialog and
 * defers delivery through resolveAndDeliver. The allowed and disallowed lists and host must be set
 * before any item is chosen.
 */
package app.filepicker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.bridge.DelayedDeliveryTask;
import app.bridge.MediaSourceBuilder;
import app.res.CommonStrings;
import app.res.Drawables;
import app.util.FileInfo;
import util.MessageUtils;

import com.jaltetec.didgah.common.ui.VoiceRecorderActivity;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddFileBottomSheet extends BottomSheetFragment implements BottomSheetListener
{
    // region Constants

    public final String authoritySuffix = ".cyrotra.fileprovider";

    // endregion


    // region Static Methods

    /**
     * Mode values: 0 gallery, 1 take photo, 2 pick file, 3 voice recorder, 4 smart file, 5 remove.
     */
    public static AddFileBottomSheet create(int... modes)
    {
        AddFileBottomSheet addFileBottomSheet = new AddFileBottomSheet();
        // Column count comes only from the number of modes: 4 modes give 2 columns, 5 or more give
        // 3, and 1 to 3 give that same count (2 modes give 2). Unknown mode values add no item but
        // still count here.
        addFileBottomSheet.numberOfColumns = modes.length == 4 ? 2 : Math.min(modes.length, 3);

        ArrayList<BottomSheetItem> items = new ArrayList<>();

        for (int mode : modes)
        {
            switch (mode)
            {
                case 0:
                {
                    items.add(new BottomSheetItem(0, Drawables.ic_photo, CommonStrings.bottom_sheet_dialog_add_item__gallery_title));
                    break;
                }
                case 1:
                {
                    items.add(new BottomSheetItem(1, Drawables.ic_camera, CommonStrings.bottom_sheet_dialog_add_item__take_photo_title));
                    break;
                }
                case 2:
                {
                    items.add(new BottomSheetItem(2, Drawables.ic_pick_file, CommonStrings.bottom_sheet_dialog_add_item__pick_file_title));
                    break;
                }
                case 3:
                {
                    items.add(new BottomSheetItem(3, Drawables.ic_voice_recorder, CommonStrings.bottom_sheet_dialog_add_item__voice_recorder_title));
                    break;
                }
                case 4:
                {
                    items.add(new BottomSheetItem(4, Drawables.ic_smart_file, CommonStrings.bottom_sheet_dialog_add_item__smart_file_title));
                    break;
                }
                case 5:
                {
                    items.add(new BottomSheetItem(5, Drawables.ic_bottom_sheet_add_item_remove, CommonStrings.bottom_sheet_dialog_add_item__remove_title));
                    break;
                }
            }
        }

        addFileBottomSheet.items = items;
        // The sheet listens to itself, so every tap reaches onItemSelected below with the item id
        // equal to the mode value.
        addFileBottomSheet.bottomSheetListener = addFileBottomSheet;
        return addFileBottomSheet;
    }

    // endregion


    // region Fields

    public ArrayList<String> disallowedExtensions;
    /**
     * isFileRejected compares a lowercased extension with these lists exactly, so entries match
     * only when lowercase and without a dot. An empty list puts no limit on its side.
     */
    public ArrayList<String> allowedExtensions;
    /**
     * Supplies the fragment that starts activities and receives their results, and receives picked
     * files, permission requests, the camera uri and the smart-file choice. Results arrive at that
     * fragment, not at this sheet, so collectPickedFiles is static and takes everything it needs
     * as parameters.
     */
    public BaseLetterCallback host;

    // endregion


    // region Helper Methods

    public static ArrayList<FileInfo> collectPickedFiles(FragmentActivity fragmentActivity,
                                                         int requestCode,
                                                         Intent data,
                                                         Uri tempImageUri,
                                                         String authoritySuffix,
                                                         final List<String> allowedExtensions,
                                                         final List<String> disallowedExtensions,
                                                         BaseLetterCallback host)
    {
        // Turns an activity result into files (500 camera, 501 gallery, 502 file picker, 503 voice
        // recorder). Returns null when the activity is null, nothing usable came back, a picked
        // file is rejected, or a camera photo has no known size yet. In that last case the file
        // reaches host.onFilePicked later through resolveAndDeliver instead.
        if (fragmentActivity != null)
        {
            ArrayList<FileInfo> files = null;
            if (requestCode == 500)
            {
                // The camera result is read only from tempImageUri, the output uri given to the
                // camera; data is not read for 500.
                if (tempImageUri != null && tempImageUri.getPath() != null)
                {
                    if ("file".equals(tempImageUri.getScheme()))
                    {
                        String path = tempImageUri.getPath();
                        File file = new File(path);
                        // A file uri is turned into a content uri through FileProvider with the
                        // authority packageName + authoritySuffix. getUriForFile throws if that
                        // authority or the file's folder is not configured for the provider.
                        tempImageUri = FileProvider.getUriForFile(fragmentActivity, fragmentActivity.getPackageName() + authoritySuffix, file);
                    }

                    MediaSourceBuilder builder = new MediaSourceBuilder();
                    builder.context = fragmentActivity;
                    builder.uri = tempImageUri;
                    FileInfo fileInfo = new FileInfo(builder);
                    // The type is fixed because onItemSelected creates the camera's target as a
                    // .jpg temp file.
                    fileInfo.mimeType = "image/jpeg";

                    files = MessageUtils.asArrayList(fileInfo);
                }
            }
            else if (requestCode == 503)
            {
                // For 503, data must be non-null; the uri comes from the recorder's result intent.
                Uri uri = data.getData();

                if (uri != null && uri.getPath() != null)
                {
                    if ("file".equals(uri.getScheme()))
                    {
                        String path = uri.getPath();
                        File file = new File(path);
                        uri = FileProvider.getUriForFile(fragmentActivity, fragmentActivity.getPackageName() + authoritySuffix, file);
                    }

                    MediaSourceBuilder builder = new MediaSourceBuilder();
                    builder.context = fragmentActivity;
                    builder.uri = uri;
                    FileInfo fileInfo = new FileInfo(builder);
                    fileInfo.isVoice = true;
                    files = MessageUtils.asArrayList(fileInfo);
                }
            }
            else if (data != null && (requestCode == 501 || requestCode == 502))
            {
                // try to collect single file
                if (data.getData() != null)
                {
                    // The persistable read grant keeps the uri readable after this activity ends.
                    // It is taken before the rejection check, so a rejected file keeps its grant.
                    fragmentActivity.getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    Uri uri = data.getData();
                    MediaSourceBuilder builder = new MediaSourceBuilder();
                    builder.context = fragmentActivity;
                    builder.uri = uri;
                    FileInfo fileInfo = new FileInfo(builder);
                    // A rejected single file leaves files null; isFileRejected has already shown
                    // the invalid-file dialog.
                    if (!isFileRejected(fragmentActivity, fileInfo.originalName, true, allowedExtensions, disallowedExtensions))
                    {
                        files = MessageUtils.asArrayList(fileInfo);
                    }
                }
                // try to collect multiple files
                else if (data.getClipData() != null)
                {
                    ClipData mClipData = data.getClipData();
                    files = new ArrayList<>(mClipData.getItemCount());
                    // One rejected item drops the whole selection: with 3 items and the second
                    // rejected, null is returned, the third is never examined, and the first
                    // item's grant stays taken.
                    for (int i = 0; i < mClipData.getItemCount(); ++i)
                    {
                        ClipData.Item item = mClipData.getItemAt(i);
                        fragmentActivity.getContentResolver().takePersistableUriPermission(item.getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Uri uri = item.getUri();
                        MediaSourceBuilder builder = new MediaSourceBuilder();
                        builder.context = fragmentActivity;
                        builder.uri = uri;
                        FileInfo fileInfo = new FileInfo(builder);
                        if (isFileRejected(fragmentActivity, fileInfo.originalName, true, allowedExtensions, disallowedExtensions))
                        {
                            files = null;
                            break;
                        }

                        files.add(fileInfo);
                    }
                }
            }

            if (requestCode == 503 && !MessageUtils.isEmpty(files) && files.get(0).size == 0)
            {
                // A voice file whose size reads as 0 takes the size sent back by the recorder in
                // this extra, staying 0 if absent.
                files.get(0).size = data.getLongExtra("key_voice_recorded_file_size", 0);
            }

            if (requestCode == 500 && !MessageUtils.isEmpty(files) && files.get(0).size <= 0)
            {
                // A photo with size 0 or less is not returned yet; a spinner with this message is
                // shown and the file goes to host.onFilePicked once its size is known, while this
                // call falls through to return null.
                ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
                String message = progressDialogFragment.message = fragmentActivity.getString(CommonStrings.dialog_add_file__message_preparing_file);
                ProgressDialog messageDialog = progressDialogFragment.progressDialog;
                // progressDialog stays null until the fragment's onCreateDialog runs, so on this
                // new fragment these branches are skipped and the message and indeterminate fields
                // are what take effect.
                if (messageDialog != null)
                {
                    messageDialog.setMessage(message);
                }
                progressDialogFragment.indeterminate = true;
                ProgressDialog indeterminateDialog = progressDialogFragment.progressDialog;
                if (indeterminateDialog != null)
                {
                    indeterminateDialog.setIndeterminate(true);
                }
                progressDialogFragment.cancelable = false;

                try
                {
                    // The tag must stay equal to the one resolveAndDeliver looks up to dismiss the
                    // spinner. If show or the size check throws, the exception is dropped and the
                    // photo is not delivered from this call.
                    progressDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "tag_add_file_bottom_sheet_dialog_progress");
                    resolveAndDeliver(fragmentActivity, files.get(0), host);
                }
                catch (Exception ignored)
                {

                }
            }
            else
            {
                return files;
            }
        }

        return null;
    }

    public static boolean isFileRejected(FragmentActivity fragmentActivity, String fileNameOrMimeType, boolean fileNameOrMimeTypeIsFilename, final List<String> allowedExtensions, final List<String> disallowedExtensions)
    {
        // With no activity the file counts as accepted and no dialog is shown.
        if (fragmentActivity != null)
        {
            if (TextUtils.isEmpty(fileNameOrMimeType))
            {
                // An empty name or type is rejected, and the dialog uses the filename wording
                // whatever the flag says.
                showInvalidFileDialog(fragmentActivity, fileNameOrMimeType, true, allowedExtensions, disallowedExtensions);
                return true;
            }

            String fileMimeType = fileNameOrMimeType;

            if (fileNameOrMimeTypeIsFilename)
            {
                // The extension is the text after the last dot: "photo.JPG" gives "jpg". "README"
                // has no dot and "archive." ends with one, so both are rejected here.
                int index = fileNameOrMimeType.lastIndexOf(".");
                if (index < 0 || index >= fileNameOrMimeType.length() - 1)
                {
                    showInvalidFileDialog(fragmentActivity, fileNameOrMimeType, true, allowedExtensions, disallowedExtensions);
                    return true;
                }

                // When the flag is false the string is already taken to be the extension, as in
                // the "jpg" and "aac" checks made before camera and recorder launches.
                fileMimeType = fileNameOrMimeType.substring(index + 1).toLowerCase();
            }

            // && binds tighter than ||: the extension is rejected if the disallowed list holds it,
            // or if the allowed list is non-empty and lacks it. With allowed [pdf, jpg], "jpg"
            // passes and "png" is rejected.
            if (!MessageUtils.isEmpty(disallowedExtensions) && disallowedExtensions.contains(fileMimeType) || !MessageUtils.isEmpty(allowedExtensions) && !allowedExtensions.contains(fileMimeType))
            {
                showInvalidFileDialog(fragmentActivity, fileNameOrMimeType, fileNameOrMimeTypeIsFilename, allowedExtensions, disallowedExtensions);
                return true;
            }

            return false;
        }

        return false;
    }

    public static void showInvalidFileDialog(FragmentActivity fragmentActivity, String filename, boolean fileNameTypeIsFilename, final List<String> allowedExtensions, final List<String> disallowedExtensions)
    {
        if (fragmentActivity == null)
        {
            return;
        }

        // The filename wording is used for names and the extension wording for bare extensions; a
        // null or empty name is formatted as "".
        String message = fragmentActivity.getResources().getString(fileNameTypeIsFilename ? CommonStrings.bottom_sheet_dialog_add_item__error_file_type : CommonStrings.bottom_sheet_dialog_add_item__error_file_type_extension, TextUtils.isEmpty(filename) ? "" : filename);

        if (!MessageUtils.isEmpty(allowedExtensions))
        {
            // List toString gives "[pdf, jpg]"; stripping the brackets leaves "pdf, jpg" for the
            // message.
            message = new StringBuilder(message).append(fragmentActivity.getResources().getString(CommonStrings.bottom_sheet_dialog_add_item__error_valid_file_type, allowedExtensions.toString().replace("[", "").replace("]", ""))).toString();
        }

        if (!MessageUtils.isEmpty(disallowedExtensions))
        {
            message = new StringBuilder(message).append(fragmentActivity.getResources().getString(CommonStrings.bottom_sheet_dialog_add_item__error_invalid_file_type, disallowedExtensions.toString().replace("[", "").replace("]", ""))).toString();
        }

        // One OK button with no listener, closable by touching outside, under its own tag so it
        // does not clash with the progress dialog.
        AlertDialogFragment dialogFragment = new AlertDialogFragment();
        dialogFragment.message = message;
        dialogFragment.messageRes = 0;
        dialogFragment.positiveText = fragmentActivity.getResources().getString(CommonStrings.ok);
        dialogFragment.positiveListener = null;
        dialogFragment.cancelableOutside = true;
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), "tag_dialog_invalid_file_type");
    }

    /**
     * Given list of string values will be converted to lowercase.
     *
     * @param list string list
     * @return lowercase list, or null if the list is empty
     */
    public static ArrayList<String> toLowerCaseList(List<String> list)
    {
        if (MessageUtils.isEmpty(list))
        {
            return null;
        }

        // A new list is built; the input list is left as it was.
        ArrayList<String> listLower = new ArrayList<>();
        for (String el : list)
        {
            listLower.add(el.toLowerCase());
        }
        return listLower;
    }

    /**
     * Queries the file size. Any non-zero size dismisses the progress dialog and passes the file
     * to host.onFilePicked. A zero size, or a failed query, schedules DelayedDeliveryTask 500 ms later on the
     * main thread.
     */
    public static void resolveAndDeliver(FragmentActivity fragmentActivity, FileInfo fileInfo, final BaseLetterCallback host)
    {
        if (fragmentActivity == null)
        {
            return;
        }

        long size = 0;

        // Finds the spinner shown by collectPickedFiles under the shared tag; it may be absent,
        // and then only delivery happens.
        ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment) fragmentActivity.getSupportFragmentManager().findFragmentByTag("tag_add_file_bottom_sheet_dialog_progress");

        try
        {
            Uri uri = Uri.parse(fileInfo.uri);

            MediaSourceBuilder builder = new MediaSourceBuilder();
            builder.context = fragmentActivity;
            builder.uri = uri;
            // The size is read again from the uri; if parsing or querying throws, size stays 0 and
            // the retry path below is taken.
            size = builder.querySize();

            fileInfo.size = size;
        }
        catch (Exception ignored)
        {

        }

        // The test is != 0, so any size other than zero, even a negative one, ends the wait.
        if (size != 0)
        {
            if (progressDialogFragment != null && progressDialogFragment.isProgressDialogShowing())
            {
                try
                {
                    // A failed dismiss is ignored so that delivery to host still happens.
                    progressDialogFragment.dismiss();
                }
                catch (Exception ignore)
                {
                }
            }

            host.onFilePicked(fileInfo);
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        // The check is not retried here; a task built from the same activity, file and host is
        // posted to the main thread 500 ms later.
        DelayedDeliveryTask runnable = new DelayedDeliveryTask(fragmentActivity, fileInfo, host, 6);

        handler.postDelayed(runnable, 500);
    }

    // endregion


    // region Public Methods

    public final void startVoiceRecording()
    {
        // "aac" is checked as a bare extension before any other step, so a list that bars it stops
        // recording with the invalid-file dialog. host must be set before this call, since it is
        // used before the null check below.
        if (isFileRejected(host.getHostFragment().getActivity(), ".aac".replace(".", ""), false, allowedExtensions, disallowedExtensions))
        {
            return;
        }

        // A missing activity is treated the same as a device without a microphone, which shows a
        // toast.
        boolean deviceHasMic = host.getHostFragment().getActivity() == null ? false : host.getHostFragment().getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);

        if (!deviceHasMic)
        {
            Toast.makeText(host.getHostFragment().getActivity(), CommonStrings.add_file_bottom_sheet_dialog__error_microphone, Toast.LENGTH_SHORT).show();
            return;
        }

        // When permission is missing, host.onPermissionsRequired is asked for it and the recorder is not launched from
        // this call.
        boolean isGrantedAll = false;
        if (host.getHostFragment().getActivity() != null)
        {
            int permission = ContextCompat.checkSelfPermission(host.getHostFragment().getActivity(), Manifest.permission.RECORD_AUDIO);

            if (permission == PackageManager.PERMISSION_GRANTED)
            {
                isGrantedAll = true;
            }
            else
            {
                host.onPermissionsRequired(new String[]{Manifest.permission.RECORD_AUDIO});
            }
        }

        if (isGrantedAll)
        {
            // The local copy shadows the field, and the null checks guard this launch path only.
            BaseLetterCallback host = this.host;

            if (host == null || host.getHostFragment().getActivity() == null)
            {
                return;
            }

            Intent intent = new Intent(host.getHostFragment().getActivity(), VoiceRecorderActivity.class);
            // The result comes back to host's fragment with 503, which collectPickedFiles reads as
            // a voice recording.
            intent.putExtra("key_authority_suffix", authoritySuffix);
            host.getHostFragment().startActivityForResult(intent, 503);
        }
    }

    // endregion


    // region Overridden Methods

    @Override
    public final void onItemSelected(BottomSheetItem item)
    {
        // Without a host no action runs, including mode 5 (remove), which has no case here and
        // falls to default.
        if (host == null)
        {
            return;
        }

        int itemID = item.id;

        switch (itemID)
        {
            case 0:
            {
                if (host.getHostFragment().getActivity() == null)
                {
                    return;
                }

                // ACTION_OPEN_DOCUMENT yields uris that can take the persistable grant
                // collectPickedFiles asks for; multiple selection arrives as ClipData, a single
                // pick as data.getData().
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                // If no app handles the intent, a toast is shown instead of launching.
                if (intent.resolveActivity(host.getHostFragment().getActivity().getPackageManager()) != null)
                {
                    host.getHostFragment().startActivityForResult(intent, 501);
                }
                else
                {
                    Toast.makeText(host.getHostFragment().getActivity(), CommonStrings.error_cannot_open_gallery, Toast.LENGTH_LONG).show();
                }
                break;
            }

            case 1:
            {
                if (host.getHostFragment().getActivity() == null)
                {
                    return;
                }

                String extension = ".jpg".replace(".", "");
                // The camera always writes a .jpg, so the check runs before the camera opens
                // rather than after a photo exists.
                if (isFileRejected(host.getHostFragment().getActivity(), extension, false, allowedExtensions, disallowedExtensions))
                {
                    return;
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Only the default-category activity is used, and its package name is needed below
                // to grant uri access.
                ActivityInfo info = intent.resolveActivityInfo(host.getHostFragment().getActivity().getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                if (info != null)
                {
                    try
                    {
                        Uri tempUri = null;
                        Context context = host.getHostFragment().getActivity();

                        File tempFile = null;
                        if (context != null)
                        {
                            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
                            String timeStamp = dateFormat.format(new Date());
                            String imageFileName = "JPEG_" + timeStamp + "_";

                            // createTempFile adds its own unique middle part to the
                            // "JPEG_<timestamp>_" prefix and ends the name with .jpg in the
                            // external cache directory; it throws IOException on failure, handled
                            // below.
                            tempFile = File.createTempFile(imageFileName, ".jpg", context.getExternalCacheDir());
                        }

                        context = host.getHostFragment().getActivity();
                        if (context != null)
                        {
                            tempUri = FileProvider.getUriForFile(context, context.getPackageName() + authoritySuffix, tempFile);
                        }

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                        // The camera app writes through the FileProvider uri, so it gets write and
                        // read grants for that uri.
                        host.getHostFragment().getActivity().grantUriPermission(info.packageName, tempUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        host.getHostFragment().startActivityForResult(intent, 500);

                        // The uri is stored on host; collectPickedFiles reads the camera result
                        // from this uri as tempImageUri, not from the result intent.
                        host.setCameraImageUri(tempUri);
                    }
                    catch (IOException e)
                    {
                        // A failure to create the temp file shows the same toast as a missing
                        // camera app.
                        Toast.makeText(host.getHostFragment().getActivity(), CommonStrings.error_cannot_open_camera, Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(host.getHostFragment().getActivity(), CommonStrings.error_cannot_open_camera, Toast.LENGTH_LONG).show();
                }

                break;
            }

            case 2:
            {
                if (host.getHostFragment().getActivity() == null)
                {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // Any type may be chosen here; extension limits are applied only when the result
                // reaches collectPickedFiles.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                if (intent.resolveActivity(host.getHostFragment().getActivity().getPackageManager()) != null)
                {
                    host.getHostFragment().startActivityForResult(intent, 502);
                }
                else
                {
                    Toast.makeText(host.getHostFragment().getActivity(), CommonStrings.error_cannot_open_file_picker, Toast.LENGTH_LONG).show();
                }
                break;
            }

            case 3:
            {
                startVoiceRecording();
                break;
            }

            case 4:
            {
                if (host.getHostFragment().getActivity() == null)
                {
                    return;
                }

                // The smart-file flow is left entirely to host; no request code is used.
                host.onSmartFileChosen();
                break;
            }

            default:
            {
                break;
            }
        }
    }

    // endregion

}
