package unnamed

import android.util.Log
import io.reactivex.schedulers.Schedulers

/** Sends the options chosen in a customer-service chat to the server as a consultation. */
class ChatInfoUploader private constructor() {

    fun uploadChatInfoConsultation(skuId: Int, scene: String?, position: String?, chatId: String, optionIds: List<Int>) {
        CustomerServiceApi.get().uploadConsultation(skuId, scene, position, chatId, optionIds.joinToString(","))
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { Log.e("ChatInfoUploader", "upload failed: " + it.message) })
    }

    companion object {
        @JvmStatic
        val instance: ChatInfoUploader by lazy { ChatInfoUploader() }
    }
}
