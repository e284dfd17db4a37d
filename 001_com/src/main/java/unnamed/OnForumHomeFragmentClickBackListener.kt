package unnamed

/**
 * The host of the forum home fragment: the fragment's back button asks it to close.
 */
interface OnForumHomeFragmentClickBackListener {
    fun onClickBack()
}
