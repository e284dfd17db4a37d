package unnamed

/** A tap in the customer-service chat: type 0 an option (optionId) was chosen; optionId -2 means none. */
class LoginEvent(val optionId: Int, val type: Int)
