/*
 * Decodes car photo items plus optional metadata; absent keys become an empty list or null.
 */
package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

@Serializable
data class CarPhotosEnvelope(
    val data: List<CarPhotoItemDto> = emptyList(),
    val meta: CarPhotoMetaDto? = null,
)
