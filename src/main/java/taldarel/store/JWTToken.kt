/*
 * Keeps the session token in the default shared preferences and reads its claims on every access
 * by decoding the second dot-separated part as base64url JSON, so each getter reflects the last
 * stored token.
 */
package taldarel.store

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import androidx.preference.PreferenceManager

import org.json.JSONObject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneOffset

import taldarel.model.UserType

class JWTToken(context: Context) {

    private val sharedPreferences: SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

    private val KEY_JWT = "ptd.jwt"

    var token: String?
        get() = sharedPreferences.getString(KEY_JWT, null)
        set(value) {
            sharedPreferences.edit().putString(KEY_JWT, value).apply()
        }

    private val payload: JSONObject?
        get() {
            // Null when no token is stored, it has no second part, or that part is not valid
            // base64url JSON.
            val part = token?.split(".")?.getOrNull(1) ?: return null
            return try {
                JSONObject(String(Base64.decode(part, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            } catch (e: Exception) {
                null
            }
        }

    val expires: LocalDate?
        get() = payload?.takeIf { it.has("exp") }?.let {
            // exp is read as epoch seconds and turned into a UTC date, so the device's zone does
            // not shift it.
            Instant.ofEpochSecond(it.getLong("exp")).atOffset(ZoneOffset.UTC).toLocalDate()
        }

    val userType: UserType?
        get() = payload?.optString("user_type")?.let { type -> UserType.entries.firstOrNull { it.name == type } }

    val userId: Int?
        get() = payload?.takeIf { it.has("user_id") }?.getInt("user_id")
}
