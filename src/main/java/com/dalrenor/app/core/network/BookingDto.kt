package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * A booking seen by its renter or its host. Dates are ISO yyyy-MM-dd; amounts are in GHS.
 */
@Serializable
internal data class BookingDto(
    val id: String,
    val car_id: String? = null,
    val renter_id: String? = null,
    val owner_id: String? = null,
    val start_date: String? = null,
    val end_date: String? = null,
    val status: String? = null,
    val payment_status: String? = null,
    val total_amount: Double? = null,
    val trip_mode: String? = null,
    val trip_use_region: String? = null,
    val trip_use_city: String? = null,
    val trip_use_address: String? = null,
    val delivery_address: String? = null,
    val delivery_time: String? = null,
    val contact_phone: String? = null,
    val delivery_notes: String? = null,
    val decline_reason: String? = null,
    val reviewed: Boolean? = null,
    val car: BookingCarDto? = null,
    val renter: BookingRenterDto? = null,
    val created_at: String? = null,
)
