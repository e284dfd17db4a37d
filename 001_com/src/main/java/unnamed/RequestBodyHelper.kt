/*
 * Builds multipart parts from files and gives each part a type guessed from the file name.
 */
package unnamed

import java.io.File
import java.net.URLConnection
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * multipart 上传用的 RequestBody 工具
 */
class RequestBodyHelper {

    /**
     * 每个文件一个部件，key 中带上文件名（file0、file1 ...）
     */
    fun getRequestBodyMapByFileList(files: List<File>): Map<String, RequestBody> {
        // LinkedHashMap keeps the parts in list order.
        val map = LinkedHashMap<String, RequestBody>()
        // The key closes the part name and adds the file name: photo.png, second in the list,
        // gives the key file1"; filename="photo.png.
        files.forEachIndexed { i, file ->
            map["file$i\"; filename=\"${file.name}"] = RequestBody.create(MediaType.parse(guessMimeType(file.path)), file)
        }
        return map
    }

    /**
     * 由文件名猜 MIME 类型，猜不出时为 application/octet-stream
     */
    fun guessMimeType(path: String): String {
        return URLConnection.getFileNameMap().getContentTypeFor(path) ?: "application/octet-stream"
    }
}
