/*
 * Serializable renter shape where both id and full_name become null when absent.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
internal data class BookingRenterDto(
    val id: String? = null,
    val full_name: String? = null,
)
