package unnamed

/** Posted when the customer service's last reply row is drawn for the first time. */
class FirstRunEvent
