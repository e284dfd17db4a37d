/*
 * takePhoto makes a fresh cache file and asks the camera to write into it; selectPhoto opens the
 * image picker. attachToActivityForResult routes by request code. A camera result hands over the
 * remembered file. A picker result copies the chosen content into a new cache file and hands that
 * over. outputFile is the only state carried between calls, so the camera result must reach the
 * same instance that called takePhoto.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera or picks one from the album, and hands the picture over as a file. The
 * activity passes its onActivityResult on to attachToActivityForResult.
 */
public class PhotoSelectUtils {
    /**
     * These codes share the activity's request-code space and must not match any other request the
     * activity makes.
     */
    public static final int REQUEST_TAKE_PHOTO = 10001;
    public static final int REQUEST_SELECT_PHOTO = 10002;

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    private final Activity activity;
    private final PhotoSelectListener listener;
    private final boolean shouldCrop;
    /**
     * Set by takePhoto and read back on the camera result; if it is still null, the camera result
     * is ignored.
     */
    private File outputFile;

    public PhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
        this.activity = activity;
        this.listener = listener;
        this.shouldCrop = shouldCrop;
    }

    private File newFile() {
        // The external cache is preferred, falling back to the internal cache when it is null; the
        // millisecond timestamp gives each photo its own name.
        return new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(),
                "photo_" + System.currentTimeMillis() + ".jpg");
    }

    public void takePhoto() {
        outputFile = newFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.uriFromFile(activity, outputFile));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_SELECT_PHOTO);
    }

    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results end here with no callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO && outputFile != null) {
            // The camera wrote straight into outputFile, so it is passed on as-is, with a file:
            // Uri rather than the content Uri given to the camera.
            listener.onFinish(outputFile, Uri.fromFile(outputFile));
        } else if (requestCode == REQUEST_SELECT_PHOTO && data != null && data.getData() != null) {
            File file = newFile();
            // The picked content Uri may not be a readable path, so its bytes are copied into a
            // file this class owns.
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                // Without a readable stream, the just-created empty file is deleted and no
                // callback is made.
                if (in == null) {
                    file.delete();
                    return;
                }
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // On any failure the partial copy is deleted and the listener is not called.
                Log.e("PhotoSelectUtils", "Copying the selected photo failed", e);
                file.delete();
                return;
            }
            // Called only after both streams are closed, so the file is complete.
            listener.onFinish(file, Uri.fromFile(file));
        }
    }
}
