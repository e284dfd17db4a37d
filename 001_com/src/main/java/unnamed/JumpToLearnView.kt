package unnamed

/**
 * The host of the old mine tab that can switch to the notes of the study tab ("my learning" row).
 */
interface JumpToLearnView {
    fun jumpToNoteFragment()
}
