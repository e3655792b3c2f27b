/*
 * Persists the push token and the last uploaded token in a private SharedPreferences file. Until
 * initialize runs, reads return null and writes are dropped, since preferences is still null.
 */
package com.dalrenor.app.push

import android.content.Context
import android.content.SharedPreferences

/** The device's push token and the last one uploaded to the server, kept in SharedPreferences. */
object PushTokenStore {
    private const val PREFERENCES = "dalrenor_push"
    private const val TOKEN_KEY = "token"
    private const val UPLOADED_KEY = "uploaded_token"

    private var preferences: SharedPreferences? = null

    fun initialize(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    }

    fun currentToken(): String? = preferences?.getString(TOKEN_KEY, null)

    fun saveToken(token: String) {
        preferences?.edit()?.putString(TOKEN_KEY, token)?.apply()
    }

    fun lastUploadedToken(): String? = preferences?.getString(UPLOADED_KEY, null)

    /**
     * Stored under its own key, so a token saved after the last upload still differs from
     * lastUploadedToken.
     */
    fun markUploadedToken(token: String) {
        preferences?.edit()?.putString(UPLOADED_KEY, token)?.apply()
    }
}
