package com.example.duia_customerService.model

/** A customer-service entry's chat as the server gives it: its id, title, teacher picture, WeChat and messages. */
class ChatData(
        val chatId: Long = 0,
        val title: String? = null,
        val teacherUrl: String? = null,
        val weChatInfo: String? = null,
        val originalId: String? = null,
        val messages: List<ChatMessage>? = null
)

/** A message of the service and the options the user may choose from. */
class ChatMessage(val text: String? = null, val options: List<ChatOption>? = null)

/** An option: its answer (reply), and whether the answer is only for logged-in users. */
class ChatOption(val id: Int = 0, val text: String? = null, val reply: String? = null, val needLogin: Boolean = false)
