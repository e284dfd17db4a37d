package unnamed

/** The customer-service consultation reached its answer: the options chosen are to be uploaded. */
class ChatUploadEvent
