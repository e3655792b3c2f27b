/*
 * Persists the session and a few app settings in one private SharedPreferences file. Every getter
 * reads the file anew, and every write uses apply, so later reads in this process see it at once
 * while the disk write happens in the background.
 */
package com.dalrenor.app.core.session

import android.content.Context
import android.content.SharedPreferences

/** The signed-in session (token and user), guest mode, appearance and the announcements seen here. */
class SessionStore(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * A blank stored token reads as null, so authHeader then yields null as well.
     */
    val token: String?
        get() = preferences.getString(TOKEN_KEY, null)?.takeIf { it.isNotBlank() }

    val userId: String?
        get() = preferences.getString(USER_ID_KEY, null)

    val email: String?
        get() = preferences.getString(EMAIL_KEY, null)

    var guestMode: Boolean
        get() = preferences.getBoolean(GUEST_KEY, false)
        set(value) = preferences.edit().putBoolean(GUEST_KEY, value).apply()

    var darkMode: Boolean
        get() = preferences.getBoolean(DARK_MODE_KEY, false)
        set(value) = preferences.edit().putBoolean(DARK_MODE_KEY, value).apply()

    /**
     * Signing in also turns guest mode off in the same edit.
     */
    fun saveSession(token: String, userId: String, email: String?) {
        preferences.edit()
            .putString(TOKEN_KEY, token)
            .putString(USER_ID_KEY, userId)
            .putString(EMAIL_KEY, email)
            .putBoolean(GUEST_KEY, false)
            .apply()
    }

    /**
     * Only the three session keys are removed; guest mode, dark mode and seen announcements
     * survive sign-out.
     */
    fun clear() {
        preferences.edit().remove(TOKEN_KEY).remove(USER_ID_KEY).remove(EMAIL_KEY).apply()
    }

    fun authHeader(): String? = token?.let { "Bearer $it" }

    fun markAnnouncementSeen(id: String) {
        // Writes a new set made of the seen ids plus this one; an id already present leaves the
        // set unchanged.
        preferences.edit().putStringSet(SEEN_ANNOUNCEMENTS_KEY, seenAnnouncementIds() + id).apply()
    }

    /**
     * Copied because the set that getStringSet returns must not be modified.
     */
    fun seenAnnouncementIds(): Set<String> =
        preferences.getStringSet(SEEN_ANNOUNCEMENTS_KEY, emptySet()).orEmpty().toSet()

    private companion object {
        const val PREFERENCES = "dalrenor_session"
        const val TOKEN_KEY = "token"
        const val USER_ID_KEY = "user_id"
        const val EMAIL_KEY = "email"
        const val GUEST_KEY = "guest_mode"
        const val SEEN_ANNOUNCEMENTS_KEY = "seen_announcements"
        const val DARK_MODE_KEY = "dark_mode"
    }
}
