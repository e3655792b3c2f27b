/*
 * Wraps the booking endpoints: holds, a Paystack checkout started for a booking id and checked
 * later by its reference, lists by role, host decisions, booking conversations and reviews. The
 * private request classes fix the snake_case JSON keys, and list and decision replies are
 * unwrapped from their data envelope before being returned.
 */
package com.dalrenor.app.core.data

import com.dalrenor.app.core.network.BookingDecisionRequest
import com.dalrenor.app.core.network.BookingDto
import com.dalrenor.app.core.network.BookingHoldResponse
import com.dalrenor.app.core.network.BookingsEnvelope
import com.dalrenor.app.core.network.ConversationCreateDto
import com.dalrenor.app.core.network.ReviewsEnvelope
import com.dalrenor.app.core.network.PaystackInitEnvelope
import com.dalrenor.app.core.network.ReviewMutationEnvelope
import com.dalrenor.app.core.network.PaystackVerifyEnvelope
import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys, so they stay snake_case; renaming one changes what the server
 * receives.
 */
@Serializable
private class HoldRequest(
    val car_id: String,
    val start_date: String,
    val end_date: String,
    val trip_mode: String,
    val trip_use_region: String,
    val trip_use_city: String,
    val trip_use_address: String,
    val delivery_address: String,
    val delivery_time: String,
    val contact_phone: String,
    val delivery_notes: String,
)

/**
 * Only data is read from a decision reply; it has no default, so a reply without it fails to
 * decode.
 */
@Serializable
private class BookingEnvelope(val data: BookingDto)

/**
 * Serialized with booking_id and callback_url as its only keys, matching initiatePaystack's two
 * parameters.
 */
@Serializable
private class PaystackInitRequest(val booking_id: String, val callback_url: String)

/**
 * rating is sent as given; nothing on this side checks its range.
 */
@Serializable
private class ReviewRequest(val booking_id: String, val rating: Int, val comment: String)

/** Bookings: holds, the Paystack checkout and the renter's or host's list. */
class BookingRepository(private val api: ApiClient) {
    /**
     * Parameters map one-to-one and in order onto HoldRequest; all are strings, so two swapped
     * arguments still compile but land in the wrong JSON keys.
     */
    internal suspend fun createHold(
        carId: String,
        startDate: String,
        endDate: String,
        tripMode: String,
        tripUseRegion: String,
        tripUseCity: String,
        tripUseAddress: String,
        deliveryAddress: String,
        deliveryTime: String,
        contactPhone: String,
        deliveryNotes: String,
    ): BookingHoldResponse = api.post(
        "/api/bookings/hold",
        HoldRequest(carId, startDate, endDate, tripMode, tripUseRegion, tripUseCity, tripUseAddress, deliveryAddress, deliveryTime, contactPhone, deliveryNotes),
    )

    suspend fun initiatePaystack(bookingId: String, callbackUrl: String): PaystackInitEnvelope =
        api.post<PaystackInitRequest, PaystackInitEnvelope>("/api/payments/paystack/initialize", PaystackInitRequest(bookingId, callbackUrl))

    /** Whether the checkout with this reference was paid; a paid one moves its booking on to the host. */
    suspend fun verifyPaystack(reference: String): PaystackVerifyEnvelope = api.get("/api/payments/paystack/verify/$reference")

    /** role is "renter" or "host". */
    internal suspend fun bookings(role: String): List<BookingDto> = api.get<BookingsEnvelope>("/api/bookings?role=$role").data

    /** The host approves or declines a requested booking; the server answers with the booking as it now stands. */
    internal suspend fun decide(bookingId: String, request: BookingDecisionRequest): BookingDto =
        api.post<BookingDecisionRequest, BookingEnvelope>("/api/bookings/$bookingId/decision", request).data

    /** The conversation between the booking's renter and host, created when there is none yet. */
    suspend fun bookingConversation(bookingId: String): ConversationCreateDto =
        api.post<Map<String, String>, ConversationCreateDto>("/api/bookings/$bookingId/conversation", emptyMap())

    /** Reviews of the signed-in host's cars, with each reviewer's name. */
    suspend fun hostReviews(): ReviewsEnvelope = api.get("/api/host/reviews")
    /** Reviews a completed booking's car, once per booking. */
    suspend fun submitReview(bookingId: String, rating: Int, comment: String): ReviewMutationEnvelope =
        api.post<ReviewRequest, ReviewMutationEnvelope>("/api/reviews", ReviewRequest(bookingId, rating, comment))
}
