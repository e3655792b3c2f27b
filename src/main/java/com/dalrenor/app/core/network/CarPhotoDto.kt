package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * One photo of a car as listed; position orders the gallery and the first is the cover.
 */
@Serializable
data class CarPhotoDto(
    val id: String? = null,
    val url: String? = null,
    val position: Int? = null,
)
