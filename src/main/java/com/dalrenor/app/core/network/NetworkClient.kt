/*
 * Holds the app-wide OkHttpClient and Json settings, and turns stored image references into
 * loadable URLs. initialize must run before client is read, since client is lateinit. The image
 * client is built from client on the first imageOkHttpClient call and reused after that, so the
 * context of that first call decides where its cache lives.
 */
package com.dalrenor.app.core.network

import android.content.Context
import kotlinx.serialization.json.Json
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The one HTTP client and JSON codec of the app. The API base URL is a setting: the system property
 * [BASE_URL_PROPERTY] when set (runs and tests point it at this machine), else the production host.
 */
object NetworkClient {
    const val BASE_URL_PROPERTY = "dalrenor.api.baseUrl"
    private const val DEFAULT_BASE_URL = "https://www.rentals.example"

    /**
     * Read again on every access, so a property set later takes effect; the trailing slash is
     * trimmed so imageUrl's joins produce a single slash.
     */
    val baseUrl: String
        get() = (System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL).trimEnd('/')

    /**
     * Unknown keys are skipped, and a JSON null for a non-null property that has a default takes
     * the default, e.g. a null body in MessageDto decodes as "".
     */
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
    }

    lateinit var client: OkHttpClient
        private set

    private var imageClient: OkHttpClient? = null

    fun initialize(context: Context) {
        client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /** A stored image reference as a loadable URL: full URLs as they are, storage paths under /files on the API. */
    fun imageUrl(raw: String): String = when {
        // E.g. "cars/1.jpg" becomes baseUrl + "/files/cars/1.jpg", while "/files/1.jpg" is only
        // prefixed with baseUrl.
        raw.startsWith("http://") || raw.startsWith("https://") -> raw
        raw.startsWith("/") -> baseUrl + raw
        else -> "$baseUrl/files/$raw"
    }

    /** Coil's client: the API client with a small HTTP cache of its own. */
    fun imageOkHttpClient(context: Context): OkHttpClient =
        imageClient ?: client.newBuilder()
            .cache(Cache(context.cacheDir.resolve("image-http"), 50L * 1024L * 1024L))
            .build()
            .also { imageClient = it }
}
