package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Camera, gallery and crop for a book cover. The activity gets the answers in onActivityResult:
 * 1 the camera's picture, 2 the gallery's pick, 3 the cropped picture.
 */
object PhotoHelper {
    const val REQUEST_CAMERA = 1
    const val REQUEST_GALLERY = 2
    const val REQUEST_CROP = 3

    /** 拍照: the camera writes into the file. */
    @JvmStatic
    fun paizhao(activity: Activity, file: File) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.uriFromFile(activity, file))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CAMERA)
    }

    /** 照片: pick one picture from the gallery. */
    @JvmStatic
    fun zhaopian(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        activity.startActivityForResult(intent, REQUEST_GALLERY)
    }

    /** 裁切: crop the picture to a 3:4 cover into the out file. */
    @JvmStatic
    fun Caiqie(activity: Activity, uri: Uri, outFile: File) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 3)
        intent.putExtra("aspectY", 4)
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 400)
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CROP)
    }
}
