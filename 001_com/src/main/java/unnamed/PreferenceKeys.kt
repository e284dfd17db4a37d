package unnamed

/**
 * Preference keys of the star (points) pages; each is followed by the user id.
 */
object PreferenceKeys {
    /** Stars already turned into points: the star ranking page is shown instead of its notice. */
    const val STARSRANK = "starsRank"
}
