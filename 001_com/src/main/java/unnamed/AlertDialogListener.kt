package unnamed

/**
 * The two buttons of an MdAlertDialog: first (confirm) and second (cancel).
 */
interface AlertDialogListener {
    fun onFirst()
    fun onSecond()
}
