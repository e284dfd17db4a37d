package unnamed

/**
 * Preference keys of the star (points) notices; each is followed by the user id.
 */
object AppConstants {
    /** Stars exchanged for points. */
    const val STARSJIFENG = "starsJifen"

    /** Star ranking notice seen. */
    const val STARSRANK = unnamed.PreferenceKeys.STARSRANK

    /** "Invite new users" hall notice seen. */
    const val LAXIANGGUAN = "laxiangguan"

    object PreferenceKeys {
        const val LAXIANGGUAN = AppConstants.LAXIANGGUAN
    }
}
