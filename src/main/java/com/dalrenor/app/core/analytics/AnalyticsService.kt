/*
 * Sends a fixed set of app events to the API, gated on a versioned consent decision stored in
 * shared preferences. initialize must run first, because until then track and needsConsentDecision
 * do nothing. While no decision exists for the current version, events wait in an in-memory queue
 * capped at 30. setConsent stores the choice, reports it to the server, and then either replays or
 * drops the queue. Each sent event is filtered to the allowed property keys and posted on its own
 * in the background, with a persisted session key and the auth header when there is one.
 */
package com.dalrenor.app.core.analytics

import android.content.Context
import android.content.SharedPreferences
import com.dalrenor.app.core.network.NetworkClient
import com.dalrenor.app.core.session.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit

object AnalyticsService {
    private const val PREFERENCES = "dalrenor_analytics"
    private const val SESSION_KEY = "analytics_session_key"
    private const val CONSENT_KEY = "analytics_consent"
    private const val CONSENT_VERSION_KEY = "analytics_consent_version"
    /**
     * A stored decision counts only when its saved version equals this string. Any other saved
     * version makes needsConsentDecision return true.
     */
    private const val CONSENT_VERSION = "2026-07-17"
    /**
     * Events that arrive after 30 are already waiting for a decision are dropped, not queued.
     */
    private const val MAX_PENDING = 30
    private val allowedEvents = setOf("search", "car_view", "car_favorited", "car_unfavorited", "booking_started", "booking_payment_started", "booking_completed", "signup_completed", "login_completed", "host_application_started", "host_application_submitted", "message_sent", "review_submitted")
    private val allowedProps = setOf("car_id", "q", "region", "city", "results", "filters", "days", "price_bucket", "step", "reason", "source", "position")

    /**
     * SupervisorJob keeps one failed send from cancelling the other sends in this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()
    // Events tracked before a consent decision, replayed once consent is granted.
    private val pending = mutableListOf<Pair<String, Map<String, Any?>>>()
    private lateinit var appContext: Context
    private lateinit var sessionStore: SessionStore

    fun initialize(context: Context, sessions: SessionStore) {
        appContext = context.applicationContext
        sessionStore = sessions
    }

    fun needsConsentDecision(): Boolean {
        if (!::appContext.isInitialized) return false
        val preferences = preferences()
        // A decision is needed unless the saved version matches and the saved value is exactly
        // granted or denied. For example, an older saved version gives true even if the value is
        // granted.
        return preferences.getString(CONSENT_VERSION_KEY, null) != CONSENT_VERSION ||
            preferences.getString(CONSENT_KEY, null) !in setOf("granted", "denied")
    }

    fun hasConsent(): Boolean = !needsConsentDecision() &&
        preferences().getString(CONSENT_KEY, null) == "granted"

    fun setConsent(granted: Boolean) {
        preferences().edit()
            .putString(CONSENT_KEY, if (granted) "granted" else "denied")
            .putString(CONSENT_VERSION_KEY, CONSENT_VERSION).apply()
        // Preferences are written first, so the replayed track calls see the decision and send
        // rather than queue again. The queue is copied and cleared under the lock, and the copy is
        // replayed outside it, because track takes the same lock.
        val queued = synchronized(pending) { (if (granted) pending.toList() else emptyList()).also { pending.clear() } }
        // Denying consent removes the session key, so a later grant creates a new one.
        if (!granted) preferences().edit().remove(SESSION_KEY).apply()
        recordConsent(granted)
        if (granted) queued.forEach { (name, props) -> track(name, props) }
    }

    fun track(name: String, props: Map<String, Any?> = emptyMap()) {
        if (name !in allowedEvents || !::appContext.isInitialized) return
        if (needsConsentDecision()) {
            synchronized(pending) { if (pending.size < MAX_PENDING) pending += name to sanitize(props) }
            return
        }
        // No decision is pending at this point, so this check passes only if the stored value is
        // granted.
        if (!hasConsent()) return
        scope.launch {
            val event = JSONObject().put("name", name).put("props", JSONObject(sanitize(props)))
            val body = JSONObject().put("events", JSONArray().put(event)).put("platform", "android").put("appVersion", "1.0.4").put("sessionKey", sessionKey())
            post("/api/analytics", body)
        }
    }

    private fun recordConsent(granted: Boolean) {
        scope.launch {
            val body = JSONObject().put("analytics", granted).put("platform", "android").also { json ->
                if (granted) json.put("sessionKey", sessionKey())
            }
            post("/api/consent", body)
        }
    }

    private suspend fun post(path: String, json: JSONObject) {
        // Any failure is swallowed and the event is not retried. The response is closed without
        // being read.
        runCatching {
            val builder = Request.Builder().url(NetworkClient.baseUrl + path).header("Content-Type", "application/json")
            sessionStore.authHeader()?.let { builder.header("Authorization", it) }
            client.newCall(builder.post(json.toString().toRequestBody("application/json".toMediaType())).build()).execute().close()
        }
    }

    private fun sanitize(input: Map<String, Any?>): Map<String, Any?> {
        val output = mutableMapOf<String, Any?>()
        input.forEach { (key, value) ->
            if (key in allowedProps) {
                when (value) {
                    // Only nulls, booleans, Int, Long, Float and Double values pass unchanged, and
                    // strings are cut to 200 characters. Lists, maps and other types are dropped
                    // even when their key is allowed.
                    null, is Boolean, is Int, is Long, is Float, is Double -> output[key] = value
                    is String -> output[key] = value.take(200)
                    else -> Unit
                }
            }
        }
        return output
    }

    /**
     * Synchronized so that concurrent sends cannot each create a different key. A key is sess_,
     * then 12 lowercase hex characters, then _ and the current epoch milliseconds.
     */
    @Synchronized
    private fun sessionKey(): String {
        val preferences = preferences()
        preferences.getString(SESSION_KEY, null)?.let { return it }
        val key = "sess_${UUID.randomUUID().toString().replace("-", "").take(12).lowercase()}_${System.currentTimeMillis()}"
        preferences.edit().putString(SESSION_KEY, key).apply()
        return key
    }

    private fun preferences(): SharedPreferences = appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
