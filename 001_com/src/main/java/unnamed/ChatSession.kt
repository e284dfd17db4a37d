package unnamed

/** The customer-service chat going on (its id); destroy ends it when the chat screen closes. */
class ChatSession private constructor() {
    var chatId: Long = 0

    fun destroy() {
        chatId = 0
    }

    companion object {
        @JvmStatic
        val instance: ChatSession by lazy { ChatSession() }
    }
}
