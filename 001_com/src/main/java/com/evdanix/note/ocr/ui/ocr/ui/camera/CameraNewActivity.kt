package com.evdanix.note.ocr.ui.ocr.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import unnamed.FileProviderHelper
import java.io.File

/**
 * The note camera: takes the page's picture into the output file for a new note (general text
 * recognition), opened from the notebook home or from a notebook's detail (book name and id). The
 * text recognition service is not part of this program, so the screen ends once the picture is
 * saved, with the picture's path as its result.
 */
class CameraNewActivity : AppCompatActivity() {

    private val outputFile: File? by lazy { intent.getStringExtra(KEY_OUTPUT_FILE_PATH)?.let { File(it) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val file = outputFile
        if (file == null) {
            finish()
            return
        }
        if (savedInstanceState == null) {
            val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProviderHelper.uriFromFile(this, file))
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            try {
                startActivityForResult(capture, REQUEST_TAKE_PICTURE)
            } catch (e: Exception) {
                Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, Intent()
                .putExtra(KEY_OUTPUT_FILE_PATH, outputFile?.absolutePath)
                .putExtra(KEY_BOOK_NAME, intent.getStringExtra(KEY_BOOK_NAME))
                .putExtra(KEY_BOOK_ID, intent.getLongExtra(KEY_BOOK_ID, 0)))
        }
        finish()
    }

    companion object {
        const val REQUEST_TAKE_PICTURE = 102
        const val KEY_OUTPUT_FILE_PATH = "outputFilePath"
        const val KEY_CONTENT_TYPE = "contentType"
        const val CONTENT_TYPE_GENERAL = "general"
        const val KEY_OPEN_TYPE_PATH = "openTypePath"
        const val KEY_OPEN_TYPE_NOTE_FRAGMENT = "openTypeNoteFragment"
        const val KEY_OPEN_TYPE_BOOK_DETAIL = "openTypeBookDetail"
        const val KEY_BOOK_NAME = "bookName"
        const val KEY_BOOK_ID = "bookId"
    }
}
