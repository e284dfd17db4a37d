package com.example.duia_customerService.model

/**
 * One row of the chat: type 1 a message of the service (content a ChatMessage), 2 the user's choice (content
 * its text), -1 nothing to show. runFirst is true until the row was first drawn.
 */
class ChatInfo<T>(var type: Int, var content: T?, var runFirst: Boolean = true)
