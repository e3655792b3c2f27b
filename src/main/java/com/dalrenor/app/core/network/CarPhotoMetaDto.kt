package com.dalrenor.app.core.network

import kotlinx.serialization.Serializable

/**
 * Counts that come with a listing's photos.
 */
@Serializable
data class CarPhotoMetaDto(
    val count: Int? = null,
    val max: Int? = null,
)
