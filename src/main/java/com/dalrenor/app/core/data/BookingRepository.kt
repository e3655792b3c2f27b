package com.dalrenor.app.core.data

import com.dalrenor.app.core.network.BookingDto
import com.dalrenor.app.core.network.BookingHoldResponse
import com.dalrenor.app.core.network.BookingsEnvelope
import com.dalrenor.app.core.network.PaystackInitEnvelope
import com.dalrenor.app.core.network.PaystackVerifyEnvelope
import kotlinx.serialization.Serializable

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

@Serializable
private class PaystackInitRequest(val booking_id: String, val callback_url: String)

/** Bookings: holds, the Paystack checkout and the renter's or host's list. */
class BookingRepository(private val api: ApiClient) {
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
}
