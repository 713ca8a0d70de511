/*
 * Starts one of four ways to pick content for upload and turns each result into a list of URIs,
 * which goes to the subclass's endUploadFileSequence with a destination folder id. The file
 * chooser and the image picker receive the target folder under the echo extra, which
 * onActivityResult reads back from the result, using -1 when there is none; imports always pass
 * -1. The camera path first creates an empty jpg in a temp directory, keeps its URI in imageUri
 * and asks the camera to write there. Content URIs from an import or the camera are turned into
 * file paths through the MediaStore data column when possible.
 */
package com.jallevo.abstraction.views.activies;

import android.annotation.SuppressLint;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jallevo.R;
import com.jallevo.abstraction.menu.MenuActivity;
import com.jallevo.library.constants.Constants;
import com.jallevo.library.filepicker.FileChooserActivity;
import com.jallevo.library.filepicker.MultiImagePicker;
import com.jallevo.library.utils.SLog;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
@Deprecated
public abstract class BaseFileUploadActivity extends MenuActivity {

    /**
     * Values accepted by startUploadFileSequence; any other value starts nothing.
     */
    public static final byte TYPE_FILES = 1;
    public static final byte TYPE_IMAGES = 2;
    public static final byte TYPE_IMPORT = 3;
    public static final byte TYPE_CAMERA = 4;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int PC_TAKE_PICTURE_RESULT_CODE = 4603;
    private static final int PC_IMPORT_UPLOAD_RESULT_CODE = 4604;
    private static final int PC_IMAGE_UPLOAD_RESULT_CODE = 4605;
    private static final int PC_FILE_UPLOAD_RESULT_CODE = 4606;

    /**
     * Static, so it is shared by all instances and stays set if the activity is recreated while
     * the camera is open in the same process.
     */
    protected static Uri                imageUri;

    /**
     * uploadTo only reaches the file and image pickers; the import and camera paths ignore it.
     */
    public void startUploadFileSequence(byte type, long uploadTo) {

        if (type == TYPE_FILES) {
            startFileUploadSequence(uploadTo);
        } else if (type == TYPE_IMAGES) {
            startImageUploadSequence(uploadTo);
        } else if (type == TYPE_IMPORT) {
            startFileImportSequence();
        } else if (type == TYPE_CAMERA) {
            startCameraUploadSequence();
        }

    }

    /**
     * toFolderId is -1 when the result carried no folder id, and always -1 for imports.
     */
    public abstract void endUploadFileSequence(ArrayList<Uri> uris, long toFolderId);

    public void startFileImportSequence() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.msg_select_file)), PC_IMPORT_UPLOAD_RESULT_CODE);
    }

    public void startCameraUploadSequence() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo;
        try {

            long milis = System.currentTimeMillis();
            // Colons are removed and slashes become dashes, so the file name has neither, e.g.
            // "Jan 5, 2020 3:45:10 PM" becomes "Jan 5, 2020 34510 PM" and "05/01/2020 15:45:10"
            // becomes "05-01-2020 154510".
            String curDate = DateFormat.getDateTimeInstance().format(milis).replace(":", "").replace("/", "-");
            // Photos taken within the same second get the same name, and the existing file is then
            // reused.
            photo = createTemporaryFile(curDate);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Made writable by everyone so that the camera app, running in its own process,
                // can write the image into it.
                photo.setWritable(true, false);
            }

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, getString(R.string.error_cant_save_to_pics), Toast.LENGTH_SHORT).show();
            return;
        }
        imageUri = Uri.fromFile(photo);
        // With EXTRA_OUTPUT the camera writes the image to this file; onActivityResult finds it
        // again through imageUri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PC_TAKE_PICTURE_RESULT_CODE);
    }

    protected File createTemporaryFile(String part) throws Exception {

        // Files go under Constants.TempPath in cameradir, which is created with its parents if
        // missing.
        File tempDir = new File(Constants.TempPath, "cameradir");

        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        File f = new File(tempDir, part + ".jpg");

        try {

            // An existing file is only logged, not treated as an error; an IOException is logged
            // and rethrown to the caller.
            if (!f.createNewFile()) {
                SLog.e("create temp", "File exists");
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }

        return f;
    }

    private void startFileUploadSequence(long uploadTo) {

        Intent intent = new Intent(this, FileChooserActivity.class);
        // The target folder travels under echo; onActivityResult reads it back from the result
        // under the same key.
        intent.putExtra("echo", uploadTo);
        startActivityForResult(intent, PC_FILE_UPLOAD_RESULT_CODE);

    }

    private void startImageUploadSequence(long uploadTo) {

        Intent intent = new Intent(this, MultiImagePicker.class);
        intent.putExtra("echo", uploadTo);
        startActivityForResult(intent, PC_IMAGE_UPLOAD_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        SLog.d("result", "" + (resultCode == RESULT_OK));
        SLog.d("reqC", "" + requestCode);

        ArrayList<Uri> uris;
        long toFolderId;

        // Without result data the folder id is -1.
        if (data != null)
            toFolderId = data.getLongExtra("echo", -1);
        else
            toFolderId = -1;

        if (requestCode == PC_FILE_UPLOAD_RESULT_CODE && resultCode == RESULT_OK) {
            if (data != null) {

                // The file picker returns its files under "uris"; they become file URIs.
                ArrayList<File> files = (ArrayList<File>) data.getSerializableExtra("uris");
                uris = new ArrayList<Uri>();
                for (File fUp : files) {
                    uris.add(Uri.fromFile(fUp));
                }
                endUploadFileSequence(uris, toFolderId);
            }
        } else if (requestCode == PC_IMAGE_UPLOAD_RESULT_CODE && resultCode == RESULT_OK) {
            if (data != null) {

                // The image picker returns the chosen image URIs themselves.
                uris = data.getParcelableArrayListExtra(MultiImagePicker.KEY_IMAGE_URIS);
                endUploadFileSequence(uris, toFolderId);
            }
        } else if (requestCode == PC_IMPORT_UPLOAD_RESULT_CODE && resultCode == RESULT_OK) {
            if (data != null) {

                Uri uri = data.getData();

                // A content URI is swapped for the file path from MediaStore. An empty path keeps
                // the content URI, while a null path or a failed query throws and restores the
                // original. The new URI is a bare path with no scheme.
                if (uri != null && uri.toString().startsWith("content")) {

                    try {
                        String realPath = getRealPathFromURI(uri);
                        if (realPath.length() > 0)
                            uri = Uri.parse(realPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        uri = data.getData();
                    }
                    SLog.d("newuri", uri.toString());
                }
                uris = new ArrayList<Uri>();
                uris.add(uri);
                // Imports carry no target folder, so -1 is passed.
                endUploadFileSequence(uris, -1L);
            }
        } else if (requestCode == PC_TAKE_PICTURE_RESULT_CODE && resultCode == RESULT_OK) {

            // Null when no camera file was prepared in this process.
            if (imageUri == null) {
                Toast.makeText(this, getString(R.string.error_cant_access), Toast.LENGTH_SHORT).show();
            } else {

                uris = new ArrayList<Uri>();

                Uri uri = imageUri;

                SLog.d("data", uri.toString());

                // Same content-to-path translation as for imports.
                if (uri.toString().startsWith("content")) {

                    try {

                        String realPath = getRealPathFromURI(uri);
                        if (realPath.length() > 0)
                            uri = Uri.parse(realPath);

                    } catch (Exception e) {
                        e.printStackTrace();
                        uri = data.getData();
                    }
                    SLog.d("newuri", uri.toString());
                }

                uris.add(uri);
                endUploadFileSequence(uris, toFolderId);
            }
        }
    }

    @SuppressLint("NewApi")
    protected String getRealPathFromURI(Uri contentUri) {

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            CursorLoader loader = new CursorLoader(this, contentUri, proj, null, null, null);
            cursor = loader.loadInBackground();
        } else {
            cursor = managedQuery(contentUri, proj, null, null, null);
        }

        String path;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                cursor.close();
            }
        }

        return path;
    }
}
