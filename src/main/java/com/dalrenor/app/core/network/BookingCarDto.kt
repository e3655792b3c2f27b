/*
 * Describes a booking's car for kotlinx.serialization; every field defaults to null, so JSON
 * missing any key still decodes.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class BookingCarDto(
    val id: String? = null,
    val title: String? = null,
    val brand: String? = null,
    val model: String? = null,
    val image_url: String? = null,
    val car_photos: List<CarPhotoDto>? = null,
    val owner_id: String? = null,
    val owner: OwnerDto? = null
)
