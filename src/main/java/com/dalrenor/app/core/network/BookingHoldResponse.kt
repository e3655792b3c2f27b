/*
 * Serializable holder of a required bookingId; hold_expires_at becomes null when absent.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
internal data class BookingHoldResponse(
    val bookingId: String,
    val hold_expires_at: String? = null,
)
