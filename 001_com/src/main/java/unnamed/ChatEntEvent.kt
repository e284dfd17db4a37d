package unnamed

/** Switches the customer-service chat to another entry. */
class ChatEntEvent(val entNumber: Int)
