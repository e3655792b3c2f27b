/*
 * Serializable wrapper holding BookingDto items under data, empty when that key is absent.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
internal data class BookingsEnvelope(
    val data: List<BookingDto> = emptyList(),
)
