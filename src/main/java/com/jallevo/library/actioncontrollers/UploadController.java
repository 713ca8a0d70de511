/*
 * Starts the file, image, import or camera pickers and turns their results into upload callbacks
 * that carry a target folder id. The activity and callback are held through weak references set by
 * bind; getActivity and getCallback throw UploadControllerException when nothing is bound or the
 * object has been collected. showUploadDialog lets the user choose images, other files or the
 * camera, and startUploadFileSequence launches the matching activity through the callback.
 * onActivityResult maps the request code back to its source, reads the target folder from the
 * "echo" extra, falls back to cameraFolderId for camera shots, and passes Files or Uris to the
 * endUpload methods. imageUri and cameraFolderId are static, so every instance shares them.
 */
package com.jallevo.library.actioncontrollers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.jallevo.library.BaseApplication;
import com.jallevo.library.R;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.constants.RequestCodes;
import com.jallevo.library.filepicker.FileChooserActivity;
import com.jallevo.library.filepicker.MultiImagePicker;
import com.jallevo.library.utils.DialogUtils;
import com.jallevo.library.utils.SLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class UploadController {

    /**
     * WeakReferences do not stop the activity or callback from being garbage collected, so either
     * one may become null at any time; every use goes through the throwing getters.
     */
    private WeakReference<FragmentActivity> activityRef;
    private WeakReference<UploadSequenceCallback> callbackRef;

    public UploadController() {
        // Starting with empty references makes the getters throw UploadControllerException before
        // bind, rather than failing with a NullPointerException.
        activityRef = new WeakReference<>(null);
        callbackRef = new WeakReference<>(null);
    }

    public void bind(FragmentActivity fragmentActivity, UploadSequenceCallback callback) {
        activityRef = new WeakReference<>(fragmentActivity);
        callbackRef = new WeakReference<>(callback);
    }

    public void unbind() {
        // After this, every getter throws until bind is called again.
        activityRef.clear();
        callbackRef.clear();
    }

    /**
     * folderId is captured by the dialog callbacks and used only when the user picks an option.
     */
    public void showUploadDialog(final long folderId) {
        try {
            Dialog uploadDialog = DialogUtils.createUploadDialog(getActivity(), new DialogUtils.UploadDialogActionCallback() {
                @Override
                public void uploadImages() {
                    startSequence(TYPE_IMAGES);
                }

                @Override
                public void uploadOtherFiles() {
                    startSequence(TYPE_FILES);
                }

                @Override
                public void takePicture() {
                    startSequence(TYPE_CAMERA);
                }

                // Exceptions are only printed, so picking an option after unbind does nothing.
                private void startSequence(byte type) {
                    try {
                        startUploadFileSequence(type, folderId);
                    } catch (UploadControllerException e) {
                        e.printStackTrace();
                    }
                }
            });
            DialogUtils.showDialog(getActivity(), uploadDialog);

        } catch (UploadControllerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes accepted by startUploadFileSequence; they are separate from the request codes used for
     * results.
     */
    public static final byte TYPE_FILES = 1;
    public static final byte TYPE_IMAGES = 2;
    public static final byte TYPE_IMPORT = 3;
    public static final byte TYPE_CAMERA = 4;

    /**
     * Any other type does nothing. Import does not pass uploadTo on, so its result sees folder -1
     * unless the returned intent carries "echo". Camera keeps uploadTo in cameraFolderId.
     */
    public void startUploadFileSequence(byte type, long uploadTo) throws UploadControllerException {
        if (type == TYPE_FILES) {
            startFileUploadSequence(uploadTo);
        } else if (type == TYPE_IMAGES) {
            startImageUploadSequence(uploadTo);
        } else if (type == TYPE_IMPORT) {
            startFileImportSequence();
        } else if (type == TYPE_CAMERA) {
            cameraFolderId = uploadTo;
            startCameraUploadSequence();
        }
    }

    private void startActivityForResult(Intent intent, int requestCode) throws UploadControllerException {
        // Launched through the bound callback rather than the activity, so the result is delivered
        // wherever the callback forwards it.
        getCallback().startActivityForResult(intent, requestCode);
    }

    private String getString(@StringRes int id) {
        return BaseApplication.getInstance().getString(id);
    }

    public void startFileImportSequence() throws UploadControllerException {


        // Any MIME type in the openable category, wrapped in a chooser whose title comes from
        // msg_select_file.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        startActivityForResult(Intent.createChooser(intent, getString(R.string.msg_select_file)), RequestCodes.PC_IMPORT_UPLOAD_RESULT_CODE);
    }

    /**
     * Set just before the camera starts and read back when its result arrives, since the result
     * reaches onActivityResult with no link to the file.
     */
    protected static Uri imageUri;

    /**
     * -1 until a camera sequence starts; -1 is also the value onActivityResult uses for "no echo
     * extra".
     */
    private static long cameraFolderId = -1;

    public void startCameraUploadSequence() throws UploadControllerException {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photo;
        try {
            long milis = System.currentTimeMillis();
            // The formatted date has ':', ' ' and '/' removed so it can be used as a file name;
            // the exact text depends on the locale. Two shots with the same formatted time get the
            // same name.
            String curDate = DateFormat.getDateTimeInstance().format(milis).replace(":", "").replace(" ", "").replace("/", "");
            photo = createTemporaryFile(curDate);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Makes the file writable by every user, not only its owner. This call is made
                // only on API 9 and later.
                photo.setWritable(true, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.error_cant_save_to_pics),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        imageUri = Uri.fromFile(photo);
        // The camera is told to write the image into this file's Uri, which is why the result is
        // read from imageUri and not from the returned intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, RequestCodes.PC_TAKE_PICTURE_RESULT_CODE);

    }

    protected File createTemporaryFile(String part) throws Exception {
        // The cameradir folder is created under Constants.TempPath if it does not yet exist.
        File tempDir = new File(Constants.TempPath, "cameradir");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File f = new File(tempDir, part + ".jpg");

        try {
            // An existing file with the same name is reused and returned. An IOException is
            // logged and rethrown.
            if (!f.createNewFile()) {
                SLog.e("create temp", "File exists");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        return f;
    }

    private void startFileUploadSequence(long uploadTo) throws UploadControllerException {
        Intent intent = new Intent(getActivity(), FileChooserActivity.class);
        // The target folder is sent under ECHO, and onActivityResult expects it back under the
        // "echo" key.
        intent.putExtra(FileChooserActivity.ECHO, uploadTo);
        startActivityForResult(intent, RequestCodes.PC_FILE_UPLOAD_RESULT_CODE);
    }

    private void startImageUploadSequence(long uploadTo) throws UploadControllerException {
        Intent i = new Intent(getActivity(), MultiImagePicker.class);
        i.putExtra(MultiImagePicker.ECHO, uploadTo);
        startActivityForResult(i, RequestCodes.PC_IMAGE_UPLOAD_RESULT_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) throws UploadControllerException {
        SLog.d("result", ((resultCode == Activity.RESULT_OK) + ""));
        SLog.d("reqC", ((requestCode) + ""));

        // Stays -1 when there is no intent or no "echo" extra.
        long toFolderID = -1;
        if (data != null) {
            toFolderID = data.getLongExtra("echo", -1);
        }

        if (requestCode == RequestCodes.PC_FILE_UPLOAD_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra(FileChooserActivity.URIS);
                    endUploadFileSequence(files, toFolderID);
                }
            }
        } else if (requestCode == RequestCodes.PC_IMAGE_UPLOAD_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The chosen images come back as Uris and are forwarded unchanged with the
                    // echoed folder id.
                    ArrayList<Uri> files = data.getParcelableArrayListExtra(MultiImagePicker.KEY_IMAGE_URIS);
                    endUploadUriSequence(files, toFolderID);

                }
            }
        } else if (requestCode == RequestCodes.PC_IMPORT_UPLOAD_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Only the single data Uri is read; if there is none, nothing is uploaded.
                    Uri uri = data.getData();
                    if (uri != null) {
                        SLog.d("Import uri", uri.toString());
                        endUploadUriSequence(Collections.singletonList(uri), toFolderID);
                    }
                }
            }
        } else if (requestCode == RequestCodes.PC_TAKE_PICTURE_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Example: a camera sequence started with folder 42 whose result has no echo gives
                // toFolderID -1 here, which then becomes 42 from cameraFolderId.
                if (toFolderID == -1) {
                    toFolderID = cameraFolderId;
                }
                if (imageUri == null) {
                    Toast.makeText(getActivity(), getString(R.string.error_cant_access), Toast.LENGTH_SHORT).show();
                } else {
                    SLog.d("Image uri", imageUri.toString());
                    endUploadUriSequence(Collections.singletonList(imageUri), toFolderID);
                }
            }
        }
    }

    /**
     * Implemented by the host: it receives the finished upload lists and also launches the picker
     * activities so that results come back to it.
     */
    public interface UploadSequenceCallback {
        void endUploadFileSequence(List<File> fileUploads, long folderID);

        void endUploadUriSequence(Collection<Uri> uriList, long folderID);

        void startActivityForResult(Intent intent, int requestCode);
    }

    public void endUploadFileSequence(List<File> fileUploads, long folderID) throws UploadControllerException {
        getCallback().endUploadFileSequence(fileUploads, folderID);
    }

    public void endUploadUriSequence(Collection<Uri> uriList, long folderID) throws UploadControllerException {
        getCallback().endUploadUriSequence(uriList, folderID);
    }

    /**
     * Throws instead of returning null, so callers either get a live activity or abort with an
     * UploadControllerException.
     */
    protected FragmentActivity getActivity() throws UploadControllerException {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            throw new UploadControllerException("Activity not bound!");
        }
        return activity;
    }

    private UploadSequenceCallback getCallback() throws UploadControllerException {
        UploadSequenceCallback callback = callbackRef.get();
        if (callback == null) {
            throw new UploadControllerException("Callback not bound!");
        }

        return callback;
    }

    public static class UploadControllerException extends Exception {
        public UploadControllerException(String detailMessage) {
            super(detailMessage);
        }
    }

}
