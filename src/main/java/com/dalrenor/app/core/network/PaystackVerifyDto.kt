package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * What Paystack reports for a checkout reference: paid or not yet, and the booking it pays for.
 */
@Serializable
data class PaystackVerifyDto(
    val reference: String = "",
    val paid: Boolean = false,
    val status: String? = null,
    val booking_id: String? = null,
    val car_id: String? = null,
)

/**
 * "data" is required.
 */
@Serializable
data class PaystackVerifyEnvelope(val data: PaystackVerifyDto)
