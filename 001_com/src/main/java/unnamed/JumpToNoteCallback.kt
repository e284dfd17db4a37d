package unnamed

/**
 * The study tab's container, told when the study page has loaded so it may switch to the notes tab.
 */
interface JumpToNoteCallback {
    fun jumpToNoteFragment()
}
