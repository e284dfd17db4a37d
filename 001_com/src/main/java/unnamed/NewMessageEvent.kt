package unnamed

/**
 * EventBus event: the customer-service unread message count changed; the count itself is kept in
 * NEW_NESSAGE_NUM.
 */
class NewMessageEvent {
    val newMessageNum: Int
        get() = NEW_NESSAGE_NUM

    companion object {
        @JvmField
        var NEW_NESSAGE_NUM: Int = 0
    }
}
