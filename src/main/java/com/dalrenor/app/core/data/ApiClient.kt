/*
 * Wraps OkHttp calls to the app's API. The typed get, post, patch and delete helpers encode a body
 * to JSON, pass it to call, and decode the reply text into the requested type; upload sends raw
 * file bytes instead. call runs on the IO dispatcher, adds the session's Authorization header when
 * there is one, and turns any unsuccessful status into an ApiException.
 */
package com.dalrenor.app.core.data

import com.dalrenor.app.core.network.NetworkClient
import com.dalrenor.app.core.session.SessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/** A failed API call: the server's status and its error message when it gave one. */
class ApiException(val status: Int, message: String) : Exception(message)

/**
 * The single key read from an upload reply: where the server stored the file.
 */
@Serializable
class UploadResponse(val path: String)

/** Sends requests to the API base URL with the session's bearer token and decodes the JSON reply. */
class ApiClient(private val session: SessionStore) {
    private val jsonType = "application/json".toMediaType()

    /**
     * Public inline reified helpers keep T at each call site for decoding; being public inline is
     * also why encode, decode, jsonBody and call must be public.
     */
    suspend inline fun <reified T> get(path: String): T = decode(call("GET", path, null))

    suspend inline fun <reified B, reified T> post(path: String, body: B): T =
        decode(call("POST", path, encode(body)))

    suspend inline fun <reified B, reified T> patch(path: String, body: B): T =
        decode(call("PATCH", path, encode(body)))

    suspend inline fun <reified T> delete(path: String): T = decode(call("DELETE", path, null))

    /** Sends a file's bytes as the body and returns the storage path the server gives back. */
    suspend fun upload(path: String, file: File): String {
        val reply: UploadResponse = decode(call("POST", path, file.asRequestBody("application/octet-stream".toMediaType())))
        return reply.path
    }

    inline fun <reified B> encode(body: B): RequestBody = jsonBody(NetworkClient.json.encodeToString(body))

    inline fun <reified T> decode(text: String): T =
        NetworkClient.json.decodeFromString(text.ifBlank { "{}" })

    fun jsonBody(text: String): RequestBody = text.toRequestBody(jsonType)

    suspend fun call(method: String, path: String, body: RequestBody?): String = withContext(Dispatchers.IO) {
        val builder = Request.Builder().url(NetworkClient.baseUrl + path).method(method, body)
        // The header is built per request, so a token saved or cleared in the session applies from
        // the next call on.
        session.authHeader()?.let { builder.header("Authorization", it) }
        NetworkClient.client.newCall(builder.build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw ApiException(response.code, errorMessage(text) ?: "Request failed (${response.code})")
            text
        }
    }

    /**
     * Takes error, else message, from a JSON object body. E.g. a 400 with {"message":"Bad date"}
     * throws ApiException(400, "Bad date"), while a plain-text or non-object body gives null and
     * the "Request failed (400)" fallback.
     */
    private fun errorMessage(text: String): String? = runCatching {
        val obj = NetworkClient.json.parseToJsonElement(text) as JsonObject
        (obj["error"] ?: obj["message"])?.jsonPrimitive?.content
    }.getOrNull()?.takeIf { it.isNotBlank() }
}
