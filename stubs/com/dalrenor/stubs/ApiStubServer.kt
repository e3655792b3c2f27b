/*
 * Stand-in for the app's REST API (and the sign-in service behind it), for tests and the start
 * command only: an in-memory HTTP server on 127.0.0.1 with a free port. start() points the app's
 * API base URL setting (NetworkClient.BASE_URL_PROPERTY) at it. It answers the calls the app makes
 * from its own state and keeps what it receives.
 */
package com.dalrenor.stubs

import com.dalrenor.app.core.network.NetworkClient
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class ApiStubServer : AutoCloseable {
    /** One request as the stub saw it. */
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: JsonElement?, val auth: String?)

    /** What a handler answers: a status and a JSON body. */
    class Reply(val status: Int, val body: JsonElement)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = mutableListOf<Triple<String, Regex, (Call, MatchResult) -> Reply>>()

    val analyticsBatches = CopyOnWriteArrayList<JsonObject>()
    val consents = CopyOnWriteArrayList<JsonObject>()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        route("POST", "/api/analytics") { call, _ -> analyticsBatches += call.body as JsonObject; ok() }
        route("POST", "/api/consent") { call, _ -> consents += call.body as JsonObject; ok() }
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    fun start(): ApiStubServer = apply {
        server.start()
        System.setProperty(NetworkClient.BASE_URL_PROPERTY, baseUrl)
    }

    override fun close() {
        System.clearProperty(NetworkClient.BASE_URL_PROPERTY)
        server.stop(0)
    }

    private fun route(method: String, pattern: String, handler: (Call, MatchResult) -> Reply) {
        routes += Triple(method, Regex(pattern), handler)
    }

    private fun ok(body: JsonElement = buildJsonObject { put("ok", true) }) = Reply(200, body)

    private fun error(status: Int, message: String) = Reply(status, buildJsonObject { put("error", message) })

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotBlank() }.associate {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            java.net.URLDecoder.decode(key, "UTF-8") to java.net.URLDecoder.decode(value, "UTF-8")
        }
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = text.takeIf { it.isNotBlank() }?.let { runCatching { Json.parseToJsonElement(it) }.getOrNull() }
        val call = Call(exchange.requestMethod, uri.path, query, body, exchange.requestHeaders.getFirst("Authorization"))
        val reply = routes.firstNotNullOfOrNull { (method, regex, handler) ->
            if (method != call.method) return@firstNotNullOfOrNull null
            regex.matchEntire(call.path)?.let { match -> synchronized(this) { handler(call, match) } }
        } ?: error(404, "No route for ${call.method} ${call.path}")
        val bytes = reply.body.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
