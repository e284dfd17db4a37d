/*
 * Holds a single mutable token string in a data class.
 */
package duia.duiaapp.login.core.model

data class BizToken(
    var token: String
)
