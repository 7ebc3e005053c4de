/*
 * Wraps the token string that login and refresh return, which may be null.
 */
package taldarel.model

data class Token(
    val token: String?
)
