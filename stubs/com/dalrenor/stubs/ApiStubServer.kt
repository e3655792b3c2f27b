/*
 * Stand-in for the app's REST API (and the sign-in service and Paystack behind it), for tests and
 * the start command only: an in-memory HTTP server on 127.0.0.1 with a free port. start() points
 * the app's API base URL setting (NetworkClient.BASE_URL_PROPERTY) at it. Every answer is computed
 * from its state, seeded with a few cars in several regions, two renters, a host with listings and
 * an admin. Paystack verification answers unpaid until a test calls markPaid(reference).
 */
package com.dalrenor.stubs

import com.dalrenor.app.core.network.NetworkClient
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** A stored record: snake_case keys as the app's DTOs read them. */
typealias Row = MutableMap<String, Any?>

class ApiStubServer : AutoCloseable {
    /** One request as the stub saw it. */
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: JsonObject, val bytes: ByteArray, val auth: String?) {
        fun str(key: String): String? = (body[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
        fun bool(key: String): Boolean? = (body[key] as? JsonPrimitive)?.booleanOrNull
        fun int(key: String): Int? = (body[key] as? JsonPrimitive)?.intOrNull
        fun num(key: String): Double? = (body[key] as? JsonPrimitive)?.doubleOrNull
    }

    /** What a handler answers: a status and a JSON body. */
    class Reply(val status: Int, val body: Any?)

    private class Refused(val status: Int, message: String) : Exception(message)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val routes = mutableListOf<Triple<String, Regex, (Call, List<String>) -> Reply>>()
    private val ids = AtomicInteger(100)
    private var clock = Instant.parse("2026-12-01T09:00:00Z")

    val analyticsBatches = CopyOnWriteArrayList<JsonObject>()
    val consents = CopyOnWriteArrayList<JsonObject>()
    val users = mutableListOf<Row>()
    val profiles = mutableMapOf<String, Row>()
    val tokens = mutableMapOf<String, String>()
    val cars = mutableListOf<Row>()
    val favorites = mutableSetOf<Pair<String, String>>()
    val bookings = mutableListOf<Row>()
    val reviews = mutableListOf<Row>()
    val payments = mutableMapOf<String, Row>()
    val conversations = mutableListOf<Row>()
    val messages = mutableListOf<Row>()
    val announcements = mutableListOf<Row>()
    val seenAnnouncements = mutableSetOf<Pair<String, String>>()
    val hostApplications = mutableMapOf<String, Row>()
    val pushTokens = mutableMapOf<String, String>()
    val notificationPreferences = mutableMapOf<String, Row>()
    val uploads = mutableMapOf<String, ByteArray>()
    /** The car catalogue the listing editor offers: makes with their models. */
    val carCatalog = mutableMapOf(
        "Toyota" to mutableListOf("Camry", "Corolla", "RAV4", "Yaris"),
        "Honda" to mutableListOf("Civic", "CR-V", "Fit"),
        "Hyundai" to mutableListOf("Elantra", "H1", "Tucson"),
        "Kia" to mutableListOf("Picanto", "Rio", "Sportage"),
        "Mercedes-Benz" to mutableListOf("C-Class", "GLE"),
        "Nissan" to mutableListOf("Almera", "Navara"),
    )
    val disputes = mutableListOf<Row>()

    /** Whether the server can send push: without it, registrations are refused with a warning. */
    var pushConfigured = true

    /** Which checkout links Paystack initialisation returns. */
    var offerPaymentUrl = true
    var offerAuthorizationUrl = true

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        seed()
        routes()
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

    /** A test's own call: Paystack reports this reference paid from now on. */
    @Synchronized
    fun markPaid(reference: String) {
        payments.getValue(reference)["paid"] = true
    }

    /** A valid token for a seeded or signed-up account, as a sign-in would issue. */
    @Synchronized
    fun tokenFor(email: String): String {
        val user = users.first { it["email"] == email }
        return "tok_${nextId()}".also { tokens[it] = user["id"] as String }
    }

    fun car(id: String): Row = cars.first { it["id"] == id }

    private fun nextId() = ids.incrementAndGet().toString()

    // Time here is a counter, not the wall clock: it starts at a fixed instant and moves on one
    // second each time a record is stamped, so created_at values always increase and sort in
    // creation order.
    private fun now(): String {
        clock = clock.plusSeconds(1)
        return clock.toString()
    }

    private fun seed() {
        fun user(id: String, email: String, first: String, last: String, role: String? = null, region: String, city: String) {
            users += mutableMapOf("id" to id, "email" to email, "password" to "password123", "role" to role)
            profiles[id] = mutableMapOf(
                "user_id" to id, "first_name" to first, "last_name" to last, "full_name" to "$first $last",
                "phone" to "024${id.hashCode().toString().takeLast(7).padStart(7, '0')}", "region" to region, "city" to city, "avatar_url" to null,
            )
        }
        user("renter-ama", "ama@example.com", "Ama", "Mensah", region = "Greater Accra Region", city = "Accra")
        user("renter-kofi", "kofi@example.com", "Kofi", "Boateng", region = "Ashanti Region", city = "Kumasi")
        user("host-esi", "esi@example.com", "Esi", "Owusu", region = "Greater Accra Region", city = "Tema Metropolitan")
        user("admin", "admin@example.com", "Ada", "Admin", role = "admin", region = "Greater Accra Region", city = "Accra")
        hostApplications["host-esi"] = mutableMapOf("id" to "app-esi", "status" to "approved", "full_name" to "Esi Owusu")

        fun car(id: String, brand: String, model: String, year: Int, type: String, transmission: String, fuel: String, price: Int, region: String, city: String, rating: Double, reviews: Int) {
            cars += mutableMapOf(
                "id" to id, "title" to "$brand $model $year", "brand" to brand, "model" to model, "year" to year,
                "car_type" to type, "transmission" to transmission, "fuel_type" to fuel, "seats" to 5,
                "description" to "Clean, serviced $brand $model.", "daily_price" to price, "insurance_fee" to 50,
                "deposit_amount" to 200, "delivery_fee" to 80, "outside_region_fee" to 150, "region" to region, "city" to city,
                "image_url" to "/files/cars/$id/cover.jpg", "owner_id" to "host-esi", "rating" to rating, "review_count" to reviews,
                "approval_status" to "approved", "is_available" to true, "blocked_dates" to mutableListOf<String>(),
                "instant_book" to (id in setOf("car-corolla", "car-rav4", "car-gle")), "delivery_available" to (id != "car-navara"), "air_conditioning" to (type != "Pickup"),
                "created_at" to now(),
            )
        }
        car("car-corolla", "Toyota", "Corolla", 2020, "Sedan", "Automatic", "Petrol", 350, "Greater Accra Region", "Accra", 4.8, 12)
        car("car-rav4", "Toyota", "RAV4", 2021, "SUV", "Automatic", "Petrol", 550, "Ashanti Region", "Kumasi", 4.6, 8)
        car("car-fit", "Honda", "Fit", 2018, "Hatchback", "Manual", "Petrol", 250, "Greater Accra Region", "Tema Metropolitan", 4.2, 5)
        car("car-gle", "Mercedes-Benz", "GLE", 2022, "Luxury", "Automatic", "Petrol", 1200, "Greater Accra Region", "Ayawaso West", 4.9, 20)
        car("car-navara", "Nissan", "Navara", 2019, "Pickup", "Manual", "Diesel", 600, "Northern Region", "Tamale Metropolitan", 4.4, 3)
        car("car-h1", "Hyundai", "H1", 2017, "Van", "Manual", "Diesel", 700, "Western Region", "Sekondi Takoradi Metropolitan", 4.1, 2)
    }

    private fun routes() {
        route("POST", "/api/analytics") { call, _ -> analyticsBatches += call.body; ok() }
        route("POST", "/api/consent") { call, _ -> consents += call.body; ok() }

        route("POST", "/api/auth/login") { call, _ ->
            val user = users.firstOrNull { it["email"] == call.str("email")?.lowercase() }
            if (user == null || user["password"] != call.str("password")) throw Refused(400, "Invalid email or password.")
            session(user)
        }
        route("POST", "/api/auth/signup") { call, _ ->
            val email = call.str("email")?.trim()?.lowercase().orEmpty()
            val password = call.str("password").orEmpty()
            if (!email.contains('@')) throw Refused(422, "Enter a valid email address.")
            if (password.length < 8) throw Refused(422, "Password must be at least 8 characters.")
            if (users.any { it["email"] == email }) throw Refused(409, "An account with this email already exists.")
            val user = mutableMapOf<String, Any?>("id" to "user-${nextId()}", "email" to email, "password" to password, "role" to null)
            users += user
            val name = call.str("full_name").orEmpty().trim()
            profiles[user["id"] as String] = mutableMapOf("user_id" to user["id"], "full_name" to name.ifBlank { null },
                "first_name" to name.substringBefore(' ').ifBlank { null }, "last_name" to name.substringAfter(' ', "").ifBlank { null })
            session(user)
        }
        route("GET", "/api/mobile/me") { call, _ ->
            val user = signedIn(call)
            val id = user["id"] as String
            val application = hostApplications[id]
            val approved = application?.get("status") == "approved"
            ok(mapOf(
                "user" to user.filterKeys { it != "password" }, "profile" to profiles[id], "is_host" to approved,
                "host_status" to if (approved) "approved" else null, "host_application_status" to application?.get("status"),
                "host_application" to application,
            ))
        }
        route("POST", "/api/profile") { call, _ ->
            val id = signedIn(call)["id"] as String
            if (call.str("user_id") != id) throw Refused(403, "You can only edit your own profile.")
            profiles[id] = call.body.mapValues { (_, value) -> plain(value) }.toMutableMap()
            ok()
        }

        route("GET", "/api/cars") { call, _ -> ok(mapOf("data" to searchCars(call.query).map(::carJson))) }
        route("GET", "/api/cars/([^/]+)") { _, (id) -> ok(mapOf("data" to carJson(findCar(id)))) }
        route("GET", "/api/favorites") { call, _ ->
            val id = signedIn(call)["id"]
            ok(mapOf("data" to favorites.filter { it.first == id }.map { mapOf("car_id" to it.second) }))
        }
        route("POST", "/api/favorites") { call, _ ->
            favorites += (signedIn(call)["id"] as String) to findCar(call.str("car_id").orEmpty())["id"] as String
            ok()
        }
        route("DELETE", "/api/favorites/([^/]+)") { call, (carId) -> favorites -= (signedIn(call)["id"] as String) to carId; ok() }

        route("POST", "/api/bookings/hold") { call, _ -> hold(signedIn(call), call) }
        route("GET", "/api/bookings") { call, _ ->
            val id = signedIn(call)["id"]
            val key = if (call.query["role"] == "host") "owner_id" else "renter_id"
            ok(mapOf("data" to bookings.filter { it[key] == id }.map(::bookingJson)))
        }
        route("POST", "/api/payments/paystack/initialize") { call, _ ->
            val userId = signedIn(call)["id"]
            val booking = bookings.firstOrNull { it["id"] == call.str("booking_id") && it["renter_id"] == userId }
                ?: throw Refused(404, "Booking not found.")
            val reference = "ref_${nextId()}"
            payments[reference] = mutableMapOf("booking_id" to booking["id"], "paid" to false, "callback_url" to call.str("callback_url"))
            booking["payment_reference"] = reference
            val amount = (booking["total_amount"] as Number).toDouble() * 100
            ok(mapOf("data" to mapOf(
                "reference" to reference, "amount" to amount,
                "authorization_url" to if (offerAuthorizationUrl) "$baseUrl/paystack/authorize/$reference" else "",
                "payment_url" to if (offerPaymentUrl) "$baseUrl/paystack/checkout/$reference" else null,
            )))
        }

        route("GET", "/api/conversations") { call, _ ->
            val id = signedIn(call)["id"]
            ok(mapOf("data" to conversations.filter { id in (it["members"] as List<*>) }.map { conversation ->
                val last = messages.filter { it["conversation_id"] == conversation["id"] }.maxByOrNull { it["created_at"] as String }
                val other = (conversation["members"] as List<*>).first { it != id } as String
                mapOf("id" to conversation["id"], "other_user_name" to profiles[other]?.get("full_name"), "car_title" to conversation["car_title"],
                    "last_message" to last?.get("body"), "updated_at" to last?.get("created_at"))
            }))
        }
        route("GET", "/api/conversations/([^/]+)/messages") { call, (id) ->
            member(call, id)
            val limit = call.query["limit"]?.toIntOrNull() ?: 100
            ok(mapOf("data" to messages.filter { it["conversation_id"] == id }.sortedBy { it["created_at"] as String }.takeLast(limit)))
        }
        route("POST", "/api/conversations/([^/]+)/messages") { call, (id) ->
            val user = member(call, id)
            val body = call.str("body")?.trim().orEmpty()
            if (body.isEmpty()) throw Refused(422, "Message body is required.")
            val message = mutableMapOf<String, Any?>("id" to "msg-${nextId()}", "conversation_id" to id, "sender_id" to user["id"], "body" to body, "created_at" to now())
            messages += message
            ok(mapOf("data" to message))
        }

        route("POST", "/api/push/register") { call, _ ->
            val user = signedIn(call)
            if (!pushConfigured) return@route ok(mapOf("registered" to false, "warning" to "Push notifications are not set up on the server yet."))
            pushTokens[user["id"] as String] = call.str("deviceToken").orEmpty()
            ok(mapOf("registered" to true))
        }
        route("GET", "/api/push/status") { _, _ ->
            ok(mapOf("push" to mapOf("configured" to pushConfigured, "reason" to if (pushConfigured) null else "No push credentials on the server.")))
        }
        route("GET", "/api/announcements") { call, _ ->
            val id = signedIn(call)["id"] as String
            ok(mapOf("data" to announcements.filterNot { (id to it["id"]) in seenAnnouncements }))
        }
        route("POST", "/api/announcements/([^/]+)/seen") { call, (id) -> seenAnnouncements += (signedIn(call)["id"] as String) to id; ok() }
        route("GET", "/api/notification-preferences") { call, _ -> ok(mapOf("data" to preferences(signedIn(call)))) }
        route("PATCH", "/api/notification-preferences") { call, _ ->
            val prefs = preferences(signedIn(call))
            call.body.forEach { (key, value) -> if (key in prefs) prefs[key] = value.jsonPrimitive.booleanOrNull ?: prefs[key] }
            ok(mapOf("data" to prefs, "message" to "Preferences updated."))
        }

        route("GET", "/api/host/application") { call, _ -> ok(mapOf("data" to hostApplications[signedIn(call)["id"]])) }
        route("POST", "/api/host/application") { call, _ ->
            val id = signedIn(call)["id"] as String
            if (call.str("id_front_path").isNullOrBlank() || call.str("id_back_path").isNullOrBlank()) throw Refused(422, "Both sides of your ID are required.")
            val application = call.body.mapValues { (_, value) -> plain(value) }.toMutableMap()
            application += mapOf("id" to "app-${nextId()}", "status" to "pending", "created_at" to now())
            hostApplications[id] = application
            ok(mapOf("data" to application))
        }
        route("GET", "/api/host/cars") { call, _ ->
            val id = signedIn(call)["id"]
            ok(mapOf("data" to cars.filter { it["owner_id"] == id }.map(::carJson)))
        }
        route("PATCH", "/api/host/cars/([^/]+)/availability") { call, (id) ->
            val car = ownCar(call, id)
            car["is_available"] = call.bool("is_available") ?: car["is_available"]
            ok(mapOf("data" to carJson(car)))
        }
        route("POST", "/api/host/cars/([^/]+)/availability-windows") { call, (id) ->
            val car = ownCar(call, id)
            val start = date(call.str("start_date"))
            val end = date(call.str("end_date"))
            if (end.isBefore(start)) throw Refused(422, "The end date is before the start date.")
            @Suppress("UNCHECKED_CAST")
            val blocked = car["blocked_dates"] as MutableList<String>
            val days = generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }.map { it.toString() }.toList()
            if (call.bool("available") == true) blocked -= days.toSet() else blocked += days.filterNot { it in blocked }
            blocked.sort()
            ok(mapOf("data" to carJson(car)))
        }

        // --- main shell ---
        route("POST", "/api/reviews") { call, _ ->
            val user = signedIn(call)
            val booking = bookings.firstOrNull { it["id"] == call.str("booking_id") && it["renter_id"] == user["id"] }
                ?: throw Refused(404, "Booking not found.")
            if (booking["status"] != "completed") throw Refused(422, "Only completed trips can be reviewed.")
            if (booking["reviewed"] == true) throw Refused(409, "You have already reviewed this trip.")
            val rating = call.int("rating")?.takeIf { it in 1..5 } ?: throw Refused(422, "Choose a rating from 1 to 5.")
            val car = findCar(booking["car_id"] as String)
            val count = (car["review_count"] as Number).toInt()
            car["rating"] = ((car["rating"] as Number).toDouble() * count + rating) / (count + 1)
            car["review_count"] = count + 1
            booking["reviewed"] = true
            val review = mutableMapOf<String, Any?>(
                "id" to "rev-${nextId()}", "car_id" to car["id"], "booking_id" to booking["id"], "user_id" to user["id"],
                "rating" to rating, "comment" to call.str("comment")?.trim(), "created_at" to now(),
            )
            reviews += review
            ok(mapOf("data" to review + ("user" to mapOf("full_name" to profiles[user["id"]]?.get("full_name")))))
        }

        // --- car detail and booking ---
        // Paystack's answer for a reference: unpaid until markPaid; a paid hold of an instant-book car is confirmed, any other goes to the host as requested.
        route("GET", "/api/payments/paystack/verify/([^/]+)") { call, (reference) ->
            val userId = signedIn(call)["id"]
            val payment = payments[reference] ?: throw Refused(404, "Payment not found.")
            val booking = bookings.firstOrNull { it["id"] == payment["booking_id"] && it["renter_id"] == userId }
                ?: throw Refused(404, "Payment not found.")
            val paid = payment["paid"] == true
            if (paid && booking["status"] == "pending_payment") {
                booking["status"] = if (findCar(booking["car_id"] as String)["instant_book"] == true) "confirmed" else "requested"
                booking["payment_status"] = "paid"
            }
            ok(mapOf("data" to mapOf("reference" to reference, "paid" to paid, "status" to if (paid) "success" else "abandoned",
                "booking_id" to booking["id"], "car_id" to booking["car_id"])))
        }
        // The renter's conversation with the car's host about the car: the existing one, else a new one.
        route("POST", "/api/conversations") { call, _ ->
            val userId = signedIn(call)["id"]
            val car = findCar(call.str("car_id").orEmpty())
            val members = listOf(userId, car["owner_id"])
            val conversation = conversations.firstOrNull { it["car_id"] == car["id"] && it["members"] == members }
                ?: mutableMapOf<String, Any?>("id" to "conv-${nextId()}", "car_id" to car["id"], "car_title" to car["title"],
                    "members" to members, "created_at" to now()).also { conversations += it }
            ok(mapOf("id" to conversation["id"]))
        }

        // --- messages, profile, dashboard, public host profile ---
        route("GET", "/api/hosts/([^/]+)") { _, (ownerId) ->
            val profile = profiles[ownerId] ?: throw Refused(404, "Host not found.")
            val own = cars.filter { it["owner_id"] == ownerId && it["approval_status"] == "approved" }
            val carIds = own.map { it["id"] }
            val theirs = reviews.filter { it["car_id"] in carIds }.sortedByDescending { it["created_at"] as String }
            val rating = theirs.map { (it["rating"] as Number).toDouble() }.takeIf { it.isNotEmpty() }?.let { Math.round(it.average() * 10) / 10.0 }
            ok(mapOf("data" to mapOf(
                "host" to mapOf("id" to ownerId, "full_name" to profile["full_name"], "avatar_url" to profile["avatar_url"], "rating" to rating, "review_count" to theirs.size),
                "cars" to own.map(::carJson),
                "reviews" to theirs.map { it + ("user" to mapOf("full_name" to profiles[it["user_id"]]?.get("full_name"))) },
            )))
        }


        // --- becoming a host and listings ---
        val listingKeys = listOf("title", "brand", "model", "year", "car_type", "transmission", "fuel_type", "seats", "description", "daily_price",
            "insurance_fee", "deposit_amount", "delivery_fee", "outside_region_fee", "region", "city", "instant_book", "delivery_available",
            "air_conditioning", "cancellation_policy")
        fun writeListing(car: Row, call: Call) = listingKeys.forEach { car[it] = call.body[it]?.let(::plain) }
        @Suppress("UNCHECKED_CAST")
        fun photoRows(car: Row) = car.getOrPut("car_photos") { mutableListOf<Row>() } as MutableList<Row>
        fun photos(car: Row, changed: Boolean = true): Reply {
            val list = photoRows(car)
            if (changed) {
                list.forEachIndexed { index, photo -> photo["position"] = index }
                car["image_url"] = list.firstOrNull()?.get("url")
            }
            return ok(mapOf("data" to list, "meta" to mapOf("count" to list.size, "max" to 10)))
        }
        route("GET", "/api/car-catalog") { _, _ ->
            ok(mapOf("makes" to carCatalog.entries.sortedBy { it.key }.map { (make, models) ->
                mapOf("id" to make.lowercase(), "name" to make, "models" to models.map { mapOf("id" to "$make-$it".lowercase(), "name" to it) })
            }))
        }
        route("POST", "/api/host/cars") { call, _ ->
            val user = signedIn(call)
            if (hostApplications[user["id"]]?.get("status") != "approved") throw Refused(403, "Only approved hosts can list cars.")
            val car = mutableMapOf<String, Any?>(
                "id" to "car-${nextId()}", "owner_id" to user["id"], "approval_status" to "pending", "is_available" to true, "rating" to 0.0,
                "review_count" to 0, "blocked_dates" to mutableListOf<String>(), "car_photos" to mutableListOf<Row>(), "created_at" to now(),
            )
            writeListing(car, call)
            cars += car
            ok(mapOf("data" to carJson(car)))
        }
        route("PATCH", "/api/host/cars/([^/]+)") { call, (id) ->
            val car = ownCar(call, id)
            ok(mapOf("data" to carJson(car.also { writeListing(it, call) })))
        }
        route("GET", "/api/host/cars/([^/]+)/photos") { call, (id) -> photos(ownCar(call, id), changed = false) }
        route("POST", "/api/host/cars/([^/]+)/photos") { call, (id) ->
            val car = ownCar(call, id)
            val path = call.str("path").orEmpty()
            if (path !in uploads) throw Refused(422, "Upload the photo first.")
            if (photoRows(car).size >= 10) throw Refused(422, "A listing can have at most 10 photos.")
            photoRows(car) += mutableMapOf("id" to "photo-${nextId()}", "path" to path, "url" to "/files/$path")
            photos(car)
        }
        route("DELETE", "/api/host/cars/([^/]+)/photos/([^/]+)") { call, (id, photoId) ->
            val car = ownCar(call, id)
            if (!photoRows(car).removeIf { it["id"] == photoId }) throw Refused(404, "Photo not found.")
            photos(car)
        }
        route("POST", "/api/storage/car-photos/([^/]+)") { call, (id) -> store(call, "car-photos/${ownCar(call, id)["id"]}/${nextId()}.jpg") }

        // --- host bookings, earnings, reviews, favourites, host profile, admin ---

        route("POST", "/api/bookings/([^/]+)/decision") { call, (id) ->
            val booking = bookings.firstOrNull { it["id"] == id && it["owner_id"] == signedIn(call)["id"] } ?: throw Refused(404, "Booking not found.")
            val action = call.str("action")
            if (action != "approve" && action != "decline") throw Refused(422, "The action must be approve or decline.")
            if (booking["status"] != "requested") throw Refused(409, "Only requested bookings can be approved or declined.")
            booking["status"] = if (action == "approve") "approved" else "declined"
            booking["decline_reason"] = if (action == "decline") call.str("reason") else null
            ok(mapOf("data" to bookingJson(booking)))
        }
        route("POST", "/api/bookings/([^/]+)/conversation") { call, (id) ->
            val userId = signedIn(call)["id"]
            val booking = bookings.firstOrNull { it["id"] == id && userId in listOf(it["owner_id"], it["renter_id"]) } ?: throw Refused(404, "Booking not found.")
            val members = listOf(booking["renter_id"], booking["owner_id"])
            val conversation = conversations.firstOrNull { (it["members"] as List<*>).containsAll(members) && it["car_id"] == booking["car_id"] }
                ?: mutableMapOf<String, Any?>("id" to "conv-${nextId()}", "members" to members, "car_id" to booking["car_id"],
                    "car_title" to cars.firstOrNull { it["id"] == booking["car_id"] }?.get("title"), "created_at" to now()).also { conversations += it }
            ok(mapOf("id" to conversation["id"]))
        }
        route("GET", "/api/host/reviews") { call, _ ->
            val carIds = cars.filter { it["owner_id"] == signedIn(call)["id"] }.map { it["id"] }
            ok(mapOf("data" to reviews.filter { it["car_id"] in carIds }.sortedByDescending { it["created_at"] as String }
                .map { it + ("user" to mapOf("full_name" to profiles[it["user_id"]]?.get("full_name"))) }))
        }
        fun admin(call: Call) {
            if (signedIn(call)["role"] != "admin") throw Refused(403, "Only admins can open the admin portal.")
        }
        route("GET", "/api/admin/disputes") { call, _ -> admin(call); ok(mapOf("data" to disputes)) }
        route("GET", "/api/admin/conversations") { call, _ ->
            admin(call)
            ok(mapOf("data" to conversations.map { conversation ->
                val last = messages.filter { it["conversation_id"] == conversation["id"] }.maxByOrNull { it["created_at"] as String }
                mapOf("id" to conversation["id"], "other_user_name" to (conversation["members"] as List<*>).joinToString(" & ") { profiles[it]?.get("full_name").toString() },
                    "car_title" to conversation["car_title"], "last_message" to last?.get("body"), "updated_at" to last?.get("created_at"))
            }))
        }
        route("GET", "/api/admin/cars") { call, _ -> admin(call); ok(mapOf("data" to cars.map(::carJson))) }

        route("POST", "/api/storage/avatars/([^/]+)") { call, (userId) -> store(call, "avatars/$userId/${nextId()}.jpg") }
        route("POST", "/api/storage/host-ids/([^/]+)/([^/]+)") { call, (userId, side) -> store(call, "host-ids/$userId/$side-${nextId()}.jpg") }
    }

    private fun route(method: String, pattern: String, handler: (Call, List<String>) -> Reply) {
        routes += Triple(method, Regex(pattern), handler)
    }

    private fun ok(body: Any? = mapOf("ok" to true)) = Reply(200, body)

    private fun session(user: Row): Reply {
        val token = "tok_${nextId()}"
        tokens[token] = user["id"] as String
        return ok(mapOf("token" to token, "user" to user.filterKeys { it != "password" }))
    }

    private fun signedIn(call: Call): Row {
        val userId = tokens[call.auth?.removePrefix("Bearer ")] ?: throw Refused(401, "Invalid or expired session.")
        return users.first { it["id"] == userId }
    }

    private fun member(call: Call, conversationId: String): Row {
        val user = signedIn(call)
        val conversation = conversations.firstOrNull { it["id"] == conversationId } ?: throw Refused(404, "Conversation not found.")
        // The admin may read and post in any conversation.
        if (user["id"] !in (conversation["members"] as List<*>) && user["role"] != "admin") throw Refused(403, "Not your conversation.")
        return user
    }

    private fun findCar(id: String): Row = cars.firstOrNull { it["id"] == id } ?: throw Refused(404, "Car not found.")

    /** The car, when the signed-in user owns it or is the admin, who may do to any car what its owner may. */
    private fun ownCar(call: Call, id: String): Row {
        val car = findCar(id)
        val user = signedIn(call)
        if (car["owner_id"] != user["id"] && user["role"] != "admin") throw Refused(403, "Not your car.")
        return car
    }

    private fun date(raw: String?): LocalDate = runCatching { LocalDate.parse(raw?.trim()) }.getOrNull()
        ?: throw Refused(422, "Dates must be written as YYYY-MM-DD.")

    private fun preferences(user: Row): Row = notificationPreferences.getOrPut(user["id"] as String) {
        mutableMapOf("booking_updates" to true, "messages" to true, "account_security" to true, "news_announcements" to true)
    }

    private fun store(call: Call, path: String): Reply {
        signedIn(call)
        if (call.bytes.isEmpty()) throw Refused(422, "The file is empty.")
        uploads[path] = call.bytes
        return ok(mapOf("path" to path))
    }

    /** The public list: approved, available cars matching every filter given, in the asked order. */
    private fun searchCars(query: Map<String, String>): List<Row> {
        fun text(row: Row, key: String) = row[key]?.toString().orEmpty()
        fun price(row: Row) = (row["daily_price"] as Number).toDouble()
        var result = cars.filter { it["approval_status"] == "approved" && it["is_available"] == true }
        query["q"]?.trim()?.takeIf { it.isNotEmpty() }?.let { q ->
            result = result.filter { row -> listOf("title", "brand", "model", "city", "region").any { text(row, it).contains(q, ignoreCase = true) } }
        }
        for (key in listOf("car_type", "brand", "model", "region", "city", "transmission", "fuel_type")) {
            query[key]?.takeIf { it.isNotBlank() }?.let { wanted -> result = result.filter { text(it, key).equals(wanted, ignoreCase = true) } }
        }
        for (key in listOf("instant_book", "delivery_available", "air_conditioning")) {
            if (query[key] == "true") result = result.filter { it[key] == true }
        }
        query["min_price"]?.toDoubleOrNull()?.let { min -> result = result.filter { price(it) >= min } }
        query["max_price"]?.toDoubleOrNull()?.let { max -> result = result.filter { price(it) <= max } }
        return when (query["sort"]) {
            "price_low" -> result.sortedBy(::price)
            "price_high" -> result.sortedByDescending(::price)
            "top_rated" -> result.sortedByDescending { (it["rating"] as Number).toDouble() }
            else -> result.sortedByDescending { it["created_at"] as String }
        }
    }

    private fun carJson(car: Row): Map<String, Any?> {
        val owner = profiles[car["owner_id"]]
        val favoriteCount = favorites.count { it.second == car["id"] }
        return car + mapOf(
            "blocked_dates" to blockedDates(car),
            "favorites_count" to favoriteCount,
            "owner" to owner?.let { mapOf("id" to car["owner_id"], "full_name" to it["full_name"], "avatar_url" to it["avatar_url"]) },
        )
    }

    private fun bookingJson(booking: Row): Map<String, Any?> {
        val car = cars.firstOrNull { it["id"] == booking["car_id"] }
        return booking + mapOf(
            "car" to car?.let { mapOf("id" to it["id"], "title" to it["title"], "brand" to it["brand"], "model" to it["model"], "image_url" to it["image_url"], "owner_id" to it["owner_id"]) },
            "renter" to mapOf("id" to booking["renter_id"], "full_name" to profiles[booking["renter_id"]]?.get("full_name")),
        )
    }

    /** The days a car can't be booked: the host's blocks, then the days of its paid bookings and unexpired holds. */
    private fun blockedDates(car: Row): List<String> {
        val taken = bookings.filter {
            it["car_id"] == car["id"] && when (it["status"]) {
                "pending_payment" -> (it["hold_expires_at"] as? String)?.let { expiry -> Instant.parse(expiry).isAfter(clock) } == true
                "declined", "cancelled" -> false
                else -> it["payment_status"] == "paid"
            }
        }
        val days = taken.flatMap { booking ->
            val end = date(booking["end_date"] as? String)
            generateSequence(date(booking["start_date"] as? String)) { it.plusDays(1) }.takeWhile { it.isBefore(end) }.map { it.toString() }.toList()
        }
        @Suppress("UNCHECKED_CAST")
        return ((car["blocked_dates"] as List<String>) + days).distinct().sorted()
    }

    /** A hold for the dates: price per day times days, plus the fees the trip takes. */
    private fun hold(user: Row, call: Call): Reply {
        val car = findCar(call.str("car_id").orEmpty())
        val start = date(call.str("start_date"))
        val end = date(call.str("end_date"))
        val days = ChronoUnit.DAYS.between(start, end)
        if (days < 1) throw Refused(422, "The trip must last at least one day.")
        val blocked = blockedDates(car)
        if (generateSequence(start) { it.plusDays(1) }.take(days.toInt()).any { it.toString() in blocked }) throw Refused(409, "The car is not available on those dates.")
        fun fee(key: String) = (car[key] as? Number)?.toDouble() ?: 0.0
        val delivery = call.str("trip_mode") == "delivery"
        if (delivery && car["delivery_available"] != true) throw Refused(422, "This listing is pickup only.")
        val outside = call.str("trip_use_region")?.let { it.isNotBlank() && !it.equals(car["region"] as String, ignoreCase = true) } == true
        val subtotal = fee("daily_price") * days
        val total = if (subtotal <= 0) 0.0 else subtotal + fee("insurance_fee") + (if (delivery) fee("delivery_fee") else 0.0) + (if (outside) fee("outside_region_fee") else 0.0)
        val booking = mutableMapOf<String, Any?>(
            "id" to "bk-${nextId()}", "car_id" to car["id"], "renter_id" to user["id"], "owner_id" to car["owner_id"],
            "start_date" to start.toString(), "end_date" to end.toString(), "status" to "pending_payment", "payment_status" to "unpaid",
            "total_amount" to total, "trip_mode" to call.str("trip_mode"), "trip_use_region" to call.str("trip_use_region"),
            "trip_use_city" to call.str("trip_use_city"), "trip_use_address" to call.str("trip_use_address"),
            "delivery_address" to call.str("delivery_address"), "created_at" to now(),
            "delivery_time" to call.str("delivery_time"), "contact_phone" to call.str("contact_phone"), "delivery_notes" to call.str("delivery_notes"),
        )
        // Holds last 900 seconds of the stub's clock, which moves on only as records are stamped,
        // so a hold expires here only after 900 further stamps, not after fifteen real minutes.
        booking["hold_expires_at"] = clock.plusSeconds(900).toString()
        bookings += booking
        return ok(mapOf("bookingId" to booking["id"], "hold_expires_at" to booking["hold_expires_at"]))
    }

    private fun plain(value: JsonElement): Any? = when (value) {
        is JsonNull -> null
        is JsonPrimitive -> if (value.isString) value.content else value.booleanOrNull ?: value.intOrNull ?: value.doubleOrNull
        is JsonArray -> value.map(::plain)
        is JsonObject -> value.mapValues { plain(it.value) }
    }

    private fun json(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { (key, item) -> key.toString() to json(item) })
        is Iterable<*> -> JsonArray(value.map(::json))
        else -> JsonPrimitive(value.toString())
    }

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        // Stored files as the app's images load them; anything never uploaded is not found.
        if (exchange.requestMethod == "GET" && uri.path.startsWith("/files/")) {
            val bytes = synchronized(this) { uploads[uri.path.removePrefix("/files/")] }
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            bytes?.let { exchange.responseBody.write(it) }
            return
        }
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotBlank() }.associate {
            val (key, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val bytes = exchange.requestBody.readBytes()
        val body = runCatching { Json.parseToJsonElement(bytes.decodeToString()) as JsonObject }.getOrNull() ?: JsonObject(emptyMap())
        val call = Call(exchange.requestMethod, uri.path, query, body, bytes, exchange.requestHeaders.getFirst("Authorization"))
        val reply = synchronized(this) {
            val match = routes.firstNotNullOfOrNull { (method, regex, handler) ->
                if (method == call.method) regex.matchEntire(call.path)?.let { handler to it.groupValues.drop(1) } else null
            }
            try {
                match?.let { (handler, groups) -> handler(call, groups) } ?: Reply(404, mapOf("error" to "No route for ${call.method} ${call.path}"))
            } catch (refused: Refused) {
                Reply(refused.status, mapOf("error" to refused.message))
            }
        }
        val out = json(reply.body).toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, out.size.toLong())
        exchange.responseBody.write(out)
    }
}
