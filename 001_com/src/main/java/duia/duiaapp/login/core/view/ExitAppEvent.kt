package duia.duiaapp.login.core.view

/**
 * Posted on the EventBus when the user leaves the app from the privacy guide: the start screens close and
 * end the process.
 */
class ExitAppEvent
